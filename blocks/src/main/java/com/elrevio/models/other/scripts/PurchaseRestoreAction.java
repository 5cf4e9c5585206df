/*
 * Action registered as "purchase_restore"; its exec does no work and always returns true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

public class PurchaseRestoreAction extends ESAction {

    @Override
    public String getType() {
        return "purchase_restore";
    }

    @Override
    public boolean exec(final Activity context, final View view) {
        return true;
    }

}
