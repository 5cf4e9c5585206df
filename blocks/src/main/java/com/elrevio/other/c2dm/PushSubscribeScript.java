/*
 * Script action of type "push_subscribe" that subscribes through PushNotificationManager, which
 * chooses the provider by push type; exec always returns true.
 */
package com.elrevio.other.c2dm;

import android.app.Activity;
import android.view.View;

import com.elrevio.models.other.scripts.ESAction;

public class PushSubscribeScript extends ESAction {

    @Override
    public String getType() {
        return "push_subscribe";
    }

    @Override
    public boolean exec(Activity context, View view){
        PushNotificationManager.subscribeToPush(context);
        return true;
    }
}
