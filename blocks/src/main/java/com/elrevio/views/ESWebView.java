/*
 * A WebView that forwards key releases to its hosting Activity, whose context must be an Activity,
 * and consumes them.
 */
package com.elrevio.views;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

public class ESWebView extends WebView {
	
	public ESWebView (Context context) {
		super (context);
	}
	
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event) {
        // Only the back key is passed on, yet every key-up returns true, so the WebView never
        // handles a release itself.
        if (KeyEvent.KEYCODE_BACK == keyCode)
        	((Activity) getContext()).onKeyUp(keyCode, event);
		return true;
	}
	
	@Override
	public boolean onKeyPreIme (int keyCode, KeyEvent event) {
		boolean retValue;
		// Before the input method sees it, any key release goes to the Activity and is consumed;
		// other actions take the default path.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			((Activity) getContext()).onKeyUp(keyCode, event);
			retValue = true;
		}
		else
			retValue = super.onKeyPreIme(keyCode, event);
		return retValue;
	}

}
