package velvofen.prankcall.fake_audio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class FCPSlider extends SeekBar {

    /**
     * No initializer: one would run after the superclass constructor and drop a thumb stored
     * through setThumb there.
     */
    public Drawable thumb;

    public FCPSlider(Context context) {
        super(context);
    }

    public FCPSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Presses starting outside the thumb are refused, so tapping the track never moves it.
        // ACTION_UP is consumed without reaching super, and only ACTION_MOVE also goes to super.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (!this.thumb.getBounds().contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                return false;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            return true;
        } else {
            if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                return false;
            }
        }
        super.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public void setThumb(Drawable drawable) {
        super.setThumb(drawable);
        this.thumb = drawable;
    }
}
