/*
 * Caller details screen shown before a fake video call. It fills the name, number and picture from
 * UserPrefs and the age from the launching intent, and startcall moves on to MainActivity. It
 * loads a native banner ad handled by ListViewActivityAdListener and a full native ad that it
 * renders itself, as that ad's NativeAdListener. The native ad card is inflated into a hidden
 * container in onCreate and is filled and shown only when onAdLoaded fires for that ad. Openings
 * are counted in the shared first_time preferences to trigger interstitials.
 */
package velvofen.prankcall.fake_video;

import android.content.Intent;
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
import app.ads2.ListViewTouchListener;
import app.ads2.ListViewActivityAdListener;
import app.ads2.ListViewMediaListener;
import app.permission.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import velvofen.prankcall.R;

public class ListViewActivity extends AppCompatActivity implements NativeAdListener {
    public static final String TAG = ListViewActivity.class.getSimpleName();
    public NativeAd nativeAd;
    public LinearLayout nativeAdContainer;
    public LinearLayout bannerContainer;
    public AdChoicesView adChoicesView;
    public LinearLayout adChoicesContainer;

    public NativeAdLayout bannerAdLayout;
    public NativeBannerAd bannerAd;

    /**
     * Inflated from native_ad_unit once in onCreate. onAdLoaded looks up every ad subview inside
     * this card.
     */
    public CardView adCard;
    public ImageView thumbnail;
    public TextView ageText;
    public TextView nameText;
    public TextView numberText;
    public String age;

    public UserPrefs profile;

    public void backpress(View view){
       getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_list_view);
        bannerAd = new NativeBannerAd(this, AdPlacementIds.bannerPlacementId);
        bannerAd.setAdListener(new ListViewActivityAdListener(this));

        bannerAd.loadAd();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = getLayoutInflater();
        adCard = (CardView) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adCard);
        // Kept hidden so that an empty card is never shown. onAdLoaded makes it visible; after a
        // load error it stays hidden because onError does nothing.
        nativeAdContainer.setVisibility(View.GONE);
        // This activity is set as the listener, so onAdLoaded below receives the load result for
        // this ad.
        nativeAd = new NativeAd(getApplicationContext(),  AdPlacementIds.nativePlacementId);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
        SharedPreferences settings = getSharedPreferences("first_time", MODE_PRIVATE);

        // Same shared counter as in HelpActivity and ListingActivity. Reading 3 shows an
        // interstitial and leaves 1 stored; any other value is raised by one.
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

        thumbnail = findViewById(R.id.thumbnail);
        ageText = findViewById(R.id.age);
        numberText = findViewById(R.id.mono);
        nameText = findViewById(R.id.name);
        Intent intent = getIntent();
        // The age extra goes straight into the label, for example "25" shows as "25 Year Old".
        age=intent.getStringExtra("age");
        ageText.setText(age+" Year Old");
        profile = new UserPrefs(getApplicationContext());
        nameText.setText(profile.getName());
        // The Number preference falls back to a built-in default when no number has been saved.
        numberText.setText(profile.prefs.getString("Number", "+74 6556593265"));
        int id = getResources().getIdentifier(profile.getImageName(), "drawable", getPackageName());
        Drawable profileImage=getResources().getDrawable(id);
        thumbnail.setImageDrawable(profileImage);
    }


    /**
     * Logs which native ad part was pressed, judged by view id, on ACTION_DOWN only. Returning
     * false leaves the touch unconsumed, so other handlers still receive it.
     */
    public static boolean logAdTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.native_ad_call_to_action:
                    Log.d(TAG, "Call to action button clicked");
                    break;
                case R.id.native_ad_media:
                    Log.d(TAG, "Main image clicked");
                    break;
                default:
                    Log.d(TAG, "Other ad component clicked");
            }
        }
        return false;
    }

    /**
     * The View parameter lets it be bound as a click handler. It opens MainActivity without
     * finishing this screen, so back returns here.
     */
    public void startcall(View v)
    {
        Intent intent = new Intent(ListViewActivity.this,MainActivity.class);
        startActivity(intent);
    }
    @Override
    public void onAdLoaded(Ad ad) {

        // Ignores callbacks for any other ad object and calls that arrive before the card exists.
        // The banner ad has its own listener and does not reach this method.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        if (adCard == null) {
            return;
        }
        // Unregister last ad
        nativeAd.unregisterView();
        // Add the Fan Ad Choices icon
        adChoicesContainer = adCard.findViewById(R.id.ad_choices_container);
        adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
        // Index 0 puts the AdChoices icon first in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        nativeAdContainer.setVisibility(View.VISIBLE);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adCard.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adCard.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adCard.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adCard.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adCard.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adCard.findViewById(R.id.native_ad_call_to_action);
        TextView sponsoredLabel = adCard.findViewById(R.id.native_ad_sponsored_label);
        nativeAdMedia.setListener(new ListViewMediaListener());

        // Setting the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Register the icon, media and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adCard, nativeAdMedia, nativeAdIcon, clickableViews);
        // Labels each view with the ad component it displays.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
        // Touches on the ad go to the shared ListViewTouchListener instance.
        nativeAd.setOnTouchListener(ListViewTouchListener.instance);

    }



    /**
     * Nothing is done on failure, so the native ad container stays GONE.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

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
}
