/*
 * Checks the caller's profile screen and the one-second ring delay under Robolectric. The first
 * test stores a caller with VideoTests.profile and opens ListViewActivity with an age extra. It
 * then expects the stored name, number and thumbnail on screen, and expects the Video Call button
 * to start MainActivity. The second test presses the one-second button and expects a broadcast
 * carrying 1000 ms. It then polls in real time until SoundService is started, builds that service
 * itself, and checks that it plays, vibrates and opens CameraActivity.
 */
package velvofen.prankcall.fake_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvofen.prankcall.fake_video.VideoTests.app;
import static velvofen.prankcall.fake_video.VideoTests.idle;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import velvofen.prankcall.R;

/** The caller's profile, and the delay that rings the incoming video call. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndTimerTest {

    @Test
    public void profileShowsStoredCallerAndStartcallOpensTimer() {
        VideoTests.profile("Jennifer", "1-952-199-099", "vid4");
        // Only the age travels in the tapped intent; name, number and picture are expected from
        // the preferences stored just above, and "22" should show as "22 Year Old".
        Intent tapped = new Intent(app(), ListViewActivity.class).putExtra("age", "22");
        ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class, tapped).setup().get();
        assertEquals("Jennifer", activity.nameText.getText().toString());
        assertEquals("22 Year Old", activity.ageText.getText().toString());
        assertEquals("1-952-199-099", activity.numberText.getText().toString());
        assertEquals(R.drawable.vid4, VideoTests.resId(activity.thumbnail.getDrawable()));

        VideoTests.button(activity, "Video Call").performClick();
        assertEquals(MainActivity.class.getName(), VideoTests.nextStartedClass(activity));
    }

    @Test
    public void oneSecondButtonRingsVibratesAndOpensIncomingCall() throws Exception {
        // Without a MediaInfo for its source, the shadow player fails on setDataSource; this
        // provider gives every source a 3000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoTests.profile("Megan", "1-952-222-022", "vid8");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        long clicked = System.currentTimeMillis();
        activity.buttonNow.performClick();
        idle();
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The timer request is the latest broadcast, and MyData holds the delay in milliseconds:
        // 1000 for the one-second button.
        Intent timer = sent.get(sent.size() - 1);
        assertEquals("com.example.prankcall", timer.getAction());
        assertEquals(1000, timer.getIntExtra("MyData", -1));
        Intent early = shadowOf(app()).getNextStartedService();
        // The no-early-start check runs only while under 900 ms have passed since the click, so a
        // slow host that reaches the delay before this line does not fail the test.
        if (System.currentTimeMillis() - clicked < 900) {
            assertNull(early);
        }

        Intent started = VideoTests.awaitService(3000);
        assertEquals(SoundService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records startService, so building the service from the recorded intent
        // is what runs its onCreate and onStartCommand here.
        SoundService service = Robolectric.buildService(SoundService.class, started).create().startCommand(0, 1).get();
        assertTrue(service.player.isPlaying());
        ShadowVibrator vibrator = shadowOf(service.vibrator);
        assertTrue(vibrator.isVibrating());
        assertEquals(17, vibrator.getPattern().length);
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), call.getComponent().getClassName());
    }
}
