// Stand-in for the FancyButtons library (not served here): an icon button, an ImageView
// whose first icon comes from android:src and whose later icons come from setIconResource.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FancyButton extends ImageView {
    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconResource(int resId) {
        setImageResource(resId);
    }
}
