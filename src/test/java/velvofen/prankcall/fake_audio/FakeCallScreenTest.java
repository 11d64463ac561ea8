/*
 * Robolectric tests of FCPCallActivity on a paused main looper. A ringing call times out after 15
 * seconds, or can be declined or answered with the slider. Once answered it counts elapsed time
 * and toggles mute, speaker and hold, and after it ends it goes to the home screen 2 seconds
 * later. A separate test checks that a picked ringtone stops on timeout. ringing() makes
 * MediaPlayer report a 20-second file so playback can start, and ring(String, int) stores a row
 * first so it can check that opening the screen deletes it. idle advances looper time; runTasks
 * steps single tasks because the answered screen's duration task reposts itself with no delay.
 */
package velvofen.prankcall.fake_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import velvofen.prankcall.R;

/** The fake call screen rings, times out, declines, or answers, counts, toggles and ends. */
@RunWith(RobolectricTestRunner.class)
public class FakeCallScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Entry point for other test classes; it returns the activity after setup, with the ringtone
     * already playing.
     */
    static FCPCallActivity ring(Intent call) {
        return ringing(call).get();
    }

    private static ActivityController<FCPCallActivity> ringing(Intent call) {
        // Without media info Robolectric's MediaPlayer cannot prepare a source, so every data
        // source reports a 20,000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        ActivityController<FCPCallActivity> screen = Robolectric.buildActivity(FCPCallActivity.class, call).setup();
        assertTrue(screen.get().mediaPlayer.isPlaying());
        return screen;
    }

    private ActivityController<FCPCallActivity> ring(String name, int id) {
        // The stored time is arbitrary; only the id matters, since the screen removes the row by
        // it.
        CallAlarmsTest.storeCall(app, id, "12 00 01 JAN 2030");
        ActivityController<FCPCallActivity> screen = ringing(new Intent(app, FCPCallActivity.class).putExtra("name", name)
                .putExtra("number", "555 0100").putExtra("photo", "false").putExtra("id", id));
        assertEquals(0, CallAlarmsTest.rowCount(app, id));
        return screen;
    }

    private static void idle(long millis) {
        // idleFor moves the looper clock forward and runs every task that falls due, so delayed
        // timeouts fire at their exact times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Once answered, the duration task reposts itself at once forever: run a bounded number of tasks. */
    private static void runTasks(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    private static int icon(View button) {
        // getCreatedFromResId gives the drawable resource the background was loaded from, which
        // identifies the button's current icon.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private static void assertWentHome(FCPCallActivity activity) {
        // Going home means an ACTION_MAIN intent with CATEGORY_HOME, and the activity must be
        // finishing too.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ringingCallTimesOutDeclinesOrIsAnsweredCountedToggledAndEnded() {
        // With an empty name, the number is expected in the name field; photo "false" hides the
        // photo view.
        FCPCallActivity unanswered = ring("", 31).get();
        assertEquals("555 0100", text(unanswered.nameView));
        assertEquals(View.GONE, unanswered.photoView.getVisibility());
        // At 14.9 s the call still rings; the next 100 ms reaches the 15 s timeout.
        idle(14_900);
        assertEquals("Incoming Call", text(unanswered.statusView));
        idle(100);
        assertEquals("Call Ended", text(unanswered.statusView));
        assertFalse(unanswered.mediaPlayer.isPlaying());
        // The ended screen waits 2 s before going home: nothing happens at 1.9 s, and home starts
        // at 2.0 s.
        idle(1_900);
        assertFalse(unanswered.isFinishing());
        idle(100);
        assertWentHome(unanswered);

        FCPCallActivity declined = ring("Alice", 32).get();
        assertEquals("Alice", text(declined.nameView));
        assertEquals("555 0100", text(declined.numberView));
        // The slider rests at 50; pushing it to 95 declines the call, while 5 answers it, as the
        // next call shows.
        declined.callSlider.setProgress(95);
        assertEquals("Call Ended", text(declined.statusView));
        assertFalse(declined.mediaPlayer.isPlaying());
        idle(1_000);
        assertWentHome(declined);

        ActivityController<FCPCallActivity> answeredCall = ring("Alice", 33);
        FCPCallActivity answered = answeredCall.get();
        long slid = SystemClock.uptimeMillis();
        answered.callSlider.setProgress(5);
        assertFalse(answered.mediaPlayer.isPlaying());
        // The status changes only after a delay. Stepping at most 300 single tasks avoids idle(),
        // which would never return once the duration task starts reposting itself.
        for (int task = 0; task < 300 && text(answered.statusView).equals("Incoming Call"); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("Call In Progress", text(answered.statusView));
        // Checks that the delay before "Call In Progress" is at least one second of clock time.
        assertTrue(SystemClock.uptimeMillis() - slid >= 1_000);
        assertEquals(View.VISIBLE, answered.durationView.getVisibility());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ongoing-call notification is looked up under the fixed id 1789456.
        assertEquals("Ongoing Call", shadowOf(notifications).getNotification(1789456).extras.getString(Notification.EXTRA_TITLE));
        // Advancing the system clock by 65 s and running a few tasks lets the duration task
        // redraw, and 65 s formats as 01:05.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
        runTasks(20);
        assertEquals("01:05", text(answered.durationView));

        answered.muteButton.performClick();
        assertEquals(R.drawable.unmute, icon(answered.muteButton));
        answered.muteButton.performClick();
        assertEquals(R.drawable.mute, icon(answered.muteButton));
        answered.speakerButton.performClick();
        assertEquals(R.drawable.speaker_off, icon(answered.speakerButton));
        answered.speakerButton.performClick();
        assertEquals(R.drawable.speaker, icon(answered.speakerButton));
        answered.holdButton.performClick();
        assertEquals("Call On Hold", text(answered.statusView));
        answered.holdButton.performClick();
        assertEquals("Call In Progress", text(answered.statusView));

        answered.endButton.performClick();
        assertEquals("Call Ended", text(answered.statusView));
        // The same 2 s wait before going home is checked by stepping the clock, not with idleFor,
        // because the duration task is still reposting.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_900));
        runTasks(20);
        assertFalse(answered.isFinishing());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        runTasks(20);
        assertWentHome(answered);

        // Once the screen is gone, its call timer stops.
        answeredCall.destroy();
        // The text is captured after destroy, so a change after 60 more seconds could only come
        // from a task still running.
        String lastShown = text(answered.durationView);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        runTasks(20);
        assertEquals(lastShown, text(answered.durationView));
    }

    @Test
    public void unansweredCallStopsThePickedRingtone() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The ringtoneuri extra makes the screen play a Ringtone, here the default notification
        // sound, which the timeout must stop.
        FCPCallActivity call = Robolectric.buildActivity(FCPCallActivity.class, new Intent(app, FCPCallActivity.class)
                .putExtra("name", "Alice").putExtra("number", "555 0100").putExtra("photo", "false")
                .putExtra("ringtoneuri", Settings.System.DEFAULT_NOTIFICATION_URI.toString())).setup().get();
        assertTrue(call.ringtone.isPlaying());
        // 15 s is the same unanswered timeout as in the first test.
        idle(15_000);
        assertEquals("Call Ended", text(call.statusView));
        assertFalse(call.ringtone.isPlaying());
    }
}
