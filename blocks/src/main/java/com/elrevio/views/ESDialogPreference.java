package com.elrevio.views;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 *  This class is essentially a DialogPreference.
 *  The negative button in the default layout 
 *  is hidden here by clearing its text.
 */
public class ESDialogPreference extends DialogPreference {
	public ESDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Clearing the text hides the negative button in the default dialog layout.
		setNegativeButtonText("");
	}
}
