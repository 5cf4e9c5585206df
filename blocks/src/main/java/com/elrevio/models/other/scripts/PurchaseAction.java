/*
 * Starts a one-time product purchase through EsInAppBillingMgr for the product attribute, passing
 * the completion attribute along. Both become blank strings when absent, and exec returns true
 * without waiting for the purchase to finish.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.EsInAppBillingMgr;
import com.elrevio.util.Util;

public class PurchaseAction extends ESAction {

    @Override
    public String getType() {
        return "purchase";
    }

    @Override
    public boolean exec(final Activity context, final View view) {
        EsInAppBillingMgr billingMgr = EsInAppBillingMgr.instance();
        billingMgr.buyOnetimeProduct(context, getProductId(), getCompletionString());

        return true;
    }

    private String getProductId() { return Util.blankIfNull(expandKey("product")); }
    private String getCompletionString() { return Util.blankIfNull(expandKey("completion")); }
}
