/*
 * Integer copies of system UI visibility bits, plus the API level that LightsOutModeHandler checks
 * before choosing the KitKat implementation.
 */
package com.mideno.utils;

public class Constants {
	public static final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 0x00000100;
	public static final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 0x00000200;
	public static final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 0x00000400;
	public static final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 0x00000002 ;
	public static final int SYSTEM_UI_FLAG_FULLSCREEN = 0x00000004;

	public static final int SYSTEM_UI_FLAG_IMMERSIVE = 2048;
	
    public static final int KITKAT = 19;

}
