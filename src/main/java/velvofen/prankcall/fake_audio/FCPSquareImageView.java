/*
 * Image view kept square: it measures as usual, then reports its measured width as its height too.
 */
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

    public FCPSquareImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A view measured 300 px wide is thus set to 300 by 300, whatever height spec was passed
        // in.
        int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
