/*
 * Puts a native banner ad into the listing screen when its load completes. After confirming that
 * the callback is for the activity's current bannerAd, it inflates the banner layout into the
 * screen's banner container. It keeps references to both views on the activity, and copies the
 * ad's call-to-action, advertiser name, social context and sponsored label into the layout. It
 * then registers the banner so the SDK can record clicks. A failed load is logged; other ad events
 * are not handled.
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
import velvofen.prankcall.fake_video.ListingActivity;

public class ListingActivityAdListener implements NativeAdListener {
    public final ListingActivity activity;
    public ListingActivityAdListener(ListingActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("NativeBanner", "Load Ads");
        // Guards against callbacks for an ad the activity no longer holds, including when bannerAd
        // has been set to null.
        if (activity.bannerAd == null || activity.bannerAd != ad) {
            return;
        }
        // Unbinds the ad from any views it was registered to before, since it is registered to the
        // new banner at the end.
        activity.bannerAd.unregisterView();
        activity.bannerAdLayout = activity.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with the container as parent for layout params only; the explicit addView that
        // follows does the attaching.
        activity.bannerContainer = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, activity.bannerAdLayout, false);
        activity.bannerAdLayout.addView(activity.bannerContainer);
        RelativeLayout adChoicesContainer = activity.bannerContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.bannerAd, activity.bannerAdLayout);
        // Removing old children first means the options view added at index 0 is the only one in
        // the container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = activity.bannerContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = activity.bannerContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = activity.bannerContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = activity.bannerContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = activity.bannerContainer.findViewById(R.id.native_ad_call_to_action);


        nativeAdCallToAction.setText(activity.bannerAd.getAdCallToAction());
        // The button keeps its space when hidden, so a missing call-to-action leaves the rest of
        // the banner in place.
        nativeAdCallToAction.setVisibility(activity.bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(activity.bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(activity.bannerAd.getAdSocialContext());
        sponsoredLabel.setText(activity.bannerAd.getSponsoredTranslation());
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        // These two views are the tap targets handed to the SDK; the icon view goes in its own
        // argument.
        clickableViews.add(nativeAdCallToAction);
        activity.bannerAd.registerViewForInteraction(activity.bannerContainer, nativeAdIconView, clickableViews);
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
