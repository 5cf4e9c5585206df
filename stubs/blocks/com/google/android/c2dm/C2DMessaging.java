// Stand-in for Google's C2DM client library (not served by any registry): asks the device's push
// service to (un)register this app. The push service is a device part; without it the request goes
// nowhere, and the answer comes back, when there is one, to the app's C2DMBaseReceiver.
package com.google.android.c2dm;

import android.content.Context;
import android.content.Intent;

public final class C2DMessaging {

    private static final String PREFERENCES = "com.google.android.c2dm";
    private static final String GSF_PACKAGE = "com.google.android.gsf";

    private C2DMessaging() {
    }

    public static void register(Context context, String senderId) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(GSF_PACKAGE);
        // Google's library passes a PendingIntent as "app"; this stub passes the package name.
        intent.putExtra("app", context.getPackageName());
        intent.putExtra("sender", senderId);
        context.startService(intent);
    }

    public static void unregister(Context context) {
        Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER").setPackage(GSF_PACKAGE);
        intent.putExtra("app", context.getPackageName());
        context.startService(intent);
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("dm_registration", "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("dm_registration", registrationId).apply();
    }
}
