package com.elrevio.other.inapppurchase;

/**
 * Codes of the in-app billing service: the answer to a request and the state of a purchase.
 */
public class Consts
{
	/**
	 * The result of a billing request, as passed to onRequestPurchaseResponse and
	 * onRestoreTransactionsResponse.
	 */
	public enum ResponseCode
	{
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_ERROR
	}

	public enum PurchaseState
	{
		PURCHASED,
		CANCELED,
		REFUNDED
	}
}
