// Stand-in for androidx.vectordrawable VectorDrawableCompat (obfuscated c.z.a.a.i_2): the platform
// inflates vector drawables itself.
package c.z.a.a;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class i_2 {

    /** create: null when the drawable cannot be loaded. */
    public static Drawable b(Resources res, int resId, Resources.Theme theme) {
        try {
            return res.getDrawable(resId, theme);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
