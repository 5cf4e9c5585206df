package com.elrevio.services;

/**
 * The requests sent to the in-app billing service, as handed back to a PurchaseObserver.
 */
public class BillingService
{
	public static class RequestPurchase
	{
		/**
		 * Set once in the constructor and read directly by the observer.
		 */
		public final String mProductId;

		public RequestPurchase(String productId)
		{
			mProductId = productId;
		}
	}

	public static class RestoreTransactions
	{
	}
}
