/*
 * Provides a lazily created singleton whose billing calls each write one log message and return.
 * isOwned always returns false, so any product checked through it reads as not owned.
 */
package com.elrevio.managers;

import android.app.Activity;
import android.content.Intent;

public class EsInAppBillingMgr
{
	private EsInAppBillingMgr(){}

	private static EsInAppBillingMgr	mSingletonInstance	= null;

	/**
	 * The first call creates the instance and logs; later calls return the same object.
	 */
	public static EsInAppBillingMgr instance()
	{
		// Force singletonenforcer
		if (mSingletonInstance == null)
		{
			LogMgr.verbose("BLANK CLASS CALLED!  THIS SHOULD NEVER HAPPEN! EsInAppBillinMgr", "instance created");
			mSingletonInstance = new EsInAppBillingMgr();			
		}
		return mSingletonInstance;
	}


	public void start()
	{
		LogMgr.verbose("BLANK CLASS CALLED!  THIS SHOULD NEVER HAPPEN! EsInAppBillingMgr.start()", "Starting IAB, running startSetup on the mIabHelper");
		return;
	}
	
	public void buyOnetimeProduct(Activity inActivity, String inProductId, String completionString)
	{
		LogMgr.error("EsInAppBillingMgr.java", "buyOnetimeProduct tempBlankClasses called");
		return;
	}

	public void buySubscription(Activity inActivity, String inProductId, String inCompletionString)
	{
		LogMgr.error("EsInAppBillingMgr.java", "buySubscription tempBlankClasses called");
		return;
	}

	public void consume(int inProductId)
	{
		LogMgr.error("EsInAppBillingMgr.java", "consume tempBlankClasses called");
		return;
	}
	
	public boolean isOwned(Integer iProductSku)
	{
		// The %d format takes the Integer directly, and a null sku is printed as "null".
		LogMgr.verbose("EsInAppBilling BLANK CLASS called", String.format("Returning false from isOwned for product: %d", iProductSku));
		return false;
	}
	
	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		LogMgr.error("EsInAppBilling BLANK CLASS called", "handleActivityResult(...)");
		return;
	}
}
