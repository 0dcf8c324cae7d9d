// Stand-in for ShimmerLayout: a FrameLayout that shows its placeholder children without the shimmer
// effect.
package io.supercharge.shimmerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerLayout extends FrameLayout {

    public ShimmerLayout(Context context) {
        super(context);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopShimmerAnimation() {
        clearAnimation();
    }
}
