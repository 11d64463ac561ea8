/*
 * Robolectric tests that pin three rules of the audio call feature. First, a scheduled date and
 * time survive the alarm and the boot receiver for all twelve months while the default locale is
 * French. Second, the call screen's elapsed time changes from minutes:seconds to
 * hours:minutes:seconds past one hour. Third, cancelling the photo pick keeps the "false" photo
 * marker all the way into the started call. The tests build their activities through helpers of
 * sibling test classes (AudioCallConfigTest.open, FakeCallScreenTest.ring) and read their
 * package-visible fields directly.
 */
package velvofen.prankcall.fake_audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import app.ads.picker.CallDatabaseHelper;

/** The rules the audio calls rest on: the stored date, the call duration, no photo. */
@RunWith(RobolectricTestRunner.class)
public class AudioCallRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyMonthsStoredDateParsesBackForTheAlarmAndTheBootReceiverInAnyLanguage() {
        // The stored month names are English whatever the device's language.
        Locale.setDefault(Locale.FRANCE);
        FCPCallConfig config = AudioCallConfigTest.open();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Each pass schedules one call and checks the alarm's trigger time and the boot receiver's
        // parsed time. It then deletes the stored row and cancels the alarm, so the next month's
        // getNextScheduledAlarm and boot scan see only that month's call.
        for (int month = 0; month < 12; month++) {
            Calendar at = Calendar.getInstance();
            // clear() zeroes seconds and milliseconds, so the expected instant matches a picker
            // time that has no seconds; for example, month 0 gives 15 January 2031 07:05:00.000 in
            // the default time zone.
            at.clear();
            at.set(2031, month, 15, 7, 5);
            config.onDateSet(null, 2031, month, 15);
            config.onTimeSet(null, 7, 5, 0);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            // config.scheduledDate is only the assertion message, so a mismatch prints the stored
            // date text.
            assertEquals(config.scheduledDate, at.getTimeInMillis(), alarm.getTriggerAtMs());

            int id = shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0);
            FCPBootReceiver boot = new FCPBootReceiver();
            // The boot receiver reads the stored row back, so this checks that the text written
            // under the French default locale parses to the same instant.
            boot.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
            assertEquals(config.scheduledDate, at.getTime(), boot.alarmTime);
            new CallDatabaseHelper(app, null).deleteRecord(id);
            alarms.cancel(alarm.operation);
        }
    }

    @Test
    public void durationShowsMinutesAndSecondsThenHoursPastTheHour() {
        FCPCallActivity call = FakeCallScreenTest.ring(new Intent(app, FCPCallActivity.class)
                .putExtra("name", "Alice").putExtra("number", "555 0100").putExtra("photo", "false"));
        // 3,599,000 ms is 59 min 59 s, one second under an hour, so the two-field form is
        // expected.
        call.startTime = SystemClock.uptimeMillis() - 3_599_000;
        call.durationTask.run();
        assertEquals("59:59", call.durationView.getText().toString());
        // 3,725,000 ms is 1 h 2 min 5 s, expected as three zero-padded fields.
        call.startTime = SystemClock.uptimeMillis() - 3_725_000;
        call.durationTask.run();
        assertEquals("01:02:05", call.durationView.getText().toString());
    }

    @Test
    public void cancelledPhotoPickLeavesTheCallWithoutPhoto() {
        FCPCallConfig config = AudioCallConfigTest.open();
        config.photoImage.performClick();
        ShadowActivity.IntentForResult request = shadowOf(config).getNextStartedActivityForResult();
        // A cancelled result carries no data intent; photoPath is expected to stay "false" rather
        // than become null or empty.
        shadowOf(config).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("false", config.photoPath);
        config.startButton.performClick();
        assertEquals("false", shadowOf(config).getNextStartedActivity().getStringExtra("photo"));
    }
}
