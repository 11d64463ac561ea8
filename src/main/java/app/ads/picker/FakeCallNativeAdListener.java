/*
 * Puts a native banner ad into an FCPCallConfig screen once the ad loads. It reads the ad from
 * config.nativeBannerAd and stores the container and the inflated view back into config's fields.
 * config serves as the view source and as the Context for inflating and for the AdChoices view, so
 * it must have native_banner_ad_container in its current layout. Load and failure are logged at
 * error level under the tag NativeBanner. Clicks, impressions and media downloads do nothing.
 */
package app.ads.picker;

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
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

import velvofen.prankcall.R;
import velvofen.prankcall.fake_audio.FCPCallConfig;

public class FakeCallNativeAdListener implements NativeAdListener {

    public final FCPCallConfig config;

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("NativeBanner", "Failed to load");
    }

    public FakeCallNativeAdListener(FCPCallConfig config) {
        this.config = config;
    }

    @Override
    public void onAdLoaded(Ad ad) {

        Log.e("NativeBanner", "Load Ads");

        NativeBannerAd nativeBannerAd = config.nativeBannerAd;

        // Drops callbacks for any ad other than the one config currently holds, for example a load
        // that finishes after config.nativeBannerAd was replaced or cleared.
        if (nativeBannerAd == null || nativeBannerAd != ad) {
            return;
        }

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        config.nativeAdLayout = config.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(config);
        // Inflate the Ad view.
        config.adView = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, config.nativeAdLayout, false);
        config.nativeAdLayout.addView(config.adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = config.adView.findViewById(R.id.ad_choices_container);
        // AdOptionsView is built from the ad and the container. The ad-choices holder is emptied
        // first so only this view is shown, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(config, nativeBannerAd, config.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = config.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = config.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = config.adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = config.adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = config.adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button react to clicks; the icon view is handed over to show the
        // ad's icon.
        nativeBannerAd.registerViewForInteraction(config.adView, nativeAdIconView, clickableViews);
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
