package com.elrevio.other.popups;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A popup showing a block's view over the screen, below its anchor view. With a background it
 * sits on a dark panel; a touch outside it dismisses it.
 */
public class PopupWindow {
	/**
	 * Dark grey at alpha 230 of 255, so the panel is nearly opaque.
	 */
	private static final int BACKGROUND_COLOR = Color.argb(230, 40, 40, 40);
	private final android.widget.PopupWindow mWindow;
	private View mAnchor;
	private boolean mUsesBackground;

	public PopupWindow(View anchor) {
		mAnchor = anchor;
		mWindow = new android.widget.PopupWindow(anchor.getContext());
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setTouchable(true);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
	}

	public void setAnchor(View anchor) {
		mAnchor = anchor;
	}

	public void setUsesBackground(boolean usesBackground) {
		mUsesBackground = usesBackground;
	}

	public void setContentView(View contentView) {
		mWindow.setContentView(contentView);
	}

	public void show() {
		// The background is set on every show, so a change made through setUsesBackground takes
		// effect on the next show.
		mWindow.setBackgroundDrawable(new ColorDrawable(mUsesBackground ? BACKGROUND_COLOR : Color.TRANSPARENT));
		// Without a window token the anchor is not attached to a window, so the popup is centred
		// on the anchor's root view instead.
		if (mAnchor.getWindowToken() != null) {
			mWindow.showAsDropDown(mAnchor);
		} else {
			mWindow.showAtLocation(mAnchor.getRootView(), Gravity.CENTER, 0, 0);
		}
	}

	/** Moves a shown popup back under its anchor, after the anchor moved. */
	public void updatePopupPosition() {
		if (mWindow.isShowing()) {
			// Keeps the current size and only moves the popup.
			mWindow.update(mAnchor, mWindow.getWidth(), mWindow.getHeight());
		}
	}

	public void dismiss() {
		if (mWindow.isShowing()) {
			mWindow.dismiss();
		}
	}
}
