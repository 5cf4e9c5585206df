/*
 * Script action of type "facebook_login" that passes the current activity to FacebookMgr.login,
 * ignores the view, and always returns true.
 */
package com.elrevio.thirdparty.facebook.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.models.other.scripts.ESAction;
import com.elrevio.thirdparty.facebook.FacebookMgr;

public class FacebookLoginAction extends ESAction {

    @Override
    public String getType() {
        return "facebook_login";
    }

    @Override
    public boolean exec(final Activity context, View v) {
        FacebookMgr.login(context);
        return true;
    }

}
