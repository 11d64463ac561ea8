/*
 * Exercises StartActivity's navigation drawer entries, its rate, share and call buttons, and
 * toolbar home. It also checks the double-BACK exit, which clears InterstitialHelper's statics
 * through ExitHelper. Last is the repeating reminder alarm, which is scheduled only once
 * permissions are granted and fires NotificationReceiver. Each test builds a fresh activity and
 * idles the main looper, so posted work has run before it asserts.
 */
package velvofen.prankcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import app.ads.InterstitialHelper;
import app.dialogs.RateUsDialogFragment;
import app.dialogs.ShareDialogFragment;
import velvofen.prankcall.fake_audio.FCPCallConfig;
import velvofen.prankcall.fake_video.HelpActivity;
import velvofen.prankcall.fake_video.ListingActivity;
import velvofen.prankcall.fake_video.utils.NotificationReceiver;

/** The start screen's drawer, buttons, BACK and the daily alarm. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    private StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first view whose visible text matches. It throws if no view has that text.
     */
    private static View button(StartActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * Each call consumes one queued started intent, so the calls must follow the order the
     * activities were started.
     */
    private String startedClass(StartActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerItemsOpenTheirDialogsScreensAndLink() {
        StartActivity activity = start();
        // Dialog fragments are committed asynchronously, so the looper is idled before looking
        // them up by tag. Activities started directly can be read at once.
        activity.navigationView.getMenu().performIdentifierAction(R.id.rate_us, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment rate = activity.getSupportFragmentManager().findFragmentByTag("Rate Us");
        assertTrue(rate instanceof RateUsDialogFragment);

        activity.navigationView.getMenu().performIdentifierAction(R.id.share, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Popup share") instanceof ShareDialogFragment);

        activity.navigationView.getMenu().performIdentifierAction(R.id.help, 0);
        assertEquals(HelpActivity.class.getName(), startedClass(activity));

        activity.navigationView.getMenu().performIdentifierAction(R.id.more_app, 0);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(activity.getString(R.string.more_app_link), more.getDataString());

        // Exit finishes the activity.
        activity.navigationView.getMenu().performIdentifierAction(R.id.exit, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateAndShareHandlersAndCallButtons() {
        StartActivity activity = start();
        button(activity, "Rate us").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Rate Us") instanceof RateUsDialogFragment);
        button(activity, "Share").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Popup share") instanceof ShareDialogFragment);

        // The audio button opens FCPCallConfig and the video button opens ListingActivity.
        activity.audioButton.performClick();
        assertEquals(FCPCallConfig.class.getName(), startedClass(activity));
        activity.videoButton.performClick();
        assertEquals(ListingActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void toolbarHomeOpensDrawer() {
        StartActivity activity = start();
        assertFalse(activity.drawerLayout.isDrawerVisible(GravityCompat.START));
        MenuItem home = new RoboMenuItem(android.R.id.home);
        // onOptionsItemSelected returns true, showing the activity handles home itself. The
        // drawer's slide is advanced only by drawing, hence the frame loop.
        assertTrue(activity.onOptionsItemSelected(home));
        // The drawer settles as it is drawn, frame by frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms, about a second of time, is enough for the open animation to finish.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void secondBackWithinTwoSecondsExitsThroughExitHelper() {
        StartActivity activity = start();
        // Showing the interstitial sets loadingDialog, so clearing it on exit can be seen.
        InterstitialHelper.showInterstitialAd(activity);
        assertNotNull(InterstitialHelper.loadingDialog);

        // The first BACK only toasts.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Please Click BACK again to Exit", ShadowToast.getTextOfLatestToast());
        // After 2100 ms the two-second window has passed, so this BACK starts a new window instead
        // of exiting. The next BACK falls inside that window, finishes the activity and nulls both
        // statics.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(InterstitialHelper.loadingDialog);
        assertNull(InterstitialHelper.interstitialAd);
    }

    @Test
    public void dailyAlarmAtNinePmOnceThePermissionsAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        StartActivity activity = start();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // With no permission granted, the start screen asks for permissions and schedules no
        // alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);

        // A result of 0, PERMISSION_GRANTED, for the request with code 1 is enough to schedule the
        // alarm.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertNinePmAlarm(alarms);

        // When both permissions are already granted, a fresh start again leaves a 21:00 alarm
        // scheduled.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR);
        start();
        assertNinePmAlarm(alarms);
    }

    /**
     * Reads the trigger time in the default time zone. It checks for a repeat interval of
     * INTERVAL_HALF_DAY and checks that the PendingIntent's saved intent targets
     * NotificationReceiver.
     */
    private static void assertNinePmAlarm(AlarmManager alarms) {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());
    }
}
