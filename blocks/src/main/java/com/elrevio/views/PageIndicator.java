/*
 * Draws a centred row of page dots, where each dot stands for groupingRange items and at most
 * maxNumOfDotsDisplayed dots show at once. When pages outnumber that maximum they are split into
 * meta pages, the row shows the meta page holding the current position, and arrows at both ends
 * mark whether earlier or later meta pages exist. Callers set counts and position through the
 * setters, then call update() to redraw or updatePageCount() to also request layout.
 */
package com.elrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elrevio.AppResource;

public class PageIndicator extends View {

	private Paint dotPaint;
	private Paint dotPaintHighlight;
	private Paint dotStrokePaint;
	private Paint dotHighlightStrokePaint;
	private Paint arrowPaint;
	private Paint arrowPaintHighlight;
	private int maxNumOfDotsDisplayed;
	/**
	 * These sizes are scaled once, when the class loads, so AppResource must be ready before the
	 * first PageIndicator is created.
	 */
	private final static int cellSize = AppResource.getInstance().getScaledDimension(14);
	private final static int dotSize = AppResource.getInstance().getScaledDimension(5);
	private final static int arrowSize = AppResource.getInstance().getScaledDimension(10);

	private int totalDots;
	private int currentDotPos;
	private int groupingRange;
	private boolean isEndCapOutline;
	
	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(Color.GRAY,
				Color.WHITE,
				Color.GRAY,
				Color.WHITE);
	}

	public PageIndicator(Context context, int dotFillColor, int dotHighlightColor, int dotStrokeColor, int dotHighlightStrokeColor) {
		super(context);
		initPaints(dotFillColor, dotHighlightColor,dotStrokeColor,dotHighlightStrokeColor);
	}

	/**
	 * Set the max number of dots that should be displayed
	 * @param numOfDots
	 */
	public void setMaxNumOfDotsToDisplay(int numOfDots) {
		maxNumOfDotsDisplayed = numOfDots;
	}
	/**
	 * Set the total number of dots we have
	 * @param totalDots
	 */
	public void setTotalDotCount(int totalDots) {
		this.totalDots = totalDots;
	}

	/**
	 * group every user defined range of dots as one dot
	 * @param range
	 */
	public void setGroupingRange(int range) {
		groupingRange = range;
	}

	public void setCurrentDotPosition(int currentPos) {
		this.currentDotPos = currentPos;
	}

	public void setIsEndCapOutline(boolean isOutline) {
		this.isEndCapOutline = isOutline;
	}

	/** Initialize the paints */
	private final void initPaints(int dotFillColor, int dotHighlightColor, int dotStrokeColor, int dotHighlightStrokeColor) {
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
		dotPaint.setColor(dotFillColor);

		// Paint for the highlighted dot
		dotPaintHighlight = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaintHighlight.setAntiAlias(true);
		dotPaintHighlight.setColor(dotHighlightColor);

		dotStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotStrokePaint.setColor(dotStrokeColor);
		dotStrokePaint.setStrokeWidth(2);
		dotStrokePaint.setStyle(Paint.Style.STROKE);

		dotHighlightStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotHighlightStrokePaint.setAntiAlias(true);
		dotHighlightStrokePaint.setColor(dotHighlightStrokeColor);
		dotHighlightStrokePaint.setStrokeWidth(2);
		dotHighlightStrokePaint.setStyle(Paint.Style.STROKE);

		arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arrowPaint.setColor(dotFillColor);
		// Dim arrow paint is the fill color at alpha 0x60 out of 0xFF; drawArrow uses it for a
		// side with no further meta page.
		arrowPaint.setAlpha(0x60);

		// The highlighted arrow shares the highlighted dot's Paint object, so both always use the
		// same color.
		arrowPaintHighlight = dotPaintHighlight;
	}


	public void update() {
		invalidate();
	}

	public void updatePageCount() {
		requestLayout();
		invalidate();
	}


	@Override
	protected void onDraw(final Canvas canvas) {

		super.onDraw(canvas);
		if (totalDots == 0){
			return;
		}

		// groupingRange and maxNumOfDotsDisplayed act as divisors below, so both must be positive
		// before any draw with a nonzero dot count. Example: 23 items, grouping 2, maximum 4 and
		// position 13 give numPages 12, page 6, 3 meta pages, meta page 1 and highlighted dot 2.
		int position = currentDotPos;
		int itemsPerPage = groupingRange;
		int numPages = (int) Math.ceil(totalDots * 1.0f/itemsPerPage);
		int pageIndicatorPosition = position / itemsPerPage;

		int maxItemsToDisplay = maxNumOfDotsDisplayed;
		int maxPageToDisplay = (numPages > maxItemsToDisplay) ? maxItemsToDisplay : numPages;
		int metaPagesCount = (int) Math.ceil(numPages * 1.0f/maxItemsToDisplay);
		int metaPageToDisplay = pageIndicatorPosition / maxPageToDisplay;
		int highLightDotAt = pageIndicatorPosition % maxPageToDisplay;

		int dotsToDisplay = highLightDotAt;

		int totalDotWidth = maxPageToDisplay * cellSize;
		// x starts at the centre of the first cell: with width 200, four dots and cellSize 14 it
		// is 100 - 28 + 7 = 79, then 93, 107 and 121.
		int x = (getWidth() / 2 - totalDotWidth / 2 ) + (cellSize / 2);
		int xLeft = x;
		int y = getHeight()/2;
		Paint paint;
		// Draw the dots
		for (int i = 0; i < maxPageToDisplay; i++) {
			// handle uneven last page. If this is last meta page, it might contain less dots than a regular full meta page
			// e.g if 4 is max in every meta page but last page contains 1, then meta page 2 => 5,6,7,1.
			if (metaPagesCount > 1 && metaPageToDisplay == metaPagesCount - 1 && (metaPageToDisplay * maxPageToDisplay + i) >= numPages) {
				// With 9 pages and a maximum of 4, the last meta page 2 draws i = 0, which is page
				// 8, and stops at i = 1 because page 9 is past the end.
				break;
			}

			if (i == dotsToDisplay) {
				paint = dotPaintHighlight;
			} else {
				paint = dotPaint;
			}

			// Each dot is painted twice, filled and then outlined on top, with the highlight
			// paints only at the current dot.
			canvas.drawCircle(x, y, dotSize, paint);

			if (i == dotsToDisplay) {
				paint = dotHighlightStrokePaint;
			} else {
				paint = dotStrokePaint;
			}

			canvas.drawCircle(x, y, dotSize, paint);

			x += cellSize;
		}

		// The left arrow is placed at the first dot and the right one at the last dot actually
		// drawn, since x has already moved one cell past it.
		if (numPages > maxNumOfDotsDisplayed) {
			drawArrow(canvas, xLeft, true, metaPageToDisplay > 0);
			drawArrow(canvas, x - cellSize, false, metaPageToDisplay < metaPagesCount - 1);
		}


	}

	/** draw an overflow arrow */
	private void drawArrow(final Canvas canvas, final int x, final boolean pointsLeft, final boolean highlighted) {

		// With no earlier or later meta page, the arrow is drawn dim only when isEndCapOutline is
		// set and skipped otherwise.
		int yCenter = getHeight() / 2;
		Paint paint;
		if (highlighted) {
			paint = arrowPaintHighlight;
		} else if (isEndCapOutline) {
			paint = arrowPaint;
		} else {
			return;
		}
		int pathPointSize;
		int cornerPosition;

		// The triangle's flat side stands two dot radii outside the end dot and spans one dot
		// radius above and below the centre line, with its tip arrowSize further out.
		if (pointsLeft) { // To point left
			pathPointSize = -arrowSize;
			cornerPosition = x - (dotSize*2);
		} else { // To point right
			pathPointSize = arrowSize;
			cornerPosition = x + (dotSize*2);

		}

		Path mPath = new Path();

		mPath.moveTo(cornerPosition, yCenter - dotSize);
		mPath.lineTo(cornerPosition + pathPointSize, yCenter);
		mPath.lineTo(cornerPosition, yCenter + dotSize);
		mPath.close();

		canvas.drawPath(mPath, paint);
	}
}
