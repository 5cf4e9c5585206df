package com.elrevio.controllers.blocks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
 * Image-only button that fires "buttonDown" and "buttonUp" block events. It runs either momentary
 * or as a toggle, and the toggle state is held in mToggleState.
 */
public class Button_4_01Controller extends BlockViewController {
	private static final String CLASS_TAG = Button_4_01Controller.class.getSimpleName();

	// Image button
	protected ImageButton mButton;

	protected Bitmap mUpImage, mDownImage;
	protected boolean mToggleState;

	// ---------------------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------------------

	public Button_4_01Controller(Block block) {
		super(block);
	}

	@Override
	public ButtonBlock getBlock() {
		return (ButtonBlock)super.getBlock();
	}

	// BlockViewController
	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		// Create image button
		mButton = new ImageButton(context);
		// The background is cleared so the bitmap alone is drawn, centred and unscaled.
		mButton.setScaleType(ImageView.ScaleType.CENTER);
		mButton.setBackgroundDrawable(null);

		// Add touch listener to button
		mButton.setOnTouchListener(new View.OnTouchListener() {
			// Need to support multi-touch
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// getAction is compared without masking, so pointer-down/up events that carry a
				// pointer index above 0 fall through the switch.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN: {
						// A toggle fires nothing on press. It flips and fires only on release.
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
							// Each release flips the state. The first release sets it true, which
							// shows the down image and sends "buttonDown".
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
				// The event is not consumed, so ImageButton's pressed state still updates and
				// drives the state-list drawable.
				return false;
			}
		});

		// Layout with button
		FrameLayout layout = new FrameLayout(context);
		layout.addView(mButton);

		// Set background image or color
		setLayoutBackground(context, layout, block);

		// Set layout border
		if (getBlock().getBorderWidth() > 0) {
			// The border sits on a transparent overlay view added after the button, so it draws on
			// top of the image.
			GradientDrawable mBackground = new GradientDrawable();
			mBackground.setShape(GradientDrawable.RECTANGLE);
			mBackground.setStroke(getBlock().getBorderWidth(), getBlock().getBorderColor());
			mBackground.setCornerRadius(getBlock().getCornerRadius());
			// A fill colour of 0 keeps the inside of the border transparent.
			mBackground.setColor(Color.TRANSPARENT);

			View view = new View(context);				
			view.setBackgroundDrawable(mBackground);

			layout.addView(view);
		}

		// Return view
		return layout;
	}

	// BlockViewController
	@Override
	public void refreshView() {
		// Reset toggle state
		mToggleState = false;

		// Reset images
		mUpImage = null;
		// Both images are reset, so a path removed from the block clears its bitmap instead of
		// keeping the old one.
		mDownImage = null;

		// Get block
		ButtonBlock block = getBlock();

		// Get path to up image
		String upImg = block.getUpImage();
		// An up image path is required. Without one, nothing is set on the button and only a
		// warning is logged.
		if (!TextUtils.isEmpty(upImg)) {
			// Get image
			mUpImage = AppImage.getImageWithPath(upImg);

			// Get path to down image
			String downImg = block.getDownImage();

			// If button does NOT toggle
			if (!block.toggles()) {
				// downImg is loaded without an emptiness check here, unlike the toggle branch
				// below.
				mDownImage = AppImage.getImageWithPath(downImg);

				// Can't continue without up image
				if (mUpImage == null)
					return;

				// Create drawables
				BitmapDrawable upDrawable = new BitmapDrawable(mContext.getResources(), mUpImage);
				// The down drawable may be null. It is passed for two of the state slots.
				BitmapDrawable downDrawable = (mDownImage != null) ? new BitmapDrawable(mContext.getResources(), mDownImage) : null;

				// Create state list drawable
				mButton.setImageDrawable(AppImage.getStateListDrawable(mContext, upDrawable, downDrawable, downDrawable));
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
				LogMgr.error(CLASS_TAG, "Missing up and down images");
		} 
		// Error
		else {
			// In this case the button keeps whatever image it had before.
			LogMgr.warn(CLASS_TAG, "Up Image should never be empty");
		}
	}
}
