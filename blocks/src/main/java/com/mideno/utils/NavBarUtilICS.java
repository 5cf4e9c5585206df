/*
 * Infers an on-screen navigation bar when the device has neither a permanent menu key nor a
 * hardware back key. The context is kept for the ViewConfiguration lookup.
 */
package com.mideno.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

@TargetApi(14)
public class NavBarUtilICS implements NavBarUtilInterface {

	private Context mContext;
	
	public NavBarUtilICS(Context context) {
		mContext = context;
	}

	@Override
	public boolean hasNavBar() {
		boolean hasMenuKey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return (!hasMenuKey && !hasBackKey);
	}

}
