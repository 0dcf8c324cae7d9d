// Stand-in for androidx.multidex MultiDex.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    /** The platform runtime (API 21 and later) loads every dex file of the apk itself. */
    public static void install(Context context) {
    }
}
