// Stand-in for the Urban Airship 7.x push SDK (com.urbanairship, not served by any registry): the
// default notification, titled with the app's label, whose tap broadcasts the OPENED action with
// the push to the app's receivers.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

public class DefaultNotificationFactory extends NotificationFactory {
    public DefaultNotificationFactory(Context context) {
        super(context);
    }

    @Override
    public Notification createNotification(PushMessage message, int notificationId) {
        Context context = getContext();
        Intent opened = new Intent(PushManager.ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE, message.getPushBundle())
                .putExtra(PushManager.EXTRA_NOTIFICATION_ID, notificationId);
        String title = message.getTitle() != null ? message.getTitle()
                : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        return new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(message.getAlert())
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, notificationId, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
    }
}
