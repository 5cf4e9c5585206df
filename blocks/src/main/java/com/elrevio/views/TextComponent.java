package com.elrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.elrevio.models.other.FontSpec;

/**
 * TextComponent gives ability to display the text along with border for view
 */
public class TextComponent extends EllipsizingTextView {

	/** The m horizontal padding. */
	private int mHorizontalPadding;

	/** The m is background padding set. */
	private boolean mIsBackgroundPaddingSet;

	/** The m background. */
	private GradientDrawable mBackground;
	

	public TextComponent(Context context) {
		super(context);
		init();
	}

	public TextComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TextComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		setEllipsize(TextUtils.TruncateAt.END);
	}
	
	/**
	 * Sets the font spec.
	 *
	 * @param fontSpec the new font spec
	 */
	public void setFontSpec(FontSpec fontSpec){
		if (fontSpec != null) {
			setTextSize(fontSpec.getPointSize());
			setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());	
			// A color of 0 is treated as unset and falls back to white.
			setTextColor((fontSpec.getColor() == 0) ? Color.WHITE :  fontSpec.getColor());						
		}
	}
	
	@Override
	public void setBackgroundColor(int color) {
		
		if (mBackground == null) {
			mBackground = new GradientDrawable();
		}		
		mBackground.setColor(color);	
		setBackgroundDrawable(mBackground);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bounds are inset by the horizontal padding once, at the first draw with a background.
		// Later size changes do not move them.
		if (mBackground != null && !mIsBackgroundPaddingSet) {
			mBackground.setBounds(mHorizontalPadding, 0, getWidth() - mHorizontalPadding, getHeight());
			mIsBackgroundPaddingSet = true; 
		}
		super.onDraw(canvas);
	}

	
	/**
	 * Set the border for view
	 * @param borderThickness  border thickness
	 * @param borderColor   border color
	 * @param cornerRadiusPx radius for border corners
	 * @param horizontalPadding   view padding
	 */
	public void setBorder(int borderThickness, int borderColor, float cornerRadiusPx, int horizontalPadding) {
		
		if ((borderThickness > 0) && (borderColor != 0)) {
			if (mBackground == null) {
				mBackground = new GradientDrawable();
			}		
			mBackground.setShape(GradientDrawable.RECTANGLE);
			mBackground.setStroke(borderThickness, borderColor);
			mBackground.setCornerRadius(cornerRadiusPx);
			setBackgroundDrawable(mBackground);			
			// Adds to the left and right padding, so calling this more than once keeps widening
			// them.
			setPadding(getPaddingLeft() + borderThickness, borderThickness,
					getPaddingRight() + borderThickness + 2, borderThickness + 2);
		}

		mHorizontalPadding = horizontalPadding;
		setHorizontalInset(horizontalPadding);
	}
	
	
	public void setHorizontalInset(int horizontalPadding) {
		// Padding is added to the existing padding so it is preserved
		mHorizontalPadding = horizontalPadding;
		// Adds to the current padding with 2 extra pixels per side, so repeated calls accumulate.
		// setBorder also calls this.
		setPadding(getPaddingLeft() + horizontalPadding + 2, getPaddingTop(),
				getPaddingRight() + horizontalPadding + 2, getPaddingBottom());
		
		
	}	
}
