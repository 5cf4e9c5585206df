/*
 * Measures children as a normal LinearLayout, then passes the resulting width and height to an
 * optional LayoutListener on every measure pass.
 */
package com.elrevio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elrevio.other.listener.LayoutListener;

public class ESLinearLayout extends LinearLayout {

	private LayoutListener mListener;
	
	public ESLinearLayout(Context context) {
		super(context);
	}
	
	public ESLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutListener(LayoutListener listener){
		mListener= listener;
	}
	
	public LayoutListener getLayoutListener(){
		return mListener;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = this.getMeasuredWidth();
		int measuredHeight = this.getMeasuredHeight();
		
		if(mListener!=null){
			mListener.measure(measuredWidth, measuredHeight);
		}
		// The size is read before the callback and set again after it, so the view keeps exactly
		// the dimensions the listener was given.
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
}
