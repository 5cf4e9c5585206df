// Stand-in for Google's C2DM client library (not served by any registry): the service that
// receives the push platform's intents and hands them to the app's receiver callbacks.
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class C2DMBaseReceiver extends IntentService {

    public static final String REGISTRATION_CALLBACK_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String C2DM_INTENT = "com.google.android.c2dm.intent.RECEIVE";

    private final String senderId;

    public C2DMBaseReceiver(String senderId) {
        super(senderId);
        this.senderId = senderId;
    }

    public abstract void onMessage(Context context, Intent intent);

    public abstract void onError(Context context, String errorId);

    public void onRegistered(Context context, String registrationId) {
    }

    public void onUnregistered(Context context) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        if (C2DM_INTENT.equals(intent.getAction())) {
            onMessage(context, intent);
        } else if (REGISTRATION_CALLBACK_INTENT.equals(intent.getAction())) {
            String registrationId = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            // No retry follows an error here, whereas the C2DM library schedules a backed-off
            // retry of the registration when the error is SERVICE_NOT_AVAILABLE.
            if (error != null) {
                C2DMessaging.setRegistrationId(context, "");
                onError(context, error);
            } else if (intent.getStringExtra("unregistered") != null) {
                C2DMessaging.setRegistrationId(context, "");
                onUnregistered(context);
            } else if (registrationId != null) {
                C2DMessaging.setRegistrationId(context, registrationId);
                onRegistered(context, registrationId);
            }
        }
    }
}
