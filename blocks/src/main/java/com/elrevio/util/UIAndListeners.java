/*
 * Shares listeners that give ImageButtons pressed and focused feedback. On touch-down or focus
 * gain the button is dimmed to alpha 200 and given the system list selector background; on
 * touch-up or focus loss it returns to full alpha and a transparent background. Both listeners
 * cast the view, so they must only be attached to ImageButtons.
 */
package com.elrevio.util;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.elrevio.AppResource;

/**
 * Static touch and focus listeners for image buttons.
 */

public class UIAndListeners {
	public static View.OnTouchListener imageButtonOnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			
			ImageButton ib = (ImageButton) v;
			switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: 
                ib.setAlpha(200);
                ib.setBackgroundDrawable(AppResource.getInstance().getBaseContext().getResources().getDrawable(android.R.drawable.list_selector_background));
                break;
            case MotionEvent.ACTION_UP:
            	ib.setAlpha(255);
                ib.setBackgroundColor(Color.TRANSPARENT);
           default:
                break;
            }
			// Returning false leaves the event unconsumed, so the button's normal click handling
			// still runs.
			return false;
		}
	};
	
	public static View.OnFocusChangeListener imageButtonOnFocusChangeListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			ImageButton ib = (ImageButton) v;
			if (hasFocus) {
                ib.setAlpha(200);
                ib.setBackgroundDrawable(AppResource.getInstance().getBaseContext().getResources().getDrawable(android.R.drawable.list_selector_background));
			} else {
				// Focus loss also clears any color filter, which touch-up does not.
				ib.setColorFilter(null);
				ib.setAlpha(255);
                ib.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	};
}
