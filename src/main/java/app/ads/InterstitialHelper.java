/*
 * Shows a transparent, untitled loading dialog and then loads a com.facebook.ads interstitial for
 * the placement id held in AdPlacementIds. The dialog and the ad sit in static fields so the
 * anonymous listener can reach both. A load error cancels the dialog. A successful load cancels
 * the dialog and then shows the ad.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import velvofen.prankcall.R;

public class InterstitialHelper {

    @SuppressLint("StaticFieldLeak")
    public static InterstitialAd interstitialAd;
    public static Dialog loadingDialog;

    public static void showInterstitialAd(final Context context) {

        // A failure while building or showing the dialog is only printed, so the ad still loads
        // without it.
        try {
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.setContentView(R.layout.fb_int);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.show();
            loadingDialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The id is read at call time, so it is whatever the ad-config response last stored, or
        // the field's initial value if none did.
        interstitialAd = new InterstitialAd(context, AdPlacementIds.interstitialPlacementId);
        interstitialAd.loadAd();

        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                loadingDialog.cancel();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The dialog is cancelled before show() so it does not stay over the interstitial.
                loadingDialog.cancel();
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        interstitialAd.setAdListener(adListener);
    }

}
