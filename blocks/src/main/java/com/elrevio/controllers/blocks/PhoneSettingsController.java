/*
 * Shows a brightness SeekBar with an optional text label for a PhoneSettingsBlock. Each progress
 * change is applied to the current activity's window and, when permitted, to the system brightness
 * setting. getViewLayout builds the views and registers this controller as the bar's listener.
 * onProgressChanged stores the value and calls setBrightness. refreshView writes the stored value
 * back to the bar, so getViewLayout must have created the bar first.
 */
package com.elrevio.controllers.blocks;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.PhoneSettingsBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Util;

/*
 * Phone Settings Block
 */
public class PhoneSettingsController extends BlockViewController  implements  SeekBar.OnSeekBarChangeListener{
	
	//=====================================================================================
	// Member variables
	//=====================================================================================
	
	private RelativeLayout mLayout;
	private AppViewControllerActivity mContext;
	private 	SeekBar mSeekBar;
	private FontSpec mFontSpec;
	private PhoneSettingsBlock mBlock;
	private int defaultBrightness = 75;
	
	/**
	 * Lower and upper bounds given to Util.mapFloatValue for the window brightness fraction, which
	 * keeps the lowest bar position above full darkness.
	 */
	private float minSettings = 15/100f;
	private float maxSettings = 100/100f;
	/**
	 * Last progress reported by the bar, starting at 100; refreshView restores it.
	 */
	private int mPreviousProgress = 100;
	
	//=====================================================================================
	// Member functions
	//=====================================================================================
	
	public PhoneSettingsController(Block block) {
		super(block);
		mBlock = (PhoneSettingsBlock)block;
	}
	
	@Override
	public void refreshView() {
					mSeekBar.setVisibility(View.VISIBLE);
					// SeekBar calls onProgressChanged when this value differs from its current
					// one, which applies the brightness again.
					mSeekBar.setProgress(mPreviousProgress);
		}
	@SuppressWarnings("deprecation")
	private void setBrightness(float brightness_i, android.app.Activity parentActivity) {
		float screenBrightness = brightness_i;
		// The 0..100 progress is passed to Util.mapFloatValue with the bounds above to get the
		// window fraction.
		screenBrightness = Util.mapFloatValue(screenBrightness, 0, 100, minSettings, maxSettings);
		WindowManager.LayoutParams lp = parentActivity.getWindow().getAttributes();

		lp.screenBrightness = screenBrightness;


		// The edited attributes only take effect once they are set back on the window.
		parentActivity.getWindow().setAttributes(lp);

		// The same progress is also scaled onto 0..255 for the system-wide brightness setting.
		int displayLDeviceBg = (int)Util.mapFloatValue(brightness_i, 0, 100, 0, 255);
		// Writing system settings throws SecurityException when the app lacks that permission.
		try {
			android.provider.Settings.System.putInt(
					parentActivity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS, 
					displayLDeviceBg);
		} catch (SecurityException e) {
			// Without that access only the window brightness changes.
		}
	}
	
	
	@Override
	protected View getViewLayout(AppViewControllerActivity context) {
		
		mContext = context;
		FrameLayout returnView =new FrameLayout(mContext);
		
		mLayout = new RelativeLayout(mContext);
		mLayout.setVisibility(View.VISIBLE);
		mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		//Create the views
		String text = mBlock.getBrightnessLabel();
		mSeekBar = new SeekBar(mContext);
		mSeekBar.setOnSeekBarChangeListener(this);
		RelativeLayout.LayoutParams seekLP =	new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		seekLP.setMargins(25, 35, 25, 10);//(l,t,r, b)
		mSeekBar.setLayoutParams(seekLP);	
		int backgroundColor = mBlock.getProgressBGColor();
		int progressColor = mBlock.getProgressColor();
		
		// The custom drawable is used only for a nonzero progress color; the background color is
		// then applied as given. The drawable must be a LayerDrawable whose background layer is a
		// GradientDrawable and whose progress layer is a ScaleDrawable around a GradientDrawable,
		// or these casts throw.
		if(progressColor != 0) {
		mSeekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.audioplayer_progress));
		
		GradientDrawable backgroundDrawable = (GradientDrawable)((LayerDrawable)mSeekBar.getProgressDrawable()).findDrawableByLayerId(android.R.id.background);
		backgroundDrawable.setColor(backgroundColor);
		
		ScaleDrawable progressScale = (ScaleDrawable)((LayerDrawable)mSeekBar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
		GradientDrawable progressDrawable = (GradientDrawable)progressScale.getDrawable();
		progressDrawable.setColor(progressColor);
		}
		// The label is added only for a non-empty brightness label, styled from the block's label
		// font.
		if(!text.equals(""))
	 {
		 TextView mText = new TextView(mContext);	
		 mFontSpec = new FontSpec(mBlock.getBrightnessLabelFont());
		 mText.setTextSize(mFontSpec.getPointSize());
		 mText.setTextColor(mFontSpec.getColor());
		 mText.setText(mBlock.getBrightnessLabel());
		 RelativeLayout.LayoutParams textLP =	new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		 textLP.setMargins(25, 15, 25, 10);//(l,t,r, b)
		 mText.setLayoutParams(textLP);
		 mLayout.addView(mText);
	 }
		
		 mLayout.addView(mSeekBar);
		 returnView.addView(mLayout);
		 setLayoutBackground( mContext,returnView,  mBlock);				
		return returnView;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is not checked, so changes made in code also set the brightness.
		mPreviousProgress = progress;
		// Uses the activity that AppResource reports as current, whose window is the one that gets
		// brightened.
		setBrightness(progress, AppResource.getInstance().getCurrentActivity());
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	
	}
