/*
 * Single-method callback that receives a left and top coordinate pair.
 */
package com.elrevio.other.listener;

public interface LayoutListener
{
	public void measure(int left, int top);
}
