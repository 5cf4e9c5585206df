/*
 * Script action of type "push_unsubscribe" that unsubscribes through PushNotificationManager,
 * which chooses the provider by push type; exec always returns true.
 */
package com.elrevio.other.c2dm;

import android.app.Activity;
import android.view.View;

import com.elrevio.models.other.scripts.ESAction;

public class PushUnsubscribeScript extends ESAction {

    @Override
    public String getType() {
        return "push_unsubscribe";
    }

    @Override
    public boolean exec(Activity context, View view){
        PushNotificationManager.unsubscribeToPush(context);
        return true;
    }
}
