/*
 * Single shared touch listener that passes each touch to FCPCallConfig.logAdTouch and returns
 * false, leaving the event unconsumed for the view's normal handling.
 */
package app.ads.picker;

import android.view.MotionEvent;
import android.view.View;

import velvofen.prankcall.fake_audio.FCPCallConfig;

public final class FakeCallTouchListener implements View.OnTouchListener {
    public static final FakeCallTouchListener instance = new FakeCallTouchListener();

    private FakeCallTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        FCPCallConfig.logAdTouch(view, motionevent);
        return false;
    }
}
