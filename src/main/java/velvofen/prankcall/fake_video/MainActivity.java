/*
 * Schedules a prank video call. Each timing button registers ScheduledSoundReceiver, broadcasts
 * the "com.example.prankcall" action with a delay in milliseconds under "MyData", and then sends
 * the task to the background. The screen also shows the saved caller name, number and picture from
 * UserPrefs. It loads a native banner ad, handled by MainActivityAdListener, and a native ad,
 * handled by this class, and it shows an interstitial on every fourth creation, counted in the
 * "first_time" preferences. The receiver is registered in onClick; onCreate, onPause, onPostResume
 * and onDestroy unregister it, each catching the IllegalArgumentException thrown when it is not
 * registered.
 */
package velvofen.prankcall.fake_video;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import app.ads.InterstitialHelper;
import app.ads.AdPlacementIds;
import app.ads2.MainActivityTouchListener;
import app.ads2.ScheduledSoundReceiver;
import app.ads2.MainActivityAdListener;
import app.ads2.MainActivityMediaListener;
import app.permission.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import velvofen.prankcall.R;

/**
 * Acts as the click listener for all six timing buttons and as the native ad's listener, so
 * onClick and onAdLoaded run for those sources.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NativeAdListener {
    public final static String TAG = ListViewActivity.class.getSimpleName();
    /**
     * Created once in onCreate and reused: onClick registers this same instance before each
     * broadcast, and the lifecycle methods unregister it.
     */
    public ScheduledSoundReceiver receiver;
    /**
     * Matches the action string that onClick sets on its outgoing intent, so the receiver hears
     * those broadcasts.
     */
    public IntentFilter filter;
    public Button buttonNow, button10sec, button30sec,button1min,button5min,button15min;
    public ImageView detailsImage;
    public UserPrefs preferences;
    public TextView nameText;
    public TextView numberText;
    public NativeAd nativeAd;
    public NativeAdLayout adLayout;
    public LinearLayout adHolder;
    public CardView adView;
    public NativeBannerAd bannerAd;
    public LinearLayout adContainer;
    public AdChoicesView adChoicesView;
    public LinearLayout adChoicesContainer;
    @Override
    public void onBackPressed() {
        // Delegates to the dispatcher, so any registered back callbacks run first; otherwise it
        // falls back to the default back behaviour.
        getOnBackPressedDispatcher().onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_main);

        Log.i("Receiver", "Broadcast received: main create ");
        filter = new IntentFilter("com.example.prankcall");
        receiver = new ScheduledSoundReceiver();
        preferences = new UserPrefs(getApplicationContext());
        buttonNow = findViewById(R.id.txt_now);
        button10sec = findViewById(R.id.txt_10sec);
        button30sec = findViewById(R.id.txt_30sec);
        button1min = findViewById(R.id.txt_1min);
        button5min = findViewById(R.id.txt_5min);
        button15min = findViewById(R.id.txt_15min);
        nameText=findViewById(R.id.text_name);
        numberText=findViewById(R.id.txt_number);



        buttonNow.setOnClickListener(this);
        button10sec.setOnClickListener(this);
        button30sec.setOnClickListener(this);
        button1min.setOnClickListener(this);
        button5min.setOnClickListener(this);
        button15min.setOnClickListener(this);

        nameText.setText(preferences.getName());
        // The number is read straight from the preferences with a fixed fallback, while the name
        // comes through getName.
        numberText.setText(preferences.prefs.getString("Number", "+1 5550100000"));
        detailsImage = findViewById(R.id.image_details);
        // The stored image name is resolved to a drawable resource id at runtime; getIdentifier
        // returns 0 when no drawable has that name.
        Drawable drawable = getResources().getDrawable(getResources().getIdentifier(preferences.getImageName(), "drawable", getPackageName()));
        detailsImage.setImageDrawable(drawable);

        // The banner reports to its own listener object, so onAdLoaded in this class only receives
        // the native ad.
        bannerAd = new NativeBannerAd(this, AdPlacementIds.bannerPlacementId);
        bannerAd.setAdListener(new MainActivityAdListener(this));
        bannerAd.loadAd();

        adContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = getLayoutInflater();

        // Inflated with attachToRoot false and then added by hand, so the card is already a child
        // of adContainer and onAdLoaded only has to fill it and unhide the container.
        adView = (CardView) inflater.inflate(R.layout.native_ad_unit, adContainer, false);
        adContainer.addView(adView);

        // initially keep ad view as gone till it get loaded
        adContainer.setVisibility(View.GONE);
        // Loads asynchronously; the SDK later calls onAdLoaded, which fills adView.
        nativeAd = new NativeAd(getApplicationContext(), AdPlacementIds.nativePlacementId);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();

        // Show an interstitial ad every fourth time this screen is created
        SharedPreferences settings = getSharedPreferences("first_time", MODE_PRIVATE);
        int count = settings.getInt("count", 0);
        // Trace: a fresh install reads 0 and stores 1, and the next two creations store 2 and 3.
        // The fourth reads 3, resets, shows the interstitial and then stores 1, so the cycle
        // repeats.
        if (count == 3) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("count", 0);
            editor.commit();
            InterstitialHelper.showInterstitialAd(MainActivity.this);
            count = 0;
        }
        // Runs in both branches, so after an interstitial the stored value becomes 1, not 0.
        count++;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("count", count);
        editor.commit();
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // catching it lets a new screen start with the receiver detached, whatever its earlier
        // state.
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs which ad part was pressed, checking only ACTION_DOWN so one tap logs once; returning
     * false leaves the event unconsumed, so the view still gets its normal touch and click
     * handling.
     */
    public static boolean onAdTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == R.id.native_ad_call_to_action) {
                Log.d(TAG, "Call to action button clicked");
            } else if (view.getId() == R.id.native_ad_media) {
                Log.d(TAG, "Main image clicked");
            } else {
                Log.d(TAG, "Other ad component clicked");
            }
        }
        return false;
    }

    /**
     * Takes a View and returns void, the signature a layout onClick attribute needs; it closes the
     * screen with a slide animation.
     */
    public void backpress(View view) {
        finish();
        // Must come after finish to replace the exit transition with the platform slide
        // animations.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any ad other than the current nativeAd, and does nothing if
        // nativeAd was never created.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        // Inflate Native Ad into Container
        if (adView == null) {
            return;
        }
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the AdChoices icon
        adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
        // Inserted at index 0 so the AdChoices icon comes first in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Show the ad once it's ready
        adContainer.setVisibility(View.VISIBLE);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        nativeAdMedia.setListener(new MainActivityMediaListener());
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the icon, media and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Only the three views in clickableViews respond to clicks; adView is passed as the whole
        // ad, nativeAdMedia as the media view and nativeAdIcon as the icon.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);


        // Tags each view with the ad component it shows, so the SDK can tell the parts apart.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
        // Touches on the registered views go to the shared MainActivityTouchListener instance.
        nativeAd.setOnTouchListener(MainActivityTouchListener.instance);

    }






    /**
     * The failure and event callbacks are empty, so a failed load leaves adContainer hidden, since
     * it is only made visible in onAdLoaded.
     */
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    /**
     * Maps each timing button to a delay in milliseconds: 1000, 10000, 30000, 60000, 300000 and
     * 900000. For example, 5*60*1000 gives 300000 ms for the five-minute button.
     */
    @Override
    public void onClick(View v) {

        // Registered before the broadcast goes out, so the receiver is listening when the implicit
        // intent is sent.
        registerReceiver(receiver, filter);
        Intent intent = new Intent();
        intent.setAction("com.example.prankcall");

        switch (v.getId()) {
            case R.id.txt_now:
                intent.putExtra("MyData", 1000);
                sendBroadcast(intent);
                Toast.makeText(getApplicationContext(), "You will receive video call in 1 second.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_10sec:
                intent.putExtra("MyData", 10*1000);
                sendBroadcast(intent);
                Toast.makeText(getApplicationContext(), "You will receive video call in 10 second.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_30sec:
                intent.putExtra("MyData", 30*1000);
                sendBroadcast(intent);
                Toast.makeText(getApplicationContext(), "You will receive video call in 30 second.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_1min:
                intent.putExtra("MyData", 60*1000);
                sendBroadcast(intent);
                Toast.makeText(getApplicationContext(), "You will receive video call in 1 minute.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_5min:
                intent.putExtra("MyData", 5* 60*1000);
                sendBroadcast(intent);
                Toast.makeText(getApplicationContext(), "You will receive video call in 5 minute.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_15min:
                intent.putExtra("MyData", 15*60*1000);
                sendBroadcast(intent);
                Toast.makeText(getApplicationContext(), "You will receive video call in 15 minute.", Toast.LENGTH_SHORT).show();
                break;
        }
        // Backgrounding the whole task triggers onPause, which unregisters the receiver again.
        moveTaskToBack(true);
    }

    @Override
    public void onDestroy() {
        try {
            Log.i("Receiver", "Broadcast received: destroy main ");
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Runs on every trip to the background, including the one onClick causes with moveTaskToBack.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            Log.i("Receiver", "Broadcast received: destroy main ");
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each return to the screen; the catch covers the usual case where onPause already
     * unregistered the receiver.
     */
    @Override
    public void onPostResume() {
        Log.i("Receiver", "Broadcast received: resume ");
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onPostResume();
    }


}
