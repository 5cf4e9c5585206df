// Stand-in for the Urban Airship 7.x push SDK (com.urbanairship, not served by any registry): the
// SDK's singleton, made ready by takeOff from the Application.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship shared;
    private final PushManager pushManager;

    private UAirship(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    public static void takeOff(Application application, OnReadyCallback callback) {
        shared = new UAirship(new PushManager(application));
        if (callback != null) {
            callback.onAirshipReady(shared);
        }
    }

    public static UAirship shared() {
        if (shared == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return shared;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
