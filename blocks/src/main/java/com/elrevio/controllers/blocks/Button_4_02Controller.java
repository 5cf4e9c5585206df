package com.elrevio.controllers.blocks;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ButtonBlock;
import com.elrevio.util.AppImage;

/**
 * Same view as Button_4_01Controller. It skips loading a down image that equals the up image, uses
 * a separate state-list builder, and installs a click listener when no up/down handling is needed.
 */
public class Button_4_02Controller extends Button_4_01Controller {
	private final String TAG = Button_4_02Controller.class.getSimpleName();


	// ---------------------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------------------

	public Button_4_02Controller(Block block) {
		super(block);
	}

	// BlockViewController
	@Override
	public void refreshView() {
		// Reset toggle state
		mToggleState = false;

		// Reset images
		mUpImage = null;
		mDownImage = null;

		// Get block
		ButtonBlock block = getBlock();

		// Get path to up image
		String upImg = block.getUpImage();
		// An empty up path returns with both images null, leaving the previous drawable on the
		// button.
		if (!TextUtils.isEmpty(upImg)) {
			// Get image
			mUpImage = AppImage.getImageWithPath(upImg);

			// Get path to down image
			String downImg = block.getDownImage();

			// If button does NOT toggle
			if (!block.toggles()) {
				// Can't continue without up image
				if (mUpImage == null)
					return;

				// Only load a down image that differs from the up image
				if (!TextUtils.isEmpty(downImg) && !downImg.equals(upImg))
					mDownImage = AppImage.getImageWithPath(downImg);

				// Create drawables
				BitmapDrawable upDrawable = new BitmapDrawable(mContext.getResources(), mUpImage);
				// downDrawable is null when the down path is empty or identical to the up path.
				BitmapDrawable downDrawable = (mDownImage != null) ? new BitmapDrawable(mContext.getResources(), mDownImage) : null;

				// Create state list drawable
				Drawable stateDrawable = AppImage.getStateListDrawableButton402(mContext, upDrawable, downDrawable, downDrawable);
				// Only this non-toggling branch installs a state-list drawable. Toggles swap
				// bitmaps on release instead.
				mButton.setImageDrawable(stateDrawable);
			}
			// Button toggles
			else {
				// If down image is missing set it to up image
				if (!TextUtils.isEmpty(downImg))
					mDownImage = AppImage.getImageWithPath(downImg);
				else
					mDownImage = AppImage.getImageWithPath(upImg);

				// Set image
				if (mUpImage != null)
					mButton.setImageBitmap(mUpImage);
			}

			// Check for errors (can't have both up and down image be null)
			if (mUpImage == null && mDownImage == null)
				LogMgr.error(TAG, "Missing up and down images");
		} 
		// Error
		else {
			LogMgr.warn(TAG, "Up Image should never be empty");
		}
	}

	// BlockViewController
	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		// Create image button
		mButton = new ImageButton(context);
		// This must match the parent class's setup, since both classes share mButton.
		mButton.setScaleType(ImageView.ScaleType.CENTER);
		mButton.setBackgroundDrawable(null);

		// If the button toggles or is "push" (i.e. has a up and down state)
		boolean push = (getBlock().toggles() || getBlock().handlesEvent("buttonDown") || getBlock().handlesEvent("buttonUp"));

		// If the button is push (both down and up touch listeners need to be defined)
		if (push) {
			// Add touch listener to button
			mButton.setOnTouchListener(new View.OnTouchListener() {
				// Need to support multi-touch
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// This is the same down/up handling as the parent listener. The two should be
					// changed together.
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_POINTER_DOWN: {
							if (!getBlock().toggles()) {
								if (getBlock().handlesEvent("buttonDown")) {
									eventTriggered();
									getBlock().handleEvent(mContext, "buttonDown", view);
								}
							}
							break;
						}
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_POINTER_UP: {
							// Toggle
							if (getBlock().toggles()) {
								mToggleState = !mToggleState;
								if (mToggleState) {
									if (mDownImage != null)
										mButton.setImageBitmap(mDownImage);
									if (getBlock().handlesEvent("buttonDown")) {
										eventTriggered();
										getBlock().handleEvent(mContext, "buttonDown", view);
									}
								} else {
									if (mUpImage != null)
										mButton.setImageBitmap(mUpImage);
									if (getBlock().handlesEvent("buttonUp")) {
										eventTriggered();
										getBlock().handleEvent(mContext, "buttonUp", view);
									}
								}
							}
							// Momentary
							else {
								if (getBlock().handlesEvent("buttonUp")) {
									eventTriggered();
									getBlock().handleEvent(mContext, "buttonUp", view);
								}
							}
							break;
						}
					}
					return false;
				}
			});
		}
		// Not push
		else {
			// Add on-click listener
			mButton.setOnClickListener(new View.OnClickListener() {
				// The click listener is only installed when the block neither toggles nor handles
				// button events. Then a tap just reports the event.
				@Override
				public void onClick(View v) {
					// Trigger but no need to set anything
					eventTriggered();					
				}
			});
		}

		// Layout with button
		FrameLayout layout = new FrameLayout(context);
		layout.addView(mButton);

		// Set background image or color
		setLayoutBackground(context, layout, block);

		// Set layout border
		if (getBlock().getBorderWidth() > 0) {
			GradientDrawable mBackground = new GradientDrawable();
			mBackground.setShape(GradientDrawable.RECTANGLE);
			mBackground.setStroke(getBlock().getBorderWidth(), getBlock().getBorderColor());
			mBackground.setCornerRadius(getBlock().getCornerRadius());
			mBackground.setColor(Color.TRANSPARENT);

			View view = new View(context);				
			view.setBackgroundDrawable(mBackground);

			layout.addView(view);
		}

		// Return view
		return layout;
	}
}
