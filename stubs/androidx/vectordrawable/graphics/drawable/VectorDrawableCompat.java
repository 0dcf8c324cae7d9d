// Stand-in for androidx.vectordrawable VectorDrawableCompat: the platform inflates vector drawables
// itself.
package androidx.vectordrawable.graphics.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class VectorDrawableCompat {

    /** Null when the drawable cannot be loaded. */
    public static Drawable create(Resources res, int resId, Resources.Theme theme) {
        try {
            return res.getDrawable(resId, theme);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
