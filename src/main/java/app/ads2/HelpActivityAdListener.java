/*
 * Fills the help screen's native banner slot when the ad it asked for finishes loading. On load it
 * inflates a banner layout into the activity's container view and stores both views back on the
 * activity. It then binds the ad's advertiser name, social context, sponsored label, options icon
 * and call-to-action, and registers the views so the ad SDK handles taps. Load failures are only
 * logged, and the remaining ad events do nothing.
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
import velvofen.prankcall.fake_video.HelpActivity;

public class HelpActivityAdListener implements NativeAdListener {
    public final HelpActivity activity;
    public HelpActivityAdListener(HelpActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("NativeBanner", "Load Ads");
        // Only the ad currently held in the activity's bannerAd is shown; a callback for a
        // replaced or cleared ad returns without touching the layout.
        if (activity.bannerAd == null || activity.bannerAd != ad) {
            return;
        }
        // Drops any earlier view binding of this ad before it is registered again at the end.
        activity.bannerAd.unregisterView();
        activity.adLayout = activity.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without attaching so the parent supplies the layout params, then added by hand
        // on the next line.
        activity.adContainer = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, activity.adLayout, false);
        activity.adLayout.addView(activity.adContainer);
        RelativeLayout adChoicesContainer = activity.adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.bannerAd, activity.adLayout);
        // Clearing first leaves exactly one options view in the choices container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = activity.adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = activity.adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = activity.adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = activity.adContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = activity.adContainer.findViewById(R.id.native_ad_call_to_action);


        nativeAdCallToAction.setText(activity.bannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner layout does not shift
        // when the ad has no call-to-action.
        nativeAdCallToAction.setVisibility(activity.bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(activity.bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(activity.bannerAd.getAdSocialContext());
        sponsoredLabel.setText(activity.bannerAd.getSponsoredTranslation());
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        activity.bannerAd.registerViewForInteraction(activity.adContainer, nativeAdIconView, clickableViews);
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
