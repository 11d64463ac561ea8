/*
 * Shows the main screen's native banner ad once the SDK finishes loading it. It first checks that
 * the ad is the activity's current bannerAd. It then inflates the banner layout into the screen's
 * container and keeps that container and the inflated holder on the activity. Finally it fills the
 * ad texts and options icon and registers the holder with the ad for tap handling. A load error
 * only writes a log line, and impression, click and media events are left empty.
 */
package app.ads2;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

import velvofen.prankcall.R;
import velvofen.prankcall.fake_video.MainActivity;

public class MainActivityAdListener implements NativeAdListener {
    public final MainActivity activity;
    public MainActivityAdListener(MainActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("NativeBanner", "Load Ads");
        // Skips loads for an ad that is not the one the activity currently holds, so only the
        // latest request is shown.
        if (activity.bannerAd == null || activity.bannerAd != ad) {
            return;
        }
        // Releases any earlier view registration of the ad before it is registered with the new
        // holder.
        activity.bannerAd.unregisterView();
        activity.adLayout = activity.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Not attached during inflation, so the container only provides layout params; the next
        // line adds the holder.
        activity.adHolder = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, activity.adLayout, false);
        activity.adLayout.addView(activity.adHolder);
        RelativeLayout adChoicesContainer = activity.adHolder.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.bannerAd, activity.adLayout);
        // After clearing, the options view is the container's single child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = activity.adHolder.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = activity.adHolder.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = activity.adHolder.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = activity.adHolder.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = activity.adHolder.findViewById(R.id.native_ad_call_to_action);


        nativeAdCallToAction.setText(activity.bannerAd.getAdCallToAction());
        // Hidden with INVISIBLE so the button's space stays reserved when there is no
        // call-to-action.
        nativeAdCallToAction.setVisibility(activity.bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(activity.bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(activity.bannerAd.getAdSocialContext());
        sponsoredLabel.setText(activity.bannerAd.getSponsoredTranslation());
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Title and call-to-action button become the clickable views; the icon is passed in its
        // own parameter.
        activity.bannerAd.registerViewForInteraction(activity.adHolder, nativeAdIconView, clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("NativeBanner", "Failed to load");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
