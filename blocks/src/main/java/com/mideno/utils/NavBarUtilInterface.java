/*
 * Contract for detecting whether the device shows an on-screen navigation bar.
 */
package com.mideno.utils;

public interface NavBarUtilInterface {
	public boolean hasNavBar();
}
