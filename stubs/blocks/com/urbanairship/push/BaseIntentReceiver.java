// Stand-in for the Urban Airship 7.x push SDK (com.urbanairship, not served by any registry): the
// app's receiver base, which turns the SDK's broadcasts into the callbacks below.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getBundleExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE);
        int notificationId = intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, -1);
        if (PushManager.ACTION_CHANNEL_UPDATED.equals(action)) {
            String channelId = intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID);
            if (channelId != null) {
                onChannelRegistrationSucceeded(context, channelId);
            } else {
                onChannelRegistrationFailed(context);
            }
        } else if (bundle == null) {
            return;
        } else if (PushManager.ACTION_PUSH_RECEIVED.equals(action)) {
            if (notificationId == -1) {
                onBackgroundPushReceived(context, new PushMessage(bundle));
            } else {
                onPushReceived(context, new PushMessage(bundle), notificationId);
            }
        } else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // This stub ignores what onNotificationOpened returns and never calls
            // onNotificationActionOpened. The SDK uses that result to decide whether to launch the
            // app, and sends notification button taps to onNotificationActionOpened.
            onNotificationOpened(context, new PushMessage(bundle), notificationId);
        }
    }

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId,
                                                          String buttonId, boolean isForeground);
}
