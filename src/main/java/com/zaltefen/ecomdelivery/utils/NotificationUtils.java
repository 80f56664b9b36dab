/*
 * Each call first makes sure the channel exists on Android 8.0 and later. It then wraps the given
 * intent in a PendingIntent and posts a low-importance notification that clears itself when
 * tapped. It uses the launcher icon and takes its visible text from title and message.
 */
package com.zaltefen.ecomdelivery.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zaltefen.ecomdelivery.R;

/**
 * Posts push messages as notifications on the "admin_channel" channel; tapping one opens the
 * given intent.
 */
public class NotificationUtils {

    private static final String ADMIN_CHANNEL_ID = "admin_channel";
    private Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    /**
     * id, createdDate and chatId already travel as extras of the intent.
     */
    public void showNotificationMessage(String title, String message, String id, String createdDate, String chatId, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists adds nothing new, so doing it on every call
            // is fine; versions below 8.0 have no channels.
            manager.createNotificationChannel(new NotificationChannel(ADMIN_CHANNEL_ID, context.getString(R.string.notifications_admin_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The current time cut to an int serves as both the request code and the notification id.
        // Each call therefore gets its own PendingIntent and notification instead of replacing the
        // previous one.
        int requestCode = (int) System.currentTimeMillis();
        // With FLAG_UPDATE_CURRENT, a matching existing PendingIntent takes on this intent's
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Posted under the same number used as the request code.
        manager.notify(requestCode, builder.build());
    }
}
