/*
 * Callbacks that LightsOutModeHandler calls when the lights are turned on or off.
 */
package com.mideno.utils;

public interface OnLightsOutListener {
	public void lightsOn();
	
	public void lightsOff();
}
