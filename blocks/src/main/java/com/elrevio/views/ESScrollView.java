package com.elrevio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroll view that a stack layout puts its blocks in when they outgrow it.
 */
public class ESScrollView extends ScrollView {

	/**
	 * These two constructors cover creation from code and from layout XML.
	 */
	public ESScrollView(Context context) {
		super(context);
	}

	public ESScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
