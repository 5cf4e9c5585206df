/*
 * Shows a block's value as a horizontal seek bar with a gray oval thumb, and writes the user's
 * drag position into the dictionary. getViewLayout builds the bar inside a relative layout wrapped
 * in a frame. refreshView later pulls the maximum and the current value back from the block. The
 * seek bar callbacks track touches so that a refresh does not move the thumb while the user's
 * finger is on it.
 */
package com.elrevio.controllers.blocks;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.managers.DictMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.SliderBlock;

public class SliderBlockController extends BlockViewController implements SeekBar.OnSeekBarChangeListener {
	
	private AppViewControllerActivity mContext;
	private SliderBlock mBlock;
	private SeekBar mSeekBar;
	private RelativeLayout mLayout;
	private int mMin = 0;
	private int mMax = 1000;
	private int mPreviousProgress=0;
	private String mAutoProp;
	private boolean mTouched; // prevent programmatically setting progress while manually moving the slider
	
	public SliderBlockController(Block block){
		super(block);
		mBlock = (SliderBlock) block;
		mAutoProp = "false";
		mTouched = false;
	}
	
	@Override
	public void refreshView() {
        mMax = mBlock.getMaximumValue();    //On refresh, sets max to bind property value
        mSeekBar.setMax(mMax);
        mSeekBar.setVisibility(View.VISIBLE);
        // Skipped while onStartTrackingTouch has set mTouched, so a refresh that arrives mid-drag
        // does not snap the thumb back to the stored value.
        if(!mTouched) {
        	mSeekBar.setProgress(mBlock.getValue());
        }
	}

	@Override
	protected View getViewLayout(AppViewControllerActivity context) {
		
		mContext = context;
		
		// mAutoProp stays "false" unless the block binds its value to a property, in which case it
		// holds the property path.
		if(mBlock.bindValueToProperty()){mAutoProp = mBlock.getPropPath();}
		
		FrameLayout returnView = new FrameLayout(mContext);
		mLayout=new RelativeLayout(mContext);
		mLayout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		mLayout.setLayoutParams(lp);
		mSeekBar = new SeekBar(mContext);

		mSeekBar.setOnSeekBarChangeListener(this);
		RelativeLayout.LayoutParams seekLP=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		seekLP.addRule(RelativeLayout.CENTER_VERTICAL);
		seekLP.addRule(RelativeLayout.ALIGN_LEFT);					

		mSeekBar.setPadding(AppResource.getInstance().getScaledDimension(30), 0, AppResource.getInstance().getScaledDimension(30), 0);

		mSeekBar.setLayoutParams(seekLP);

        ShapeDrawable thumb = new ShapeDrawable(new OvalShape());		
        thumb.getPaint().setColor(Color.GRAY);

        thumb.setIntrinsicHeight(AppResource.getInstance().getScaledDimension(20));
        thumb.setIntrinsicWidth(AppResource.getInstance().getScaledDimension(20));

        mBlock.getProgressBGColor();
        mBlock.getProgressColor();

        mSeekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.mini_audioplayer_progress));

        mSeekBar.setThumb(thumb);


        // The seek bar range runs from 0 to the block's maximum, and the thumb starts at the
        // block's minimum value; for example, min 100 and max 1000 place it a tenth of the way
        // along.
        mMax= mBlock.getMaximumValue();
        mMin= mBlock.getMinimumValue();

        mSeekBar.setMax(mMax);
        mSeekBar.setProgress(mMin);
		
		mLayout.addView(mSeekBar);
		returnView.addView(mLayout);
		
	    setLayoutBackground(mContext, returnView, mBlock);
	    
		return returnView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Only user drags are written out. The setProgress call in refreshView also fires this
		// callback, but with fromUser false, so a refresh never writes the stored value back to
		// the dictionary.
		if(fromUser)
		{
			// Progress is stored as a plain decimal string under the block's slider value key (250
			// becomes "250"). A dragSlider event on the block then runs with the layout as its
			// source view.
			mSeekBar.setProgress(progress);	
			
			//Sets dictionary value based on progress bars current value
			DictMgr.getInstance().setDictValue(mBlock.getSliderValueKey(), String.format("%d",progress));
			
			// Checks for events directly attached to this block and handles them
			if (mBlock.handlesEvent("dragSlider"))
			{						
				mBlock.handleEvent(mContext, "dragSlider", mLayout);
			}											
		}			
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stays set for the whole drag, until onStopTrackingTouch clears it.
		mTouched = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mTouched = false;
	}
}
