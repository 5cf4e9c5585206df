/*
 * Callback that receives the width and height measure specs from a view's measure pass.
 */
package com.elrevio.other.listener;

public interface OnMeasureListener
{
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
