/*
 * Robolectric tests of two custom views. FCPSlider is inflated from the call screen layout so its
 * thumb has real bounds, and it accepts a drag only when the press lands on that thumb.
 * FCPSquareImageView measures its height equal to its width. touch builds one MotionEvent at the
 * current uptime and passes it straight to onTouchEvent, skipping view dispatch.
 */
package velvofen.prankcall.fake_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velvofen.prankcall.R;

/** The call slider drags only from its thumb; the square image view measures square. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private static boolean touch(FCPSlider slider, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        return slider.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void sliderRefusesPressOffItsThumbAndMovesFromIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is placed in a plain Activity, so its views are built without
        // FCPCallActivity's own logic.
        activity.setContentView(R.layout.audio_call_activity);
        // Idling runs the layout pass, so the slider has a width and its thumb has bounds.
        shadowOf(Looper.getMainLooper()).idle();
        FCPSlider slider = activity.findViewById(R.id.call);
        Rect thumb = slider.thumb.getBounds();
        assertFalse(thumb.isEmpty());

        // A press 20 px right of the thumb is refused, and progress stays at its resting 50.
        assertFalse(touch(slider, MotionEvent.ACTION_DOWN, thumb.right + 20, thumb.centerY()));
        assertEquals(50, slider.getProgress());

        assertTrue(touch(slider, MotionEvent.ACTION_DOWN, thumb.centerX(), thumb.centerY()));
        // Dragging a quarter of the slider's width right from the thumb centre must lift progress
        // from 50 to above 60.
        assertTrue(touch(slider, MotionEvent.ACTION_MOVE, thumb.centerX() + slider.getWidth() / 4, thumb.centerY()));
        assertTrue(slider.getProgress() > 60);
    }

    @Test
    public void squareImageViewTakesItsWidthAsHeight() {
        FCPSquareImageView view = new FCPSquareImageView(Robolectric.buildActivity(Activity.class).get());
        // Width is exactly 320 and height exactly 200, yet the view must measure 320 by 320.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(320, view.getMeasuredWidth());
        assertEquals(320, view.getMeasuredHeight());
    }
}
