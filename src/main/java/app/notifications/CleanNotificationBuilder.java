/*
 * Builds an ongoing status-bar notification whose collapsed view is a custom RemoteViews layout
 * showing a count and a row of small app icons. createNotification sets up the channel, the tap
 * intent and the builder, and fills the count from LorneRexApplication.items. It then hands the
 * same RemoteViews to bindSmallIcons, which reads package names from LorneRexApplication.names and
 * turns each app icon into a bitmap through createIconBitmap and dpToPx. Both lists are static
 * shared state that is read here without locking, and each size is read before the elements are
 * fetched, so the lists must not shrink while a notification is being built.
 */
package app.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.ads.PermissionUtils;

import com.lornerex.LorneRexApplication;
import com.lornerex.notification.NotificationCleanActivity;
import com.tumu.android.comm.R;

@SuppressLint("NewApi")
public class CleanNotificationBuilder {
    /**
     * Converts density-independent pixels to pixels using the display's density, then truncates
     * toward zero instead of rounding; for example, 12 dp on a 2.625 density screen is 31.5 px and
     * comes back as 31.
     */
    public static int dpToPx(float dp, Resources resources) {
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Draws a drawable into a new square bitmap 12 dp on a side, so each app icon in the
     * notification has the same size whatever the drawable's own size. setBounds stretches the
     * drawable to fill the canvas, and it changes the bounds of the drawable object that was
     * passed in.
     */
    public static Bitmap createIconBitmap(Context context, Drawable icon){
        int iconSize = dpToPx(12, context.getResources());
        // ARGB_8888 keeps an alpha channel, so transparent parts of the icon stay transparent over
        // the notification background.
        Bitmap iconBitmap = Bitmap.createBitmap(iconSize, iconSize,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(iconBitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return iconBitmap;
    }

    /**
     * Builds the notification on channel "cleaner_channel_notify"; tapping it opens
     * NotificationCleanActivity. LorneRexApplication.items and names must be non-null, since both
     * sizes are read without checks.
     */
    public static Notification createNotification(Context context){

        // Android 8.0+ needs a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder below must use this same channel id, because on these versions a
            // notification posted to a channel that does not exist is not shown.
            PermissionUtils.createNotificationChannel(context, "cleaner_channel_notify");
        }
        // Explicit intent for the activity that opens when the notification is tapped.
        Intent cleanerIntent = new Intent(context, NotificationCleanActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls resolve to the same
        // PendingIntent, which is updated in place rather than created anew each time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, cleanerIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cleaner_channel_notify");
            builder.setContentTitle(context.getString(R.style.ShapeAppearanceOverlay_TopLeftCut));
            builder.setSmallIcon(com.shengyou.assistivetouch.R.drawable.ic_notification_off_fill);
            // The user cannot swipe an ongoing notification away, so it stays until code cancels
            // it.
            builder.setOngoing(true);
            builder.setContentIntent(contentIntent);
            // DEFAULT_ALL asks for the default sound, vibration and lights. On Android 8.0+ the
            // channel's settings decide these, so this call and the priority below only take
            // effect on older versions.
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setPriority(Notification.PRIORITY_DEFAULT);

            // The custom layout is inflated from the app's own package and holds the count text
            // and the icon slots that bindSmallIcons fills.
            RemoteViews remoteViews =
                    new RemoteViews(context.getPackageName(), com.shengyou.assistivetouch.R.layout.custom_notification_box);
            // The size is turned into text by string concatenation, so 7 items shows "7".
            remoteViews.setTextViewText(com.shengyou.assistivetouch.R.id.tv_notification_count, "" + LorneRexApplication.items.size());
            // Fills the icon slots on the same RemoteViews object that is attached to the
            // notification below.
            bindSmallIcons(context, remoteViews);


            Notification notification = builder.build();
            // Assigning contentView after build() replaces the collapsed layout that the builder
            // produced with the custom one.
            notification.contentView = remoteViews;

            return notification;
    }

    /**
     * Shows icons for up to four package names from LorneRexApplication.names, in list order,
     * plus the "more" view at five or more. Every branch sets each slot's visibility, so the
     * outcome does not depend on the layout's defaults.
     */
    public static void bindSmallIcons(Context context, RemoteViews remoteViews){
        // With no names, the text view, every icon slot and the more indicator are all hidden.
        if (LorneRexApplication.names.size() == 0){
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.item_notification_context, View.GONE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_1, View.GONE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_2, View.GONE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_3, View.GONE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_4, View.GONE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_more, View.GONE);
        } else if (LorneRexApplication.names.size() == 1){
            // With one name, item_notification_context and the first slot are shown and everything
            // else is hidden.
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.item_notification_context, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_1, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_2, View.GONE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_3, View.GONE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_4, View.GONE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_more, View.GONE);

            // Looks up the installed app's icon by package name. If that package is not installed,
            // getApplicationIcon throws NameNotFoundException and the slot keeps the image from
            // the layout.
            try {
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_1,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(0))));
            } catch (PackageManager.NameNotFoundException e) {
                // The exception is only logged, and the notification is still built and returned.
                e.printStackTrace();
            }
        } else if (LorneRexApplication.names.size() == 2){
            // The branches for two, three and four names follow one pattern: the first N slots are
            // shown and filled from names.get(0) onward, and the rest are hidden. These branches
            // leave item_notification_context at the layout's own visibility.
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_1, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_2, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_3, View.GONE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_4, View.GONE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_more, View.GONE);

            // All lookups share one try block, so a missing package stops the ones after it. With
            // names [a, b] where a is not installed, neither slot gets a bitmap, even if b is
            // installed.
            try {
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_1,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(0))));
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_2,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(1))));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (LorneRexApplication.names.size() == 3){
            // Three names: the same steps as above, with slot 3 filled from names.get(2).
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_1, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_2, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_3, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_4, View.GONE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_more, View.GONE);

            try {
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_1,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(0))));
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_2,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(1))));
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_3,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(2))));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (LorneRexApplication.names.size() == 4){
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_1, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_2, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_3, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_4, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_more, View.GONE);

            try {
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_1,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(0))));
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_2,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(1))));
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_3,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(2))));
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_4,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(3))));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (LorneRexApplication.names.size() >= 5){
            // Five or more names: all four slots and the more view are shown. Only the first four
            // names get icons, so with 9 names the entries from names.get(4) to names.get(8) are
            // never read.
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_1, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_2, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_3, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_4, View.VISIBLE);
            remoteViews.setViewVisibility(com.shengyou.assistivetouch.R.id.noti_item_small_more, View.VISIBLE);

            try {
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_1,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(0))));
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_2,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(1))));
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_3,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(2))));
                remoteViews.setImageViewBitmap(com.shengyou.assistivetouch.R.id.noti_item_small_4,
                        createIconBitmap(context, context.getPackageManager().getApplicationIcon(LorneRexApplication.names.get(3))));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
