/*
 * Fallback detector used before API 14, which always reports no on-screen nav bar.
 */
package com.mideno.utils;

public class NavBarUtilBasic implements NavBarUtilInterface {

	@Override
	public boolean hasNavBar() {
		return false;
	}

}
