package velvofen.prankcall.fake_audio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FCPSquareImageView extends ImageView {
    public FCPSquareImageView(Context context) {
        super(context);
    }

    public FCPSquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FCPSquareImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Forces a square: the height always equals the measured width, whatever the height spec says.
     * For example, 320 wide gives 320×320.
     */
    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
