/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications that open the
 * dashboard. onMessageReceived copies the message's "type" into the launch intent and, for
 * "assign", also the order, address, coordinate, phone number and name fields. It then posts a
 * notification on the admin channel, using the "message" value as text. On Android 8.0 and later
 * the channel is registered before every notification; creating a channel that already exists does
 * not reset its settings. The two showNotificationMessage helpers hand a prepared intent to
 * NotificationUtils instead of building the notification here.
 */
package com.zaltefen.ecomdelivery.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zaltefen.ecomdelivery.R;
import com.zaltefen.ecomdelivery.activity.DashboardActivity_;
import com.zaltefen.ecomdelivery.utils.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationUtils notificationUtils;
    private static final String ADMIN_CHANNEL_ID = "admin_channel";
    /**
     * Set in onCreate and again for every message; setupChannels reads this field.
     */
    private NotificationManager notificationManager;


    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getData());

        Intent intent = new Intent(this, DashboardActivity_.class);
        // If a dashboard instance is already in the task, the activities above it are closed
        // rather than a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Extras are added only when the data map has entries; with an empty map the intent stays
        // bare and the content text below is null.
        if (remoteMessage.getData().size() > 0) {
            intent.putExtra("type", remoteMessage.getData().get("type"));
            // Putting the constant first avoids a null dereference when "type" is absent. Any
            // missing key in this branch is stored as a null extra.
            if ("assign".equals(remoteMessage.getData().get("type"))) {
                intent.putExtra("user_id", remoteMessage.getData().get("user_id"));
                intent.putExtra("product_id", remoteMessage.getData().get("product_id"));
                intent.putExtra("order_id", remoteMessage.getData().get("order_id"));

                intent.putExtra("pickup_address", remoteMessage.getData().get("pickup_address"));
                intent.putExtra("pickup_address_lat", remoteMessage.getData().get("pickup_address_lat"));
                intent.putExtra("pickup_address_lan", remoteMessage.getData().get("pickup_address_lan"));

                intent.putExtra("delivery_address", remoteMessage.getData().get("delivery_address"));
                intent.putExtra("delivery_address_lat", remoteMessage.getData().get("delivery_address_lat"));
                intent.putExtra("delivery_address_lan", remoteMessage.getData().get("delivery_address_lan"));

                intent.putExtra("pickup_number", remoteMessage.getData().get("pickup_number"));
                intent.putExtra("drop_number", remoteMessage.getData().get("drop_number"));

                intent.putExtra("user_name", remoteMessage.getData().get("user_name"));
                intent.putExtra("vendor_name", remoteMessage.getData().get("vendor_name"));
            }
        }

        Random rand = new Random();
        // The random value in [0, 60000) is both the PendingIntent request code and the
        // notification id. Extras are ignored when PendingIntents are compared, so distinct
        // request codes keep each notification's extras apart. If two messages draw the same
        // number, the later notification replaces the earlier one.
        int notificationId = rand.nextInt(60000);
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once, so tapping launches the
        // dashboard a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; on older versions the channel id given to
        // the builder has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels();
        }
        // setAutoCancel removes the notification from the shade once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(remoteMessage.getData().get("message"))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, notificationBuilder.build());

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = getString(R.string.notifications_admin_channel_name);
        String adminChannelDescription = getString(R.string.notifications_admin_channel_description);
        // From Android 8.0 the channel's settings govern sound and lights, and low importance
        // makes its notifications silent, so the builder's setSound matters only on older
        // versions.
        NotificationChannel adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_LOW);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }


    /**
     * Replaces the intent's flags so it starts in a fresh task, attaches the message, id, created
     * date and chat id as extras, and passes it all to NotificationUtils with the app name as
     * title.
     */
    private void showNotificationMessage(Context context, String message, String id, String createdDate, String chatId, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("message", message);
        intent.putExtra("id", id);
        intent.putExtra("createdDate", createdDate);
        intent.putExtra("chat_id", chatId);
        notificationUtils.showNotificationMessage(getResources().getString(R.string.app_name), message, id, createdDate, chatId, intent);
    }

    /**
     * Uses the same fresh-task flags but adds no extras, and sends the fixed text "Image" as the
     * body with the app name as title.
     */
    private void showNotificationMessageWithBigImage(Context context, String message, String id, String createdDate, String chatId, Intent intent,
                                                     String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(getResources().getString(R.string.app_name), "Image", id, createdDate, chatId, intent);
    }


}
