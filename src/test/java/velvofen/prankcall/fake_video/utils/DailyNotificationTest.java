/*
 * Starts the launcher screen with camera and calendar permission granted, then checks the daily
 * reminder path end to end. After idling, the "fake" channel must exist and nothing may be posted
 * yet. Sending the next scheduled alarm's PendingIntent must post exactly one notification on that
 * channel. Sending that notification's content intent must start the app's launch activity.
 */
package velvofen.prankcall.fake_video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velvofen.prankcall.StartActivity;

/** The daily alarm fires NotificationReceiver, which posts on "fake" a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {

    @Test
    public void alarmPostsNotificationOnChannelFakeThatOpensTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before setup, so the screen runs as it would after the user
        // allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR);
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("fake"));
        assertEquals(0, shadowOf(notifications).size());

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Sending the alarm's PendingIntent delivers its broadcast; the idle below lets the
        // receiver run on the main looper and post.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("fake", posted.getChannelId());

        // Clears the starts recorded during setup, so the next started activity can only be the
        // one the notification opens.
        shadowOf(app).clearNextStartedActivities();
        posted.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Only the components are compared, not flags or extras.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(launcher.getComponent(), opened.getComponent());
    }
}
