/*
 * Home screen for the video part. It shows a horizontal strip of 14 caller thumbnails through
 * VideoAlbumAdapter, a seven-page image header that advances on its own every five seconds, and a
 * native banner ad. onCreate also raises the shared first_time open counter for interstitials,
 * counts openings for the rate-us dialog, and sends a delayed broadcast named after the app's
 * package. The header ViewPager and a group of seven radio buttons drive each other through their
 * listeners. A Timer thread posts slide steps to a main-thread Handler, and onDestroy cancels that
 * timer.
 */
package velvofen.prankcall.fake_video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import com.squareup.picasso.Picasso;

import app.ads.InterstitialHelper;
import app.ads.AdPlacementIds;
import app.ads2.ListingActivityAdListener;
import app.dialogs.RepeatedRateUsDialogFragment;
import app.permission.UserPrefs;
import app.video.list.VideoAlbumAdapter;

import java.util.Timer;
import java.util.TimerTask;

import velvofen.prankcall.R;

public class ListingActivity extends AppCompatActivity {

    public NativeBannerAd bannerAd;
    public NativeAdLayout bannerAdLayout;
    public LinearLayout bannerContainer;
    public VideoAlbumAdapter gridAdapter;
    public RecyclerView recyclerView;
    /**
     * Parallel to names: thumbnail i goes with name i, 14 of each, and both arrays are handed
     * together to VideoAlbumAdapter.
     */
    public int[] videoThumbs = new int[]{R.drawable.vid4,R.drawable.vid11,R.drawable.vid9,
            R.drawable.vid8,R.drawable.vid1,R.drawable.vid7,R.drawable.vid5,
            R.drawable.vid12,R.drawable.vid2,R.drawable.vid15,R.drawable.vid14,R.drawable.vid13,
            R.drawable.vid3,R.drawable.vid10};
    public String[] names = new String[]{"Jennifer","Natalie","Scarlett","Megan","Kate","Nicole",
            "Margot","Salma","Charlize","Emma","Julia","Kristen","Sara","Sandra"};
    /**
     * Background timer for the header slideshow.
     */
    public Timer slideTimer;

    /**
     * Next header page to show. It runs from 0 to 6 and is reset once it reaches 7.
     */
    public int slideIndex = 0;

    public void backpress(View view){
       getOnBackPressedDispatcher().onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_listing);
        bannerAd = new NativeBannerAd(this, AdPlacementIds.bannerPlacementId);
        bannerAd.setAdListener(new ListingActivityAdListener(this));

        bannerAd.loadAd();

        SharedPreferences settings = getSharedPreferences("first_time", MODE_PRIVATE);

        // Shared with HelpActivity and ListViewActivity. Reading 3 shows an interstitial and
        // leaves 1 stored; any other value goes up by one.
        int count = settings.getInt("count", 0); //0 is default

        if (count == 3) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("count", 0);
            editor.commit();

            InterstitialHelper.showInterstitialAd(this);
            count = 0;
        }

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("count", count + 1);
        editor.commit();


        profile = new UserPrefs(getApplicationContext());
        // ShowRate_Count counts the openings of this screen. The rating dialog needs at least 3
        // and ShowRate_popup not set to false. A missing ShowRate_popup counts as true.
        int rateCount = profile.prefs.getInt("ShowRate_Count", 0) + 1;
        profile.editor.putInt("ShowRate_Count", rateCount).commit();
        if(rateCount >= 3
                && profile.prefs.getBoolean("ShowRate_popup", true)){
            new RepeatedRateUsDialogFragment().show(getSupportFragmentManager(), "rate_us");

        }

        // Looks up this app's own package. When it is found, a broadcast is sent 2000 ms later;
        // its action is the package name and its packagename extra repeats that name.
        String pkgName = getPackageName();
        PackageManager manager = getPackageManager();
        boolean isInstalled = false;
        try {
            manager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        if(isInstalled == true ){
            // The Handler is created here on the main thread, so the delayed broadcast runs on the
            // main thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent();
                    intent.setAction(getPackageName());
                    intent.putExtra("packagename",getPackageName());
                    sendBroadcast(intent);

                }
            }, 2000);
        }

        recyclerView = findViewById(R.id.recycle);

        gridAdapter = new VideoAlbumAdapter(this, videoThumbs, names);

        // One span with horizontal orientation turns the staggered grid into a single row that
        // scrolls sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(gridAdapter);


        ViewPager mViewPager = findViewById(R.id.pager);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
        RadioGroup radioGroup = findViewById(R.id.radiogroup);
        // A page change ticks the matching radio button for pages 0 to 6. Any other position
        // changes nothing.
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    switch (position) {
                        case 0: radioGroup.check(R.id.radioButton);
                            break;
                        case 1 : radioGroup.check(R.id.radioButton2);
                            break;
                        case 2: radioGroup.check(R.id.radioButton3);
                            break;
                        case 3: radioGroup.check(R.id.radioButton4);
                            break;
                        case 4: radioGroup.check(R.id.radioButton5);
                            break;
                        case 5: radioGroup.check(R.id.radioButton6);
                            break;
                        case 6: radioGroup.check(R.id.radioButton7);
                            break;
                    }
                }
            });
        }
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Checking a button moves the pager only if it is not already on that
                            // page. When a swipe ticks a button, the pager is already there, so
                            // the two listeners do not keep calling each other.
                            switch (checkedId) {
                                case R.id.radioButton :

                                    if (mViewPager.getCurrentItem() != 0)
                                        mViewPager.setCurrentItem(0, true);
                                    break;

                                case R.id.radioButton2:
                                    if (mViewPager.getCurrentItem() != 1)
                                        mViewPager.setCurrentItem(1, true);
                                    break;

                                case R.id.radioButton3 : if (mViewPager.getCurrentItem() != 2)
                                    mViewPager.setCurrentItem(2, true);
                                    break;

                                case R.id.radioButton4 : if (mViewPager.getCurrentItem() != 3)
                                    mViewPager.setCurrentItem(3, true);
                                    break;

                                case R.id.radioButton5 : if (mViewPager.getCurrentItem() != 4)
                                    mViewPager.setCurrentItem(4, true);
                                    break;

                                case R.id.radioButton6 : if (mViewPager.getCurrentItem() != 5)
                                    mViewPager.setCurrentItem(5, true);
                                    break;

                                case R.id.radioButton7 : if (mViewPager.getCurrentItem() != 6)
                                    mViewPager.setCurrentItem(6, true);
                                    break;
                            }
                        }
                    });
        }

        // The seven pages come from radioImages in ImagePagerAdapter.
        mViewPager.setAdapter(imagePagerAdapter);


        // A failure to load the backdrop is caught and only logged.
        try{
            Picasso picasso = Picasso.get();
            ImageView backdrop = findViewById(R.id.backdrop);
            picasso.load(R.drawable.radio1).into(backdrop);


        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Advance the header slideshow every five seconds
        final Handler handler = new Handler();
        // Example of the wrap: after page 6 is shown slideIndex becomes 7, and the next tick
        // resets it to 0, so the pages run 0 to 6 in a loop.
        final Runnable slide = () -> {
            if(slideIndex == 7) {
                slideIndex = 0;
            }
            mViewPager.setCurrentItem(slideIndex++, true);

        };

        // The first step comes after 500 ms and then one every 5000 ms. The timer runs on its own
        // thread, so each step is posted to the Handler to change the ViewPager on the main
        // thread.
        slideTimer = new Timer();
        slideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(slide);
            }
        },500, 5000);
    }

    @Override
    public void onDestroy() {
        // The slideshow's timer thread would otherwise post to this screen forever.
        slideTimer.cancel();
        super.onDestroy();
    }


    /**
     * Created in onCreate and used there for the rate-us counters.
     */
    public UserPrefs profile;

    /**
     * Pager adapter for the header. It builds a fresh ImageView for each page and uses that view
     * as the page's key.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public int[] radioImages = new int[]{R.drawable.radio1,R.drawable.radio2,R.drawable.radio3,R.drawable.radio4,R.drawable.radio5,R.drawable.radio6,R.drawable.radio7};


        @Override
        public int getCount() {
            return radioImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This identity check works because instantiateItem returns the view itself as the key
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView stretched with FIT_XY, and Picasso loads the drawable
            // into it. A resource id of zero is rejected with IllegalArgumentException before any
            // loading.
            ImageView imageView = new ImageView(ListingActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso picasso = Picasso.get();
            int resourceId = radioImages[position];
            if (resourceId == 0) {
                throw new IllegalArgumentException("Resource ID must not be zero.");
            }
            picasso.load(resourceId).into(imageView);
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem; the object passed in is that same
            // ImageView.
            container.removeView((ImageView) object);
        }
    }
}
