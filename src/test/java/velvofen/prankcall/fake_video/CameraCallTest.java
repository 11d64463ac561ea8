/*
 * Robolectric test of the incoming video call screen, CameraActivity, using two fake cameras and a
 * caller profile stored by VideoTests. It checks the caller details shown over the camera preview,
 * and which camera opens on start, after a pause and resume, and after a switch. It also checks
 * that answering stops SoundService and opens VideoActivity, and that ending the call returns to
 * ListingActivity with FromVideo set.
 */
package velvofen.prankcall.fake_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvofen.prankcall.fake_video.VideoTests.app;

import android.content.Intent;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import velvofen.prankcall.R;

/** The incoming video call. */
@RunWith(RobolectricTestRunner.class)
public class CameraCallTest {

    @Test
    public void callerOverPreviewSwitchAnswerAndEnd() {
        VideoTests.twoCameras();
        // The profile's image name picks the drawable shown, here R.drawable.vid11.
        VideoTests.profile("Natalie", "1-952-332-033", "vid11");
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = screen.get();
        assertEquals("Natalie", activity.nameText.getText().toString());
        assertEquals(R.drawable.vid11, VideoTests.resId(activity.detailsImage.getDrawable()));
        // The preview view must be the first child of its container.
        assertSame(activity.cameraPreview, activity.previewContainer.getChildAt(0));

        // The screen opens on the front camera, and comes back to it after a pause; switch moves
        // to the back one.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Pausing and resuming reopens a camera, and the id must still be 1.
        screen.pause().resume();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera front = activity.camera;
        activity.switchButton.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // front is the instance held before the click, so this checks that the switch released it
        // while opening camera 0.
        assertTrue(shadowOf(front).isReleased());

        activity.cameraButton.performClick();
        // Answering must stop the ringing service, read from the application's next stopped
        // service.
        assertEquals(SoundService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(VideoActivity.class.getName(), VideoTests.nextStartedClass(activity));

        activity.endCallButton.performClick();
        Intent end = VideoTests.nextStarted(activity);
        assertEquals(ListingActivity.class.getName(), end.getComponent().getClassName());
        assertTrue(end.getBooleanExtra("FromVideo", false));
        assertTrue(activity.isFinishing());
    }
}
