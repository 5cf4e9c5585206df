// Stand-in for the Urban Airship 7.x push SDK (com.urbanairship, not served by any registry). A
// plain stand-in for the push service: enabling notifications registers a channel and broadcasts
// CHANNEL_UPDATED; receivePush does what the SDK does when the push service hands it a message
// (notification from the factory, then the RECEIVED broadcast).
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.notifications.DefaultNotificationFactory;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.UUID;

public class PushManager {
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";

    private static final String PREFS = "com.urbanairship.push";
    private final Context context;
    private NotificationFactory notificationFactory;
    private int nextNotificationId = 1000;

    public PushManager(Context context) {
        this.context = context;
        this.notificationFactory = new DefaultNotificationFactory(context);
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
        // Here a channel is created and announced only the first time user notifications are
        // enabled. The SDK creates a channel whether or not user notifications are enabled.
        if (enabled && getChannelId() == null) {
            String channelId = UUID.randomUUID().toString();
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("channel", channelId).apply();
            context.sendBroadcast(new Intent(ACTION_CHANNEL_UPDATED).setPackage(context.getPackageName())
                    .putExtra(EXTRA_CHANNEL_ID, channelId));
        }
    }

    public boolean getUserNotificationsEnabled() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", false);
    }

    public String getChannelId() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("channel", null);
    }

    public void receivePush(Bundle pushBundle) {
        PushMessage message = new PushMessage(pushBundle);
        int notificationId = -1;
        if (getUserNotificationsEnabled()) {
            int id = nextNotificationId++;
            Notification notification = notificationFactory.createNotification(message, id);
            if (notification != null) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
                notificationId = id;
            }
        }
        context.sendBroadcast(new Intent(ACTION_PUSH_RECEIVED).setPackage(context.getPackageName())
                .putExtra(EXTRA_PUSH_MESSAGE_BUNDLE, pushBundle).putExtra(EXTRA_NOTIFICATION_ID, notificationId));
    }
}
