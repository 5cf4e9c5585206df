// Stand-in for the Urban Airship 7.x push SDK (com.urbanairship, not served by any registry): builds the notification for a push.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public abstract class NotificationFactory {
    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Returns null when no notification is to be shown. */
    public abstract Notification createNotification(PushMessage message, int notificationId);
}
