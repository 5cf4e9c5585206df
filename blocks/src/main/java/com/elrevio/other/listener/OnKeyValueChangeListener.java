/*
 * Funnels string and float values into one abstract int handler. Strings pass through
 * Util.zeroIfNotValid first, and floats are truncated toward zero, so 2.9f becomes 2.
 */
package com.elrevio.other.listener;

import com.elrevio.util.Util;

public abstract class OnKeyValueChangeListener 
{
	public void valueChanged(String num, int keyCode)
	{
		valueChanged(Util.zeroIfNotValid(num), keyCode);
	}
	
	public void valueChanged(float num, int keyCode)
	{
		valueChanged((int) num, keyCode);
	}
	
	public abstract void valueChanged(int num, int keyCode);
}
