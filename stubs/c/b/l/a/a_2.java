// Stand-in for androidx.appcompat AppCompatResources (obfuscated c.b.l.a.a_2): drawables through
// the platform Context.
package c.b.l.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class a_2 {

    /** getDrawable: an unknown id throws Resources.NotFoundException. */
    public static Drawable d(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
