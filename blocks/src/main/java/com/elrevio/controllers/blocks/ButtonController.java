package com.elrevio.controllers.blocks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.ButtonBlock;
import com.elrevio.util.AppImage;

/**
 * Wraps a ButtonBlock in a full-size toggle or push button inside a FrameLayout. The up image wins
 * over the down image whenever only one of the two has to be shown.
 */
public class ButtonController extends BlockViewController {
	private static final String CLASS_TAG = ButtonController.class.getSimpleName();

	private ButtonBlock mBlock;
	protected ToggleButton mToggleButton;
	protected ImageButton mImageButton;
	protected FrameLayout mLayout;
	protected Bitmap mUpImage, mDownImage;
	protected boolean mToggleState;
	
	
	// ---------------------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------------------

	public ButtonController(Block block) {
		super(block);
	}

	@Override
	public ButtonBlock getBlock() {
		return (ButtonBlock)super.getBlock();
	}

	// BlockViewController
	@Override
	public View getViewLayout(AppViewControllerActivity context) {

		// Get block reference
		mBlock = getBlock();

		// Set layout (placeholder that contains toggle/image button)
		mLayout = new FrameLayout(mContext);
		
		// Set the up and down images
		if (!TextUtils.isEmpty(mBlock.getUpImage()))
			mUpImage = AppImage.getImageWithPath(mBlock.getUpImage());
		
		// Either path may be empty. Then the field keeps whatever an earlier load left in it,
		// which may still be null.
		if (!TextUtils.isEmpty(mBlock.getDownImage()))
			mDownImage = AppImage.getImageWithPath(mBlock.getDownImage());

		// Check if the button should toggle
		if (mBlock.toggles()) {
			
			// The toggle button fills the frame, so its background image is the whole visible face
			// of the button.
			mToggleButton = new ToggleButton(mContext);
			mToggleButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			mLayout.addView(mToggleButton);
			
			// Set background (up over down)
			if (mUpImage != null)
				mToggleButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mUpImage));
			else if (mDownImage != null)
				mToggleButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mDownImage));

			// The text is cleared in all three states so the platform's on/off labels never draw
			// over the image.
			mToggleButton.setText("");
			mToggleButton.setTextOff("");
			mToggleButton.setTextOn("");
			
			// Add on-click listener
			mToggleButton.setOnClickListener(new View.OnClickListener() {
				// isChecked already reflects the new state here, because the toggle flips before
				// the click listener runs.
				public void onClick(View v) {
					// On
					if (mToggleButton.isChecked()) {
						// Set down image
						if (mDownImage != null)
							mToggleButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mDownImage));
						else if (mUpImage != null)
							mToggleButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mUpImage));
						// Events go out only if the block declares a handler. The frame layout is
						// passed as the source view.
						if (mBlock.handlesEvent("buttonDown")) {
							mBlock.handleEvent(mContext, "buttonDown", mLayout);
						}						
					}
					// Off
					else {
						// Set up image
						if (mUpImage != null)
							mToggleButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mUpImage));
						else if (mDownImage != null)
							mToggleButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mDownImage));
						if (mBlock.handlesEvent("buttonUp")) {
							mBlock.handleEvent(mContext, "buttonUp", mLayout);
						}						
					}
				}
			});
		} 
		// Button push
		else {
			// A push button is chosen whenever the block does not toggle.
			mImageButton = new ImageButton(mContext);
			mImageButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			mLayout.addView(mImageButton);
			
			// Set background (up over down)
			if (mUpImage != null) 
				mImageButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mUpImage));
			else if (mDownImage != null)
				mImageButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mDownImage));

			// Add touch listener
			mImageButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// ACTION_DOWN and ACTION_UP are compared against the full action value, so
					// secondary-pointer events never match either check.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// Set down image
						if (mDownImage != null)
							mImageButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mDownImage));
						else if (mUpImage != null)
							mImageButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mUpImage));
						if (mBlock.handlesEvent("buttonDown")) {
							mBlock.handleEvent(mContext, "buttonDown", mLayout);
						}						
					}
					// ACTION_CANCEL is treated like ACTION_UP, so a cancelled touch restores the up
					// image. It fires buttonUp only to end a press that buttonDown began; a
					// buttonUp alone acts as a click, which a cancelled touch is not.
					if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						// Set up image
						if (mUpImage != null)
							mImageButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mUpImage));
						else if (mDownImage != null)
							mImageButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mDownImage));
						if (mBlock.handlesEvent("buttonUp") && (event.getAction() == MotionEvent.ACTION_UP || mBlock.handlesEvent("buttonDown"))) {
							mBlock.handleEvent(mContext, "buttonUp", mLayout);
						}						
					}
					// Returning false leaves the event unconsumed, so the button's own press
					// handling still runs.
					return false;
				}
			});
		}

		// Set background (ie image, element etc)
		setLayoutBackground(context, mLayout, block);
		
		return mLayout;
	}

	// BlockViewController
	@Override
	public void refreshView() {
		// Set the up and down images
		if (!TextUtils.isEmpty(mBlock.getUpImage()))
			mUpImage = AppImage.getImageWithPath(mBlock.getUpImage());
		
		// refreshView depends on getViewLayout having run first. mBlock and the buttons are only
		// assigned there.
		if (!TextUtils.isEmpty(mBlock.getDownImage()))
			mDownImage = AppImage.getImageWithPath(mBlock.getDownImage());
		
		// toggles() is read again here, so it must still match the value used at layout time.
		// Otherwise the button field read below is null.
		if (mBlock.toggles()) {
			// Set to off and set up background image
			mToggleButton.setChecked(false);
			if (mUpImage != null)
				mToggleButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mUpImage));
			else if (mDownImage != null)
				mToggleButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mDownImage));
		} else {
			// Set background (up over down)
			if (mUpImage != null) 
				mImageButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mUpImage));
			else if (mDownImage != null)
				mImageButton.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mDownImage));
		}
	}
}
