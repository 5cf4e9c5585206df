/*
 * Callbacks for how an OAuth authorization attempt ends: cancelled, failed or verified.
 */
package com.elrevio.other.listener;

public interface AuthorizationListener
{
	public void didCancelLogin();
	
	public void didFailWithError(String error);
	
	public void didFinishWithOauthVerifier(String oauthVerifier);
}
