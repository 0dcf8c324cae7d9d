/*
 * Holds one entry of the notification settings list: an app name, an optional icon and summary,
 * and whether notifications are enabled for it.
 */
package app.notifications;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class NotificationAppItem implements Serializable {
    /**
     * The field is transient, so Java serialization skips it and a deserialized item has a null
     * icon.
     */
    public transient Drawable icon;
    public String appName;
    public boolean enabled;
    public String summary;

    /**
     * Leaves icon and summary null, which NotificationSettingAdapter renders as a header row.
     */
    public NotificationAppItem(String appName) {
        this.appName = appName;
        this.icon = null;
        this.enabled = false;
        this.summary = null;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getAppName() {
        return appName;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public NotificationAppItem(String appName, Drawable icon, long androidId, boolean enabled, String summary) {
        this.appName = appName;
        this.icon = icon;
        this.enabled = enabled;
        this.summary = summary;
    }
}
