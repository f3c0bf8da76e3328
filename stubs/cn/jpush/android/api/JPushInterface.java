/*
 * Replacement for the JPush SDK (its push service can't be had here). Local notifications are
 * really shown, removed and cleared through Android's NotificationManager, on a channel of their
 * own; alias and tag calls have no push server to register with and answer their callback with
 * result 0 at once.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static final String CHANNEL_ID = "jpush_local";
    private static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    /**
     * Shows the notification at once and uses broadcastTime only as its displayed time, whereas
     * JPush holds a local notification until its broadcast time.
     */
    public static void addLocalNotification(Context context, JPushLocalNotification ln) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Local notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(ln.getTitle())
                .setContentText(ln.getContent())
                .setWhen(ln.getBroadcastTime())
                .setAutoCancel(true)
                .build();
        manager.notify((int) ln.getNotificationId(), notification);
        Log.i(TAG, "notification " + ln.getNotificationId() + ": " + ln.getTitle() + " - " + ln.getContent());
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) notificationId);
    }

    public static void clearLocalNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        callback.gotResult(0, alias, null);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        callback.gotResult(0, null, tags);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        callback.gotResult(0, alias, tags);
    }
}
