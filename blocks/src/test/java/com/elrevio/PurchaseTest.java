/*
 * Checks in-app purchases both as templates and as the app observes them. A tapped buy button in
 * view 740 must leave the item unpaid, and the purchase template must reject a SKU without a
 * leading slash. A failed purchase response must raise an alert, while a user cancel shows
 * nothing.
 */
package com.elrevio;

import android.os.Handler;

import com.elrevio.other.inapppurchase.Consts;
import com.elrevio.other.inapppurchase.ProductPurchaseObserver;
import com.elrevio.services.BillingService;
import com.elrevio.util.Template;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void purchaseStaysUnpaid() throws Exception {
        AppViewControllerActivity more = MediaViews.open("740");
        MediaViews.tap(more, "Buy the extra pack (false)");
        // After the tap the template still expands to "false", and the button label, which
        // contains that value, is unchanged.
        assertEquals("false", Template.expand("[[purchase:/12/owned]]"));
        assertTrue(BlocksStart.texts(more.getWindow().getDecorView()).contains("Buy the extra pack (false)"));
    }

    @Test
    public void purchaseTemplateTakesASlashSkuAndAVerb() throws Exception {
        BlocksStart.firstView();
        // Without the leading slash the expansion is "INVALID_INPUT_STRING"; with it, the consume
        // verb answers "CONSUME_REQUESTED".
        assertEquals("INVALID_INPUT_STRING", Template.expand("[[purchase:12/owned]]"));
        assertEquals("CONSUME_REQUESTED", Template.expand("[[purchase:/12/consume]]"));
    }

    @Test
    public void refusedPurchaseRaisesPurchaseFailureButACancelDoesNot() throws Exception {
        BlocksStart.firstView();
        ProductPurchaseObserver observer = new ProductPurchaseObserver(new Handler());
        BillingService.RequestPurchase request = new BillingService.RequestPurchase("12");

        observer.onRequestPurchaseResponse(request, Consts.ResponseCode.RESULT_USER_CANCELED);
        // The main looper is idled so any work the observer queued on its Handler runs before the
        // alert is read.
        ShadowLooper.idleMainLooper();
        assertNull(MediaViews.alert());

        observer.onRequestPurchaseResponse(request, Consts.ResponseCode.RESULT_ERROR);
        ShadowLooper.idleMainLooper();
        assertEquals("The purchase did not go through", MediaViews.alert());
    }
}
