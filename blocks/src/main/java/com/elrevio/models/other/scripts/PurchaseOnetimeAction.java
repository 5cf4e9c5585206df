/*
 * Starts a one-time product purchase through EsInAppBillingMgr for the product attribute, with the
 * completion attribute passed along. Missing attributes become blank strings, and exec returns
 * true straight away.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.EsInAppBillingMgr;
import com.elrevio.util.Util;

/**
 * Action to buy a one-time product
 */
public class PurchaseOnetimeAction extends ESAction {

    private static final String TAG = PurchaseOnetimeAction.class.getSimpleName();

    @Override
    public String getType() {
        // The type is the class's simple name, "PurchaseOnetimeAction", unlike the lower-case type
        // strings of the other actions.
        return TAG;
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
