/*
 * Declares the callbacks a billing client implements for support checks, purchase state changes
 * and request answers. The handler given at construction is kept for subclasses; nothing in this
 * class posts to it.
 */
package com.elrevio.other.inapppurchase;

import android.os.Handler;

import com.elrevio.other.inapppurchase.Consts.PurchaseState;
import com.elrevio.other.inapppurchase.Consts.ResponseCode;
import com.elrevio.services.BillingService.RequestPurchase;
import com.elrevio.services.BillingService.RestoreTransactions;

/**
 * Receives the billing service's answers; the handler is the thread they are meant to be run on.
 */
public abstract class PurchaseObserver
{
	protected final Handler mHandler;

	public PurchaseObserver(Handler handler)
	{
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	/**
	 * Receives the purchase state as a Consts.PurchaseState value together with the item, order,
	 * time and payload strings of one transaction.
	 */
	public abstract void onPurchaseStateChange(String transactionResponse, PurchaseState purchaseState,
			String itemId, String orderId, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);
}
