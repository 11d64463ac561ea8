/*
 * Robolectric tests for the scheduled-call path. A broadcast to FCPCallReceiver starts the call
 * screen with the caller extras. Two calls scheduled from FCPCallConfig arm two RTC_WAKEUP alarms,
 * which the boot-completed broadcast arms again from the stored rows. FCPScheduledNotification
 * deletes its own row and posts the notification it carries. storeCall and rowCount write and read
 * the receivercall table directly through CallDatabaseHelper, so tests can seed rows and check
 * deletions without the UI; the other audio test classes reuse them. Broadcasts are delivered on
 * the paused main looper, so each send is followed by idle() before any assertion.
 */
package velvofen.prankcall.fake_audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import app.ads.picker.CallDatabaseHelper;
import velvofen.prankcall.R;

/** The scheduled call's alarm, the boot re-arm and the scheduled notification. */
@RunWith(RobolectricTestRunner.class)
public class CallAlarmsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A row in receivercall as FCPCallConfig.scheduleCall stores it. */
    static void storeCall(Context context, int id, String time) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("name", "Bob");
        row.put("number", "555 0199");
        row.put("photo", "false");
        row.put("smallicon", 1);
        row.put("fulldate", "");
        row.put("halfdate", "");
        row.put("time", time);
        row.put("title", "");
        row.put("type", "Call");
        // insertOrThrow makes a duplicate id or a bad column fail the test at once instead of
        // returning -1. The database is closed after each use, so no helper holds a connection
        // across a test.
        SQLiteDatabase db = new CallDatabaseHelper(context, null).getWritableDatabase();
        db.insertOrThrow("receivercall", null, row);
        db.close();
    }

    static long rowCount(Context context, int id) {
        SQLiteDatabase db = new CallDatabaseHelper(context, null).getReadableDatabase();
        // Counts rows by id only: 0 after a call rings means its row was deleted, and 1 means it
        // was left alone.
        long count = DatabaseUtils.queryNumEntries(db, "receivercall", "id = ?", new String[]{String.valueOf(id)});
        db.close();
        return count;
    }

    private static void idle() {
        // Runs everything queued on the main looper, including the receivers' onReceive and the
        // toasts and activity starts they trigger.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callAlarmOpensCallScreenWithItsExtrasAndToastsTheTime() {
        app.sendBroadcast(new Intent(app, FCPCallReceiver.class).putExtra("name", "Bob")
                .putExtra("number", "555 0199").putExtra("photo", "false").putExtra("id", 7)
                .putExtra("time", "09 15 02 MAR 2031"));
        idle();
        assertEquals("09 15 02 MAR 2031", ShadowToast.getTextOfLatestToast());
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(FCPCallActivity.class.getName(), call.getComponent().getClassName());
        // The id extra is passed on to the call screen, which uses it to find the stored row.
        assertEquals(7, call.getIntExtra("id", 0));
        FCPCallActivity screen = FakeCallScreenTest.ring(call);
        assertEquals("Bob", screen.nameView.getText().toString());
        assertEquals("555 0199", screen.numberView.getText().toString());
    }

    static Calendar tomorrowAt(int hour, int minute) {
        // Starts from the current moment, so the result is always in the future; called with (10,
        // 30) it gives tomorrow at 10:30:00.000 local time.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_YEAR, 1);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed because onTimeSet takes no seconds, and alarm
        // trigger times are compared to this value exactly.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    private static void schedule(FCPCallConfig config, String name, Calendar at) {
        config.nameInput.setText(name);
        // Calendar.MONTH is zero-based, as DatePicker's onDateSet month is, so the value passes
        // through unchanged.
        config.onDateSet(null, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        config.onTimeSet(null, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), 0);
    }

    @Test
    public void twoScheduledCallsEachRingWithTheirOwnCallerAndABootReArmsBoth() throws InterruptedException {
        shadowOf(app).grantPermissions(AudioCallConfigTest.STORAGE);
        FCPCallConfig config = AudioCallConfigTest.open();
        Calendar alice = tomorrowAt(10, 30);
        Calendar bob = tomorrowAt(18, 45);
        // Moving the second call one more day keeps the two trigger times distinct, so they can
        // key the callers map.
        bob.add(Calendar.DAY_OF_YEAR, 1);
        schedule(config, "Alice", alice);
        Thread.sleep(5); // a call's id is the clock's milliseconds
        schedule(config, "Bob", bob);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        // A reboot clears every alarm; the boot receiver arms them again from the stored rows.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }
        storeCall(app, 5, "31 FEB"); // a stored time that does not parse gets no alarm
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        List<ShadowAlarmManager.ScheduledAlarm> armed = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, armed.size());
        // Alarms come back in no fixed order, so each alarm's trigger time looks up the caller it
        // must ring. remove makes a time matched twice yield null and fail.
        Map<Long, String> callers = new HashMap<>();
        callers.put(alice.getTimeInMillis(), "Alice");
        callers.put(bob.getTimeInMillis(), "Bob");
        for (ShadowAlarmManager.ScheduledAlarm alarm : armed) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // Sending the PendingIntent's saved intent plays the part of the alarm firing.
            app.sendBroadcast(fired);
            idle();
            FCPCallActivity screen = FakeCallScreenTest.ring(shadowOf(app).getNextStartedActivity());
            assertEquals(callers.remove(alarm.getTriggerAtMs()), screen.nameView.getText().toString());
            // Ringing deletes the call's row, so after each fired alarm that id has no row left.
            assertEquals(0, rowCount(app, fired.getIntExtra("id", 0)));
        }
    }

    @Test
    public void scheduledNotificationDeletesItsRowAndPostsTheNotification() {
        storeCall(app, 77, "09 15 02 MAR 2031");
        // A second row with the same time checks that deletion goes by id, not by time.
        storeCall(app, 78, "09 15 02 MAR 2031");
        Notification note = new Notification.Builder(app, "fake").setContentTitle("Call from Bob")
                .setSmallIcon(R.drawable.call_notification).build();

        app.sendBroadcast(new Intent(app, FCPScheduledNotification.class).putExtra("id", 77)
                .putExtra("notification-id", 5).putExtra("notification", note));
        idle();
        assertEquals(0, rowCount(app, 77));
        assertEquals(1, rowCount(app, 78));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Call from Bob", shadowOf(notifications).getNotification(5).extras.getString(Notification.EXTRA_TITLE));
    }
}
