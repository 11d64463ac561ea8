/*
 * Drives three dialogs. The rate-us dialog opened from StartActivity, the repeated rate-us prompt
 * that ListingActivity shows as openings are counted, and the share dialog. Package and
 * intent-filter entries are installed in Robolectric's package manager to control which targets
 * resolve. Started activities are then read from the activity's shadow. After each test, the
 * InterstitialHelper statics and Picasso's cached singleton are cleared, so no state carries over
 * between tests.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ads.InterstitialHelper;
import velvofen.prankcall.R;
import velvofen.prankcall.StartActivity;
import velvofen.prankcall.fake_video.ListingActivity;

/** The rate-us, repeated rate-us and share dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static final String LINK = "play.google.com/store/apps/details?id=velvofen.prankcall";

    @After
    public void resetStatics() throws Exception {
        InterstitialHelper.interstitialAd = null;
        InterstitialHelper.loadingDialog = null;
        // Picasso keeps a static singleton bound to the first application context it saw. Nulling
        // it lets the next test's provider build a new one.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        // Dropping it here means the next getNextStartedActivity call returns what the dialogs
        // start.
        shadowOf(activity).clearNextStartedActivities(); // its permission request
        return activity;
    }

    /**
     * Idling after the click lets a posted dismissal or activity start finish before the caller
     * asserts.
     */
    private static void click(DialogFragment fragment, int id) {
        fragment.getDialog().findViewById(id).performClick();
        idle();
    }

    private static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /** Installs pkg; with a share activity, one that takes plain-text ACTION_SEND. */
    private static void install(String pkg, boolean shareActivity) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Once registered, the package counts as installed to any lookup of its package info.
        shadowOf(packageManager()).installPackage(info);
        if (shareActivity) {
            ComponentName share = new ComponentName(pkg, pkg + ".Share");
            shadowOf(packageManager()).addActivityIfNotPresent(share);
            // Only an activity declaring ACTION_SEND in the DEFAULT category for text/plain
            // matches a plain-text share intent when querying for handlers.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            shadowOf(packageManager()).addIntentFilterForActivity(share, filter);
        }
    }

    @Test
    public void rateOpensMarketThenWebPageWhenMarketIsUnhandledAndCloseDismisses() throws Exception {
        StartActivity activity = start();
        // The handler ignores its View argument here, and the dialog is committed asynchronously,
        // so the test idles before looking it up by tag.
        activity.Rate(null);
        idle();
        DialogFragment rate = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Rate Us");
        click(rate, R.id.rate_us_button);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=velvofen.prankcall", market.getDataString());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
        shadowOf(packageManager()).addActivityIfNotPresent(browser);
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        shadowOf(packageManager()).addIntentFilterForActivity(browser, http);
        click(rate, R.id.rate_us_button);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://" + LINK, web.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(rate, R.id.close_popup);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Rate Us"));
    }

    /**
     * Each call builds and sets up a new ListingActivity, which counts as one opening. It returns
     * the prompt fragment, or null when the prompt was not shown. Cancelling slideTimer stops that
     * screen's scheduled slide changes.
     */
    private static RepeatedRateUsDialogFragment openListing() {
        ListingActivity listing = Robolectric.buildActivity(ListingActivity.class).setup().get();
        idle();
        listing.slideTimer.cancel();
        return (RepeatedRateUsDialogFragment) listing.getSupportFragmentManager().findFragmentByTag("rate_us");
    }

    @Test
    public void repeatedRateShowsFromThirdOpeningUntilNever() {
        // Registering the provider under this authority gives Picasso the application context that
        // ListingActivity's image loads need.
        Robolectric.setupContentProvider(PicassoProvider.class, "velvofen.prankcall.com.squareup.picasso");
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        // Openings one and two show no prompt, and the third shows it. Later dismisses the prompt
        // without writing ShowRate_popup, so the fourth opening shows it again. Never stores
        // false, and the fifth opening then shows nothing.
        assertNull(openListing());
        assertNull(openListing());

        RepeatedRateUsDialogFragment third = openListing();
        assertTrue(third.getDialog().isShowing());
        click(third, R.id.btn_later);
        assertNull(third.getDialog());
        assertFalse(prefs.contains("ShowRate_popup"));

        RepeatedRateUsDialogFragment fourth = openListing();
        assertNotNull(fourth);
        click(fourth, R.id.btn_never);
        assertFalse(prefs.getBoolean("ShowRate_popup", true));

        assertNull(openListing());
    }

    @Test
    public void shareSendsLinkToWhatsAppFirstFacebookAppAndChooser() throws Exception {
        StartActivity activity = start();
        activity.Share(null);
        idle();
        ShareDialogFragment share = (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Popup share");
        // With WhatsApp missing, the click only toasts and starts no activity.
        click(share, R.id.whatsapp);
        assertEquals("App is Not Installed..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Installing the package alone, with no share activity, is enough for the WhatsApp button.
        // Two clicks send two ACTION_SEND intents aimed at com.whatsapp, both carrying the same
        // text.
        install("com.whatsapp", false);
        click(share, R.id.whatsapp);
        click(share, R.id.whatsapp);
        Intent first = shadowOf(activity).getNextStartedActivity();
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, first.getAction());
        assertEquals("com.whatsapp", first.getPackage());
        String text = first.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.endsWith("https://" + LINK));
        assertEquals(text, second.getStringExtra(Intent.EXTRA_TEXT));

        // With both Facebook packages installed and able to share, the chooser wraps an intent
        // aimed at com.facebook.lite.
        install("com.facebook.orca", true);
        install("com.facebook.lite", true);
        click(share, R.id.facebook);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent facebook = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.lite", facebook.getPackage());
        assertEquals(text, facebook.getStringExtra(Intent.EXTRA_TEXT));

        // More apps wraps an ACTION_SEND with no package set, so the chooser offers every matching
        // app.
        click(share, R.id.moreapps);
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertNull(more.getPackage());
        assertEquals(text, more.getStringExtra(Intent.EXTRA_TEXT));
    }
}
