/*
 * Reacts to in-app billing callbacks by logging them and passing outcomes to the ProductMgr
 * singleton. A purchase request the server accepts shows a progress dialog on the current
 * activity. A user cancel is only logged, and any other response code marks the transaction
 * failed. Purchase state changes reach ProductMgr only when the state is PURCHASED, while billing
 * support and restore results are only logged.
 */
package com.elrevio.other.inapppurchase;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.elrevio.AppResource;
import com.elrevio.R;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.ProductMgr;
import com.elrevio.other.inapppurchase.Consts.PurchaseState;
import com.elrevio.other.inapppurchase.Consts.ResponseCode;
import com.elrevio.services.BillingService.RequestPurchase;
import com.elrevio.services.BillingService.RestoreTransactions;
import com.elrevio.util.Util;

public class ProductPurchaseObserver extends PurchaseObserver
{
	private static final String TAG = ProductPurchaseObserver.class.getSimpleName();

	public ProductPurchaseObserver(Handler handler)
	{
		super(handler);
	}
	

	@Override
	public void onBillingSupported(boolean supported)
	{ 
		// The level check guards the message building, so the string concatenation is skipped when
		// INFO logging is off.
		if (LogMgr.isLoggable(Log.INFO)) 
			LogMgr.info(TAG, "supported: " + supported);
		
		// Unsupported billing is only logged as an error; nothing else reacts to it here.
		if (!supported)
			LogMgr.error(TAG, "Billing not supported");
	}


	@Override
	public void onPurchaseStateChange(String transactionResponse, PurchaseState purchaseState,
			String itemId, String orderId, long purchaseTime, String developerPayload)
	{
		if (LogMgr.isLoggable(Log.INFO)) 
			LogMgr.info(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
		
		// Any state other than PURCHASED is only logged and goes no further.
		if (purchaseState == PurchaseState.PURCHASED)
		{
			ProductMgr.getInstance().handlePurchasedTransaction(transactionResponse, purchaseState, itemId, orderId, purchaseTime, developerPayload);
		}
	}


	@Override
	public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode)
	{
		if (LogMgr.isLoggable(Log.INFO)) 
			LogMgr.info(TAG, request.mProductId + ": " + responseCode);
		
		if (responseCode == ResponseCode.RESULT_OK) 
		{
			if (LogMgr.isLoggable(Log.INFO)) 
				LogMgr.info(TAG, "purchase was successfully sent to server");

			// The dialog is skipped when no activity is registered as current, so no progress is
			// shown then.
			Activity activity = AppResource.getInstance().getCurrentActivity();
			if (activity != null)
				Util.showDialog(activity, 21234125, 
						ProductMgr.createDialog(activity, R.string.billing_process_title, R.string.billing_process_message));
		} 
		else if (responseCode == ResponseCode.RESULT_USER_CANCELED)
		{
			if (LogMgr.isLoggable(Log.INFO))
				LogMgr.info(TAG, "user canceled purchase");
		}
		else
		{
			// Every response code other than OK or user cancel lands here.
			ProductMgr.getInstance().handleFailedTransaction();
			if (LogMgr.isLoggable(Log.INFO))
				LogMgr.info(TAG, "purchase failed");
		}
	}


	@Override
	public void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode)
	{
		if (responseCode == ResponseCode.RESULT_OK)
		{
			if (LogMgr.isLoggable(Log.INFO))
				LogMgr.info(TAG, "completed RestoreTransactions request");
		}
		else
		{
			if (LogMgr.isLoggable(Log.INFO))
				LogMgr.info(TAG, "RestoreTransactions error: " + responseCode);
		}
	}
}
