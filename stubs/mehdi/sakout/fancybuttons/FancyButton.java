// Stand-in for the FancyButtons library (not served here): a button whose text shows over its
// icon; the first icon comes from android:background and later icons from setIconResource.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {
    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconResource(int resId) {
        setBackgroundResource(resId);
    }
}
