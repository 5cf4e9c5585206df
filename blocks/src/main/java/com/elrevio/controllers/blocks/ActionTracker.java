/*
 * Callbacks for each stage of an ad request and load, passing its response, URL or error.
 */
package com.elrevio.controllers.blocks;

public interface ActionTracker 
{
	void onAdRequestStarted();
	void onAdResponseReceived(String response);
	void onAdLoadingFinished(String url);
	void onAdLoadingStarted();
	void onAdLoadingFailed(String error);
	
}
