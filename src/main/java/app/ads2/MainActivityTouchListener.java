/*
 * Forwards every touch on an ad view to the main screen's static touch hook through one shared,
 * stateless instance. It returns false, so the touch is not consumed and normal click handling
 * still runs.
 */
package app.ads2;

import android.view.MotionEvent;
import android.view.View;

import velvofen.prankcall.fake_video.MainActivity;

public final class MainActivityTouchListener implements View.OnTouchListener {
    public static final MainActivityTouchListener instance = new MainActivityTouchListener();

    private MainActivityTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        MainActivity.onAdTouch(view, event);
        return false;
    }
}
