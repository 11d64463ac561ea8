/*
 * Shared touch listener that hands each touch to StartActivity.onAdTouch and returns false, so the
 * view's own touch and click handling still runs.
 */
package app.ads;

import android.view.MotionEvent;
import android.view.View;

import velvofen.prankcall.StartActivity;

public final class StartTouchListener implements View.OnTouchListener {
    public static final StartTouchListener instance = new StartTouchListener();
    private StartTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        StartActivity.onAdTouch(view, motionevent);
        return false;
    }
}
