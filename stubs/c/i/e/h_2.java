// Stand-in for androidx.core NotificationCompat (obfuscated c.i.e.h_2): its Builder e_2 builds a
// platform Notification on the given channel.
package c.i.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class h_2 {

    /** NotificationCompat.Builder */
    public static class e_2 {
        private final Notification.Builder builder;

        public e_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** build */
        public Notification c() {
            return builder.build();
        }

        /** setColor */
        public e_2 i(int argb) {
            builder.setColor(argb);
            return this;
        }

        /** setColorized */
        public e_2 j(boolean colorize) {
            builder.setColorized(colorize);
            return this;
        }

        /** setContentIntent */
        public e_2 k(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** setContentText */
        public e_2 l(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** setContentTitle */
        public e_2 m(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setDefaults */
        public e_2 n(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** setOngoing */
        public e_2 s(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** setPriority */
        public e_2 t(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** setSmallIcon */
        public e_2 u(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setTicker */
        public e_2 w(CharSequence tickerText) {
            builder.setTicker(tickerText);
            return this;
        }
    }
}
