// Stand-in for androidx.multidex MultiDex (obfuscated c.r.a_2).
package c.r;

import android.content.Context;

public final class a_2 {

    /** install: the platform runtime (API 21 and later) loads every dex file of the apk itself. */
    public static void l(Context context) {
    }
}
