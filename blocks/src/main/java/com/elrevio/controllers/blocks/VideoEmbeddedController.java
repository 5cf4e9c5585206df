/*
 * Adds an in-app full-screen toggle to an embedded video player. Turning it on detaches the
 * player's root frame from its parent and remembers the parent and index. The frame then becomes
 * the activity's content, directly or inside a centered wrapper sized to the block's full-screen
 * height. The status bar is hidden when shown, and landscape is requested. Turning it off reverses
 * these steps and reinserts the frame where it was. revertEmbeddedFullScreen leaves full screen by
 * unchecking the toggle, so the same listener does the work.
 */
package com.elrevio.controllers.blocks;

import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.elrevio.R;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.VideoBlock;
import com.elrevio.models.blocks.VideoEmbeddedBlock;

public class VideoEmbeddedController extends VideoController {
	
	/**
	 * Set only when controls are shown, the video is not a layer and maximize is allowed;
	 * otherwise null, which makes revertEmbeddedFullScreen do nothing.
	 */
	private ToggleButton button;
	/**
	 * Parent and child index of the root frame, captured on entering full screen and used on exit
	 * to put the frame back in the same slot.
	 */
	private ViewGroup viewParent;
	private int videoIndexInParent;
	/**
	 * Recorded only when entering full screen had to switch away from a non-landscape request.
	 */
	private int previousOrientation;
	/**
	 * Side image buttons that were visible in the layout, kept so they can be shown in full screen
	 * and hidden again; null otherwise.
	 */
	private View leftButton;
	private View rightButton;
	/**
	 * Built on the first full-screen entry that uses a custom height and reused afterwards; its
	 * weighted blank view stays after the frame, which is inserted at index 0.
	 */
	private LinearLayout mWrapperFrame;

	@Override
	protected boolean isEmbeddedVideo() {
		return true;
	}

	public VideoEmbeddedController(Block block) {
		super(block);
	}
	
	protected void revertEmbeddedFullScreen() {
		if (mIsEmbeddedFullScreen && button != null) {
			// Will call onChecked - and "full screen" mode will be revoked.
			button.setChecked(false); 
		}
	}
	
	@Override
	protected void createControllerView() {
		super.createControllerView();
		
		if (!getBlock().showControlsNone() && !mIsLayer && !((VideoBlock)block).hideMaximizeButton()) {
			button = (ToggleButton)mControlLayout.findViewById(R.id.video_toggle_fullscreen);
			button.setVisibility(View.VISIBLE);

			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					//If the screen changes, just stop the video...
					mVideoView.pause();
					// The position is saved on either change because the video view is about to be
					// moved to another parent.
					mCurrentVidPos = mVideoView.getCurrentPosition();
					
					if (isChecked) {
						//Using embedded fullscreen
						mIsEmbeddedFullScreen = true;

	                	hideControls();
	                	
	                	// left/right buttons are hidden. So show them in full screen mode.
	                	if (leftButton != null) {
	                		leftButton.setVisibility(View.VISIBLE);
	                	}
	                	
	                	if (rightButton != null) {
	                		rightButton.setVisibility(View.VISIBLE);
	                	}
	                	
	                	// The parent and index are read before removal, since after removal the
	                	// frame no longer has a parent.
	                	viewParent = (ViewGroup)mRootFrame.getParent();
						videoIndexInParent = viewParent.indexOfChild(mRootFrame);

						// A view that still has a parent cannot become content or be added
						// elsewhere, so it is removed first.
						viewParent.removeView(mRootFrame);

						
						if (getBlock().getFullScreenVideoHeight() > 0) {
							
							if (mWrapperFrame == null) {
								mWrapperFrame = new LinearLayout(mContext);
								mWrapperFrame.setOrientation(LinearLayout.VERTICAL);
								mWrapperFrame.setGravity(Gravity.CENTER_HORIZONTAL);
								// vertical placement is taken care of with expanding blank view.
								mWrapperFrame.addView(new View(mContext),
										new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0f));
							}
							
							// Resize the video player...
							mWrapperFrame.addView(mRootFrame, 0, 
									new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getBlock().getFullScreenVideoHeight()));
							
							mRootFrame.getLayoutParams().height = getBlock().getFullScreenVideoHeight();
							mRootFrame.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
							
							mContext.setContentView(mWrapperFrame);
							
						} else {
							mContext.setContentView(mRootFrame);
						}

						if (mContext.showStatusBar()) {
							// Hide the status bar.
							mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
						}

						// Example: a portrait request is remembered and replaced by landscape; if
						// landscape was already requested, nothing is recorded.
						if (mContext.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
							previousOrientation = mContext.getRequestedOrientation();
							mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
						
					} else {
						//Return from embbedded mode;
						mIsEmbeddedFullScreen = false;
						
						hideControls();
						
						if (leftButton != null) {
	                		leftButton.setVisibility(View.GONE);
	                	}
	                	
	                	if (rightButton != null) {
	                		rightButton.setVisibility(View.GONE);
	                	}

						if (mContext.showStatusBar()) {
							mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
						}

						if (previousOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
							// Restore the orientation that was replaced when entering full screen.
							mContext.setRequestedOrientation(previousOrientation);
						}
						
						// Mirrors the entry branch: only when the wrapper was used is the frame
						// taken out of it and set back to fill its parent.
						if (getBlock().getFullScreenVideoHeight() > 0) {
							mWrapperFrame.removeView(mRootFrame);
							mRootFrame.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
							mRootFrame.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
						}							
						
						mContext.restoreRootContentView();
						// Reinserting at the saved index keeps the frame's order among its
						// siblings.
						viewParent.addView(mRootFrame, videoIndexInParent);
						
					}
				}
			});
		}
	}


	@Override
	protected void initControllerView(View v) {
		super.initControllerView(v);

		// The toggle starts invisible here; createControllerView shows it only when maximize is
		// allowed.
		mControlLayout.findViewById(R.id.video_toggle_fullscreen).setVisibility(View.INVISIBLE);
		
		if (!mIsLayer) {
			leftButton = (ImageButton)v.findViewById(R.id.leftimage);
			// Only buttons visible in the layout are kept and hidden; missing or already hidden
			// ones become null, so full screen never reveals them.
			if (leftButton != null && leftButton.getVisibility() == View.VISIBLE) {
				leftButton.setVisibility(View.GONE);
			} else {
				leftButton = null;
			}

			rightButton = (ImageButton)v.findViewById(R.id.rightimage);
			if (rightButton != null && rightButton.getVisibility() == View.VISIBLE) {
				rightButton.setVisibility(View.GONE);
			} else {
				rightButton = null;
			}
		}

		int color = ((VideoEmbeddedBlock)block).getControlsBackgroundColor();
		View mediaController = v.findViewById(R.id.media_controller);
		// A color of zero is treated as unset and leaves the controller's default background.
		if (mediaController != null && color != 0) {
			mediaController.setBackgroundColor(color);
		}
	}

}
