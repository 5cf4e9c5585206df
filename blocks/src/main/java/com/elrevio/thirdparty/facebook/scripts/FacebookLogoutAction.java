/*
 * Script action of type "facebook_logout" that calls FacebookMgr.logout without using the activity
 * or view, and always returns true.
 */
package com.elrevio.thirdparty.facebook.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.models.other.scripts.ESAction;
import com.elrevio.thirdparty.facebook.FacebookMgr;

public class FacebookLogoutAction extends ESAction {

  @Override
  public String getType() {
    return "facebook_logout";
  }

  @Override
  public boolean exec(final Activity context, View v) {
    FacebookMgr.logout();
    return true;
  }

}
