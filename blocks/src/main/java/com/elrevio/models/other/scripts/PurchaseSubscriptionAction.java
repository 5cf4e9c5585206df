/*
 * Starts a subscription purchase through EsInAppBillingMgr for the product attribute, passing the
 * completion attribute along. Both become blank strings when absent. The call is logged first, and
 * exec returns true without waiting for the billing result.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.EsInAppBillingMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.Util;

public class PurchaseSubscriptionAction extends ESAction {

    private static final String TAG = PurchaseSubscriptionAction.class.getSimpleName();

    @Override
    public String getType() {
        return "purchase_subscription";
    }

    @Override
    public boolean exec(final Activity context, final View view) {
        LogMgr.info(TAG, "Calling 'buySubscription' in the EsInAppBillingMgr");
        EsInAppBillingMgr billingMgr = EsInAppBillingMgr.instance();
        billingMgr.buySubscription(context, getProductId(), getCompletionString());

        return true;
    }

    private String getProductId() { return Util.blankIfNull(expandKey("product")); }
    private String getCompletionString() { return Util.blankIfNull(expandKey("completion")); }
}
