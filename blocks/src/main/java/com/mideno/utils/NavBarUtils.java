/*
 * Picks a detector once by SDK level and delegates hasNavBar to it. From API 14 it uses the ICS
 * key check; below that it always reports no nav bar.
 */
package com.mideno.utils;

import android.content.Context;
import android.os.Build;

public class NavBarUtils {

	private final NavBarUtilInterface impl;

	public NavBarUtils(Context context) {

    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    		impl = new NavBarUtilICS(context);
    	} else {
    		impl = new NavBarUtilBasic();
    	}
	}

	public boolean hasNavBar() {
		return impl.hasNavBar();
	}

}
