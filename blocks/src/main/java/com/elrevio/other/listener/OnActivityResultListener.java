/*
 * Callback with the same shape as Activity.onActivityResult: request code, result code and result
 * Intent.
 */
package com.elrevio.other.listener;

import android.content.Intent;

public interface OnActivityResultListener 
{
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
