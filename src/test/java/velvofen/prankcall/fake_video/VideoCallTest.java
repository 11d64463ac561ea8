/*
 * Drives the answered video call, VideoActivity, and both call screens on a host with only a front
 * camera. The main test fakes two cameras and stores a profile. It checks that the profile's raw
 * video plays and restarts on completion, and that the video and mic buttons flip their icons and
 * back. It also checks that the front camera (id 1) is still the one opened after a pause and
 * resume, that switching opens the back one (id 0), and that cutting returns to ListingActivity.
 * The second test swaps in ShadowFrontOnlyCamera through @Config.
 */
package velvofen.prankcall.fake_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowVideoView;

import velvofen.prankcall.R;

/** The answered video call (and the incoming call's screen on a device without a back camera). */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    @Test
    public void loopsProfileVideoTogglesIconsSwitchesAndCuts() {
        VideoTests.twoCameras();
        VideoTests.profile("Scarlett", "1-952-066-006", "vid9");
        ActivityController<VideoActivity> call = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoActivity activity = call.get();
        ShadowVideoView video = shadowOf(activity.videoView);
        // The URI is expected to name the raw resource given by the stored Video value, here vid9,
        // under the app's package.
        assertEquals("android.resource://velvofen.prankcall/" + R.raw.vid9, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Stopping first means the START state after the completion callback can only come from a
        // restart, not from the first start.
        activity.videoView.stopPlayback();
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        assertToggles(activity.showVideoButton, R.drawable.ic_videocam_24px, R.drawable.ic_videocam_off_24px);
        assertToggles(activity.micButton, R.drawable.ic_mic_none_24px, R.drawable.ic_mic_off_24px);

        // With twoCameras, id 1 is the front camera, so the call is expected to open the front one
        // first.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // After a pause and resume the last opened id must still be 1, so the chosen side survives
        // that cycle; only the switch button moves it to 0.
        call.pause().resume();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        activity.switchButton.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        activity.cutButton.performClick();
        Intent cut = VideoTests.nextStarted(activity);
        assertEquals(ListingActivity.class.getName(), cut.getComponent().getClassName());
        assertTrue(cut.getBooleanExtra("FromVideo", false));
        assertTrue(activity.isFinishing());
    }

    /** A device whose one camera faces the front: Camera.open() finds no back camera and gives null. */
    @Implements(Camera.class)
    public static class ShadowFrontOnlyCamera extends ShadowCamera {
        /**
         * Only the no-argument open is replaced, the call that on Android opens the first
         * back-facing camera, so here it yields null as a front-only device would.
         */
        @Implementation
        protected static Camera open() {
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowFrontOnlyCamera.class)
    public void withoutABackCameraTheIncomingAndTheAnsweredCallOpenAndResume() {
        // Starts from an empty camera list, so the host has exactly one camera: a front one at id
        // 0.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        VideoTests.profile("Scarlett", "1-952-066-006", "vid9");
        // Pause and resume run the camera code a second time, which must also cope with the null
        // from open.
        CameraActivity incoming = Robolectric.buildActivity(CameraActivity.class).setup().pause().resume().get();
        assertEquals("Scarlett", incoming.nameText.getText().toString());
        VideoActivity answered = Robolectric.buildActivity(VideoActivity.class).setup().pause().resume().get();
        assertEquals(ShadowVideoView.START, shadowOf(answered.videoView).getCurrentVideoState());
    }

    /**
     * A two-state button starts on, turns off after one click and returns to on after a second;
     * each state is judged by the background drawable's resource id.
     */
    private static void assertToggles(View button, int on, int off) {
        assertEquals(on, VideoTests.resId(button.getBackground()));
        button.performClick();
        assertEquals(off, VideoTests.resId(button.getBackground()));
        button.performClick();
        assertEquals(on, VideoTests.resId(button.getBackground()));
    }
}
