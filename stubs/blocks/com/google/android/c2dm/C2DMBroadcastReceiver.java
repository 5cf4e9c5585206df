// Stand-in for Google's C2DM client library (not served by any registry): the broadcast receiver
// that the device's push service delivers messages (RECEIVE) and registration answers
// (REGISTRATION) to; it hands each one to the app's C2DMBaseReceiver service, the one that the
// app's manifest declares.
package com.google.android.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class C2DMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            for (ServiceInfo service : context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services) {
                if (C2DMBaseReceiver.class.isAssignableFrom(Class.forName(service.name, false, context.getClassLoader()))) {
                    // Google's library starts only <package>.C2DMReceiver; here every declared
                    // C2DMBaseReceiver service starts.
                    context.startService(new Intent(intent).setClassName(context, service.name));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
