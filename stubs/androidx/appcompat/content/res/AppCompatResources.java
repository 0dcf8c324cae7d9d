// Stand-in for androidx.appcompat AppCompatResources: drawables through the platform Context.
package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {

    /** An unknown id throws Resources.NotFoundException. */
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
