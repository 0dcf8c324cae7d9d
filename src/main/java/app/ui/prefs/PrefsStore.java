package app.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one key space: every screen, the service and the application read and write their
 * settings here, in a single SharedPreferences file.
 */
public class PrefsStore {

    public SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("assistive_touch_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        return new PrefsStore(context);
    }

    public static PrefsStore get(Context context) {
        return getInstance(context);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * The charging screen: the main screen's switch and the charging screen's "disable" set the
     * same flag.
     */
    public boolean isLockScreen() {
        return getBoolean("is_lock_screen", false);
    }

    public void setLockScreen(boolean enabled) {
        putBoolean("is_lock_screen", enabled);
    }

    public boolean isLockDelay() {
        return getBoolean("is_lock_delay", false);
    }

    public void setLockDelay(boolean enabled) {
        putBoolean("is_lock_delay", enabled);
    }

    /**
     * Ads are removed for premium users.
     */
    public boolean isAdsRemoved() {
        return getBoolean("is_premium", false);
    }
}
