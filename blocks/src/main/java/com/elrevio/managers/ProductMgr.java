/*
 * Keeps locally stored Product records in step with purchase results. updateProduct finds a record
 * by product id, creates one if none exists, and saves only when the state changes or an order id
 * is given. deleteProduct removes the record if found, and getFirstProduct returns one stored
 * record or null. A failed purchase is passed to AppResource as the "purchaseFailure" app event.
 * The shared instance is created on first call through synchronized getInstance.
 */
package com.elrevio.managers;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.elrevio.AppResource;
import com.elrevio.datasource.local.LocalDataObject;
import com.elrevio.models.other.Product;
import com.elrevio.other.inapppurchase.Consts;
import com.elrevio.other.inapppurchase.ProductPurchaseObserver;

import java.util.List;

public class ProductMgr
{
	public static final int                  DIALOG_BILLING_NOT_SUPPORTED_ID		= 21234124;
	public static final int                  DIALOG_BILLING_OK					          = 21234125;

	private static ProductMgr						     sharedMgr                                        = null;

	private ProductMgr()
	{
	}

	public static final synchronized ProductMgr getInstance()
	{
		if (sharedMgr == null)
		{
			sharedMgr = new ProductMgr();
		}
		return sharedMgr;
	}

	public static void updateProduct(String orderId, String inProductId, Product.ProductState currentState)
	{
		boolean changeFound = false;
        // The lookup example carries only the product id; the second constructor argument is null.
        Product tempProduct = new Product(inProductId, null);
		Product product = (Product)tempProduct.getByExample();

		// A new record is saved only if its starting state differs from currentState or an order
		// id is given. Otherwise it is never written.
		if (product == null)
		{
            product = new Product(inProductId, null);
		}
		else if (product.getState() != currentState)
		{
			changeFound = true;
		}

		if (product.getState() != currentState)
		{
			product.setState(currentState);
			changeFound = true;
		}
		// Any non-null order id forces a save, even when it equals the stored one.
		if (orderId != null)
		{
			product.setTransactionResponse(orderId);
			changeFound = true;
		}

		if (changeFound)
		{
			product.save();
		}
	}

    public static void deleteProduct(String inProductId)
    {
        Product product = new Product(inProductId, null);
        product = (Product)product.getByExample();

        if (product != null)
        {
            product.delete();
        }
    }


	public static Product getFirstProduct()
	{
		Product product = null;
		// An example with no fields set, limited to one row, gives the first stored product. An
		// empty result returns null.
		List<LocalDataObject> productList = new Product(null, null).queryByExampleWithLimit(1);
		if( productList.size() > 0 )
		{
			product = (Product)productList.get(0);
		}

		return product;
	}

	public static void registerProductPurchaseObserver(ProductPurchaseObserver productPurchaseObserver)
	{
	}

	public static void unregisterProductPurchaseObserver(ProductPurchaseObserver productPurchaseObserver)
	{
	}

	public static void unregisterProductPurchaseObserver()
	{
	}

	public void start(boolean test, Handler dynamicHandler)
	{
	}

	public void updateDataSourceProducts()
	{
	}

	public void updateDataSourceProduct(String inProductID, Product.ProductState currentState)
	{
	}

    public void restoreProducts()
	{
	}

	public void purchaseProduct(Activity context, String productId, String developerPayload)
	{
	}

	public void unbindService()
	{
	}

	public static Dialog createDialogHelp(Activity context, int titleId, int messageId)
	{
		return null;
	}

	public static Dialog createDialog(Activity context, int titleId, int messageId)
	{
        return null;
	}

	public static Dialog createDialog(Activity context, String title, String message)
	{
		return null;
	}

	private static String replaceLanguageAndRegion(String keyStr)
	{
        return keyStr;
	}

    public void handlePurchasedTransaction(String transactionResponse, Consts.PurchaseState purchaseState, String productId,
                                           String orderId, long purchaseTime, String developerPayload)
    {

    }

    public void handleFailedTransaction()
    {
		// The failure is reported only as the named event, with no product or order details.
		AppResource.getInstance().handleAppEventUsingHandler("purchaseFailure");
    }
}
