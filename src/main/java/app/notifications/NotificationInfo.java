/*
 * Carries one captured notification: the source package, title, text, the IntentSender to fire on
 * tap, the post time and icons. Instances are assembled through NotificationInfoBuilder, whose
 * build() passes the builder to a constructor that copies each field across.
 * NotificationCleanAdapter then reads the package, title, text, time and intent when it binds
 * rows.
 */
package app.notifications;

import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class NotificationInfo {
    public String packageName;
    public CharSequence title;
    public CharSequence text;
    /**
     * May be null, in which case the adapter's click handler does nothing.
     */
    public IntentSender intent;
    /**
     * Epoch milliseconds, which the adapter passes to Date and DateUtils.isToday; it is 0 when the
     * builder's setTime was never called.
     */
    public long time;
    public Bitmap largeIcon;
    public Icon icon;

    public CharSequence getText() {
        return text;
    }

    public IntentSender getIntent() {
        return intent;
    }

    public String getPackageName() {
        return packageName;
    }

    public CharSequence getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setIntent(IntentSender intent) {
        this.intent = intent;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Fluent builder: each setter returns the same instance, so calls can be chained. It has
     * setters for only five fields; icon and largeIcon stay null unless they are assigned directly
     * on their public fields.
     */
    public static class NotificationInfoBuilder {
        public String packageName;
        public CharSequence title;
        public CharSequence text;
        public IntentSender intent;
        public Icon icon;

        public long time;
        public Bitmap largeIcon;

        public NotificationInfoBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }


        public NotificationInfoBuilder setIntent(IntentSender intent) {
            this.intent = intent;
            return this;
        }

        public NotificationInfoBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public NotificationInfoBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public NotificationInfoBuilder setTime(long time) {
            this.time = time;
            return this;
        }

        /**
         * Each call creates a new NotificationInfo from the values set so far.
         */
        public NotificationInfo build() {
            return new NotificationInfo(this);
        }

        /**
         * These static accessors take the builder as an argument, and the NotificationInfo
         * constructor reads every field through them.
         */
        public static String getPackageName(NotificationInfoBuilder b) {
            return b.packageName;
        }

        public static CharSequence getTitle(NotificationInfoBuilder b) {
            return b.title;
        }

        public static CharSequence getText(NotificationInfoBuilder b) {
            return b.text;
        }

        public static IntentSender getIntent(NotificationInfoBuilder b) {
            return b.intent;
        }

        public static long getTime(NotificationInfoBuilder b) {
            return b.time;
        }

        public static Bitmap getLargeIcon(NotificationInfoBuilder b) {
            return b.largeIcon;
        }

        public static Icon getIcon(NotificationInfoBuilder b){
            return b.icon;
        }

    }

    public NotificationInfo(NotificationInfoBuilder b) {
        this.setPackageName(NotificationInfoBuilder.getPackageName(b));
        this.setTitle(NotificationInfoBuilder.getTitle(b));
        this.setText(NotificationInfoBuilder.getText(b));
        this.setIntent(NotificationInfoBuilder.getIntent(b));
        this.setTime(NotificationInfoBuilder.getTime(b));
        this.setLargeIcon(NotificationInfoBuilder.getLargeIcon(b));
        // NotificationInfo has no setter for icon, so the field is assigned directly.
        this.icon = NotificationInfoBuilder.getIcon(b);
    }
}
