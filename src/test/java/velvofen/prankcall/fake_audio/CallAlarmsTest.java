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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import app.ads.picker.CallDatabaseHelper;
import velvofen.prankcall.R;

/** Jobs 11-13: the scheduled call's alarm, the boot re-arm and the scheduled notification. */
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
        SQLiteDatabase db = new CallDatabaseHelper(context, null).getWritableDatabase();
        db.insertOrThrow("receivercall", null, row);
        db.close();
    }

    static long rowCount(Context context, int id) {
        SQLiteDatabase db = new CallDatabaseHelper(context, null).getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "receivercall", "id = ?", new String[]{String.valueOf(id)});
        db.close();
        return count;
    }

    private static void idle() {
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
        assertEquals(7, call.getIntExtra("id", 0));
        FCPCallActivity screen = FakeCallScreenTest.ring(call);
        assertEquals("Bob", screen.nameView.getText().toString());
        assertEquals("555 0199", screen.numberView.getText().toString());
    }

    static Calendar tomorrowAt(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_YEAR, 1);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    @Test
    public void bootReArmsStoredCallAtItsTimeUnderTheRowsId() {
        Calendar at = tomorrowAt(9, 15);
        String time = new SimpleDateFormat("HH mm dd MMM yyyy", Locale.US).format(at.getTime()).toUpperCase(Locale.US);
        storeCall(app, 4242, time);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(FCPCallReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(4242, fired.getIntExtra("id", 0));
        assertEquals("Bob", fired.getStringExtra("name"));
        assertEquals(time, fired.getStringExtra("time"));
    }

    @Test
    public void scheduledNotificationDeletesItsRowAndPostsTheNotification() {
        storeCall(app, 77, "09 15 02 MAR 2031");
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
