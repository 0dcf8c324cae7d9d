// Stand-in for androidx.cardview CardView: a FrameLayout whose card colour is its background.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A shape background keeps its corners and takes the colour. */
    public void setCardBackgroundColor(int color) {
        if (getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) getBackground().mutate()).setColor(color);
        } else {
            setBackgroundColor(color);
        }
    }
}
