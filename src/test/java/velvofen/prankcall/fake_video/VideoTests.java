/*
 * Holds static helpers shared by the video-call tests, on a class that cannot be instantiated from
 * outside. They write the caller profile that the screens read from USER_DETAILS, read the
 * interstitial counter from first_time and clear InterstitialHelper's static state. They also fake
 * the host's cameras for ShadowCamera, find views and started intents, and drive Robolectric's
 * main looper. awaitService bridges a real-time timer and the looper by sleeping and idling in
 * turn.
 */
package velvofen.prankcall.fake_video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import app.ads.InterstitialHelper;

/** What the video-call tests share: the stored profile, the host's cameras, the main looper. */
final class VideoTests {
    private VideoTests() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the looper's clock by millis and runs what becomes due, while no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Stores a caller in USER_DETAILS as a card tap does. */
    static void profile(String name, String number, String image) {
        // commit writes synchronously, so the values are in place before a test builds a screen;
        // the same name fills both image_name and Video, so "vid9" picks both the drawable and the
        // raw video.
        app().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).edit()
                .putString("Name", name).putString("Number", number)
                .putString("image_name", image).putString("Video", image).commit();
    }

    static int countStored() {
        // Gives -1 when no count has been stored yet, which tells that case apart from a stored 0.
        return app().getSharedPreferences("first_time", Context.MODE_PRIVATE).getInt("count", -1);
    }

    static void resetInterstitial() {
        InterstitialHelper.loadingDialog = null;
        InterstitialHelper.interstitialAd = null;
    }

    /** A back camera as id 0 and a front camera as id 1. */
    static void twoCameras() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    static int resId(Drawable drawable) {
        // Gives the id of the resource the drawable was created from, so a test can compare it
        // with R.drawable values.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static View button(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the window's whole view tree for views whose text contains the given text,
        // ignoring case; the first match is returned, and finding none throws
        // IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static Intent nextStarted(Activity activity) {
        // Takes and removes the oldest recorded start, so a second call gives the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextStartedClass(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    /** ScheduledSoundReceiver waits on a java.util.Timer, in real time: poll, idling the main looper. */
    static Intent awaitService(long millis) throws InterruptedException {
        // With 3000 it checks about every 50 ms, idling the main looper each time so a posted
        // startService can run, and returns null if nothing started before the deadline.
        long end = System.currentTimeMillis() + millis;
        Intent started = shadowOf(app()).getNextStartedService();
        while (started == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
            started = shadowOf(app()).getNextStartedService();
        }
        return started;
    }
}
