/*
 * Drives FCPCallConfig through its two paths. Start now launches FCPCallActivity, and scheduling
 * picks a date and then a time, sets an RTC_WAKEUP alarm for FCPCallReceiver and writes a
 * receivercall row. The test checks that the shown time string is the same on the button, in the
 * alarm intent and in the database. It also checks the ads take their placement ids from
 * AdPlacementIds at creation, and that the storage dialog appears only when the permissions are
 * missing. A custom shadow records the intent passed to navigateUpTo for the up-arrow test.
 */
package velvofen.prankcall.fake_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.NativeAdBase;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AdPlacementIds;
import app.ads.picker.CallDatabaseHelper;
import velvofen.prankcall.R;
import velvofen.prankcall.StartActivity;

/** The audio call settings start a call now or schedule one; storage is asked for when missing. */
@RunWith(RobolectricTestRunner.class)
public class AudioCallConfigTest {

    /**
     * Both storage permissions are granted or denied together.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling after setup runs the ad loads and any dialog the creation posted.
     */
    static FCPCallConfig open() {
        FCPCallConfig config = Robolectric.buildActivity(FCPCallConfig.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return config;
    }

    /** The placement id an ad was built with (the ad SDK stand-in keeps it unread). */
    private static Object placementId(NativeAdBase ad) throws Exception {
        // The private field is read by reflection because no accessor for it is used here.
        Field field = NativeAdBase.class.getDeclaredField("placementId");
        field.setAccessible(true);
        return field.get(ad);
    }

    @Test
    public void startsCallNowOrSchedulesItAndAsksForStorageOnlyWhenMissing() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // The ids are set before creation and cleared right after it. The ads still reporting N1
        // and B1 therefore shows they kept the values read during creation.
        AdPlacementIds.nativePlacementId = "N1";
        AdPlacementIds.bannerPlacementId = "B1";
        FCPCallConfig config = open();
        AdPlacementIds.nativePlacementId = AdPlacementIds.bannerPlacementId = "";
        assertEquals("N1", placementId(config.nativeAd));
        assertEquals("B1", placementId(config.nativeBannerAd));
        assertNull(ShadowDialog.getLatestDialog());
        config.nameInput.setText("Alice");
        config.numberInput.setText("555 0100");

        config.startButton.performClick();
        Intent now = shadowOf(config).getNextStartedActivity();
        assertEquals(FCPCallActivity.class.getName(), now.getComponent().getClassName());
        assertEquals("Alice", now.getStringExtra("name"));
        assertEquals("555 0100", now.getStringExtra("number"));
        // With no photo chosen, the photo extra is the string "false", not a boolean.
        assertEquals("false", now.getStringExtra("photo"));

        // A zone where it is now 14:xx, so the hour of the day and the 12-hour clock differ.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 14 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        // The offset above is 14 minus the current UTC hour. At 09 UTC the format gives GMT+05:00
        // and at 20 UTC it gives GMT-06:00, so the local hour is 14 either way. at is tomorrow at
        // 10:30 in that zone.
        Calendar at = CallAlarmsTest.tomorrowAt(10, 30);
        config.scheduleButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) config.getFragmentManager().findFragmentByTag("DatePickerDialog");
        assertNotNull(date);
        // The hour is read while the date dialog is open. The time picker must start at this
        // hour-of-day value, 14, not the 12-hour clock's 2.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        config.onDateSet(date, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) config.getFragmentManager().findFragmentByTag("TimePickerDialog");
        assertEquals(hour, time.getSelectedTime().getHour());
        config.onTimeSet(time, 10, 30, 0);
        // Passing null restores the JVM's own default zone, so later tests see the usual time.
        TimeZone.setDefault(null);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger is the exact instant chosen in the picker zone, which also checks the alarm
        // is not shifted by the zone change.
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(FCPCallReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Alice", fired.getStringExtra("name"));
        String shown = config.scheduleButton.getText().toString();
        // The button text starts with the hour and minute, and that same string travels in the
        // alarm intent and in the row's time column.
        assertTrue(shown, shown.startsWith("10 30 "));
        assertEquals(shown, fired.getStringExtra("time"));

        // The row is found through the id extra of the alarm intent, with a default of 0 if the
        // extra is missing.
        SQLiteDatabase db = new CallDatabaseHelper(app, null).getReadableDatabase();
        Cursor row = db.rawQuery("SELECT name, number, type, time FROM receivercall WHERE id = ?",
                new String[]{String.valueOf(fired.getIntExtra("id", 0))});
        assertTrue(row.moveToFirst());
        assertEquals("Alice", row.getString(0));
        assertEquals("555 0100", row.getString(1));
        assertEquals("Call", row.getString(2));
        assertEquals(shown, row.getString(3));
        row.close();
        db.close();

        // With storage denied, opening the screen shows a dialog that contains a permissionYes
        // button.
        shadowOf(app).denyPermissions(STORAGE);
        open();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertNotNull(asked.findViewById(R.id.permissionYes));
    }

    /** Robolectric keeps no task to navigate up in: this records where the activity goes up to. */
    @Implements(Activity.class)
    public static class ShadowUpActivity extends ShadowActivity {
        /**
         * The static field holds the intent from the last up navigation. Nothing clears it between
         * tests.
         */
        static Intent up;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            up = upIntent;
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowUpActivity.class)
    public void upArrowOnTheActionBarGoesBackToTheStartScreen() {
        shadowOf(app).grantPermissions(STORAGE);
        FCPCallConfig config = open();
        ArrayList<View> up = new ArrayList<>();
        // The toolbar's up button is found by its content description, Navigate up, rather than by
        // an id.
        config.getWindow().getDecorView().findViewsWithText(up, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        assertEquals(StartActivity.class.getName(), ShadowUpActivity.up.getComponent().getClassName());
    }
}
