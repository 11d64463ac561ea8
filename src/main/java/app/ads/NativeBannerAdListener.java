/*
 * Puts a native banner ad into StartActivity's banner container once the ad loads. The listener
 * reads the ad from the activity's public fields and stores the container and the inflated view
 * back into them, so the activity must hold the same ad in nativeBannerAd when the load finishes.
 * On load it inflates the banner layout and adds the AdChoices view. It then copies the ad's texts
 * into the layout and registers the title and the call-to-action button as click targets. Errors,
 * clicks, impressions and media downloads are ignored.
 */
package app.ads;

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
import velvofen.prankcall.StartActivity;

public class NativeBannerAdListener implements NativeAdListener {

    public final StartActivity activity;

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    public NativeBannerAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {

        NativeBannerAd nativeBannerAd = activity.nativeBannerAd;
        // A callback for any other ad, or one arriving after the field was cleared, is dropped so
        // a stale load cannot fill the container.
        if (nativeBannerAd == null || nativeBannerAd != ad) {
            return;
        }

        // Clears views this ad registered earlier, so the registration below starts fresh.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        activity.nativeAdLayout = activity.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false, so inflate returns the banner itself, which the next line adds to
        // the container.
        activity.adView = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, activity.nativeAdLayout, false);
        activity.nativeAdLayout.addView(activity.adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = activity.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, activity.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = activity.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = activity.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = activity.adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = activity.adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = activity.adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(activity.adView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
