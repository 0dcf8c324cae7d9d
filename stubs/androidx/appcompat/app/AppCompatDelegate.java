// Stand-in for androidx.appcompat AppCompatDelegate: the app-wide night mode, applied to the
// configuration of every AppCompatActivity; running ones are recreated when it changes.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class AppCompatDelegate {

    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;

    static final Set<Activity> ACTIVITIES = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    /** -1 follows the system. */
    private static int nightMode = -1;

    public static void setDefaultNightMode(int mode) {
        if (mode == nightMode) {
            return;
        }
        nightMode = mode;
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.recreate();
        }
    }

    /** The platform inflates vector drawables from resources itself, so there is nothing to switch on. */
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }

    static Context applyNightMode(Context base) {
        if (nightMode != MODE_NIGHT_YES && nightMode != MODE_NIGHT_NO) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | (nightMode == MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        return base.createConfigurationContext(config);
    }
}
