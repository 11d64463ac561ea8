/*
 * Runs the ad-related code under Robolectric. It feeds config responses into the splash screen's
 * holder and checks which placement ids survive. It checks the native ad, the banner and their
 * choice views that StartActivity builds on launch. It checks the interstitial loading dialog
 * closes on both load and error. An @After hook resets the static ids and InterstitialHelper
 * fields, because they would otherwise leak from one test into the next in the same JVM.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velvofen.prankcall.R;
import velvofen.prankcall.SplashActivity;
import velvofen.prankcall.StartActivity;

/** The ad config, the ads rendered by the app's listeners, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigAndAdsTest {

    @After
    public void resetStatics() {
        AdPlacementIds.interstitialPlacementId = "";
        AdPlacementIds.bannerPlacementId = "";
        AdPlacementIds.nativePlacementId = "";
        InterstitialHelper.interstitialAd = null;
        InterstitialHelper.loadingDialog = null;
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs the ad callbacks the activity posted, so the views they add exist before any assertion.
     */
    private static StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void configResponseSetsPlacementIdsAndErrorsLeaveThem() {
        SplashActivityHolder holder = new SplashActivityHolder(Robolectric.buildActivity(SplashActivity.class).get());
        holder.onResponse("{\"interstitialPlacementId\":\"I1\",\"bannerPlacementId\":\"B1\",\"nativePlacementId\":\"N1\"}");
        holder.onResponse("{\"bannerPlacementId\":\"B2\"}");
        holder.onResponse("<html>not json");
        holder.onError(new com.androidnetworking.error.ANError("HTTP 500"));
        assertEquals("I1", AdPlacementIds.interstitialPlacementId);
        assertEquals("B2", AdPlacementIds.bannerPlacementId);
        assertEquals("N1", AdPlacementIds.nativePlacementId);
    }

    @Test
    public void startScreenFillsNativeAdAndBannerAndInterstitialDialogClosesOnLoad() {
        StartActivity activity = start();
        ViewGroup native_ = activity.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, native_.getVisibility());
        // The native ad card must be the container's first child, and its choices slot must hold
        // an AdChoicesView.
        assertEquals(activity.adCard, native_.getChildAt(0));
        ViewGroup choices = activity.adCard.findViewById(R.id.ad_choices_container);
        assertTrue(choices.getChildAt(0) instanceof AdChoicesView);

        ViewGroup banner = activity.findViewById(R.id.native_banner_ad_container);
        assertEquals(1, banner.getChildCount());
        assertEquals(activity.adView, banner.getChildAt(0));
        ViewGroup options = activity.adView.findViewById(R.id.ad_choices_container);
        assertEquals(1, options.getChildCount());
        assertTrue(options.getChildAt(0) instanceof AdOptionsView);

        // The loading dialog is showing right after the call. Idling delivers the load callback,
        // and that callback dismisses it.
        InterstitialHelper.showInterstitialAd(activity);
        assertTrue(InterstitialHelper.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelper.loadingDialog.isShowing());
    }

    @Test
    public void callbacksForOtherAdsAreIgnoredAndAnInterstitialErrorClosesTheDialog() throws Exception {
        StartActivity activity = start();
        ViewGroup choices = activity.adCard.findViewById(R.id.ad_choices_container);
        ViewGroup banner = activity.findViewById(R.id.native_banner_ad_container);
        // Both ads here use the placement "other", not the one the activity loaded. The child
        // counts staying at 1 show that their callbacks added no second view.
        activity.onAdLoaded(new NativeAd(activity.getApplicationContext(), "other"));
        new NativeBannerAdListener(activity).onAdLoaded(new NativeBannerAd(activity, "other"));
        assertEquals(1, choices.getChildCount());
        assertEquals(1, banner.getChildCount());

        InterstitialHelper.showInterstitialAd(activity);
        // The listener the helper registered is read from the ad's private field, so onError can
        // be fired on it directly.
        Field field = com.facebook.ads.InterstitialAd.class.getDeclaredField("listener");
        field.setAccessible(true);
        InterstitialAdListener listener = (InterstitialAdListener) field.get(InterstitialHelper.interstitialAd);
        listener.onError(InterstitialHelper.interstitialAd, new AdError(1001, "No fill"));
        assertFalse(InterstitialHelper.loadingDialog.isShowing());
    }
}
