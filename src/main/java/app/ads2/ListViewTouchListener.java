/*
 * Forwards every touch on an ad view to the list screen's static logging hook through one shared,
 * stateless instance. It returns false, so the event is not consumed and normal click handling
 * still runs.
 */
package app.ads2;

import android.view.MotionEvent;
import android.view.View;

import velvofen.prankcall.fake_video.ListViewActivity;

public final class ListViewTouchListener implements View.OnTouchListener {
    public static final ListViewTouchListener instance = new ListViewTouchListener();

    private ListViewTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ListViewActivity.logAdTouch(view, event);
        return false;
    }
}
