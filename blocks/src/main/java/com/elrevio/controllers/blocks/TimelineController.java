/*
 * Draws a horizontal year timeline on a SurfaceView from a background thread: year ticks with
 * labels, a marker at each row's year, and a highlighted range spanning the years of the cards a
 * card stack currently shows. The shared keys "cardStackIndex" and "cardStackNumDisplayed" choose
 * which rows are shown, and a new index restarts a MAX_STEPS-frame animation from the previous
 * range to the new one. getViewLayout must run first to create the view and register listeners.
 * refreshView then loads the query results, computes the pixel scale and starts the render thread,
 * which onPause and onResume stop and restart. Fields written by the listeners are read by the
 * render thread on every frame.
 */
package com.elrevio.controllers.blocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.TimelineBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;

import java.util.ArrayList;

public class TimelineController extends BlockViewController {

	/**
	 * Holds the card id and year of one displayed row.
	 */
	class Card {

		public Card(int index, int year) {

			card_year = year;
			card_index = index;

		}

		public Card() {
		}

		public int card_index;
		public int card_year;

	}

	private TimelineBlock mBlock;
	private QueryMgr mQueryMgr;
	private QueryResults mQueryResults;
	private RelativeLayout mRelative;
	private FrameLayout mFrame;
	private TimeLineView mTimeline;

	private Bitmap mEventMarker;
	private Bitmap mEventRangeMarker;

	private Canvas mCanvas;

	private ArrayList<Card> mCards;

	private int mStartIndex = 0; // year offset of first displayed card
	private int mEndIndex = 0; // year offset of last displayed card
	/**
	 * The range at the moment of the last index change, which is where the animation starts.
	 */
	private int mPreStartIndex = 0;
	private int mPreEndIndex = 0;
	/**
	 * Frames drawn since the last index change. Starting at MAX_STEPS means the first frames draw
	 * the range without animating.
	 */
	private int mStep = 15;

	private Boolean mFinished;

	private FontSpec mFontSpec;

	private int firstVisiblePosition;
	private int firstVisibleYear;
	private int lastVisiblePosition;
	private int lastVisibleYear;

	private int mStartYear;
	private int mEndYear;
	private int mDateRange;
	/**
	 * Pixels per year, set by initTimeline.
	 */
	private int mOffSet;
	private int mMajorTickColor;
	private int mMajorTickInterval;
	private int mNumDisplayed;

	private int mIndex;

	private int visibleEventsWidth;

	/**
	 * Number of year slots across the screen width, and therefore the highest tick index drawn.
	 */
	private int mTicks;

	private int mXstart;
	private int mXend;

	private static final int MAX_STEPS = 15;
	public static final int UPDATE_TIMELINE = 0;
	public static final int UPDATE_TIMELINE_MINUS = 1;
	public static final int UPDATE_TIMELINE_PLUS = 2;

	public TimelineController(Block block) {
		super(block);
		mBlock = (TimelineBlock) block;

	}

	/**
	 * Rebuilt on every frame, rows mIndex through mIndex + mNumDisplayed inclusive, clamped to the
	 * last row. For example, mIndex 3 and mNumDisplayed 5 with 6 rows gives lastDisplayed 8,
	 * clamped to 5, so rows 3 to 5 are used. With no rows the loop does not run and the start and
	 * end indices keep their old values.
	 */
	public void initCards() {
		mCards = new ArrayList<Card>();

		int tempYear;
		int index;

		DataObject tempData;
		int lastDisplayed;

		lastDisplayed = mNumDisplayed + mIndex;
		if (lastDisplayed >= getCount())
			lastDisplayed = getCount() - 1;

		// Create all cards.
		for (int i = mIndex; i <= lastDisplayed; i++) {

			tempData = (DataObject) getItem(i);
			index = Util.zeroIfNotValid(tempData
					.getObjectForKey("cardid"));
			tempYear = Util.zeroIfNotValid(tempData
					.getObjectForKey("year"));

			// The range edges are year offsets from the start year. For example, a first card from
			// 1950 with a start year of 1900 gives 50.
			if (i == mIndex)
				mStartIndex = tempYear - mStartYear;
			if (i == lastDisplayed)
				mEndIndex = tempYear - mStartYear;

			mCards.add(new Card(index, tempYear));

		}

	}

	public void initTimeline() {
		mStartYear = mBlock.getStartYear();
		mEndYear = mBlock.getEndYear();
		int w=AppResource.getWidth();

		// Pixels per year, found by integer division. For example, a width of 1080 over 1900–2000
		// gives 10 pixels per year and 108 ticks, and the result is never less than 1. A zero range
		// falls back to 10 pixels per year.
		if (mEndYear - mStartYear != 0){
			mOffSet=Math.max(1, w/(mEndYear-mStartYear));
			mDateRange=mEndYear-mStartYear;
		}else{
			mOffSet = 10;
		}
		mTicks = w / mOffSet;	
	}

	public int getCount() {
		return mQueryResults == null ? 0 : mQueryResults.getCount();
	}

	public Object getItem(int position) {
		return mQueryResults == null ? null : mQueryResults
				.getRowAtIndex(position);
	}

	@Override
	public TimelineBlock getBlock() {
		return mBlock;
	}

	@Override
	public void refreshView() {
		mQueryMgr = AppResource
				.getQueryMgrWithDataSourcePath(((TimelineBlock) block)
						.getDataSource());
		if (mQueryMgr != null) {
			mQueryResults = mQueryMgr.getCurrentQueryResults();
			initTimeline();
			// A render thread is started only if one is not already running.
			if (!mTimeline.running)
				mTimeline.onResumeMySurfaceView();
		}
	}

	// The render thread stops when the view pauses or is hidden, and starts again when it resumes.
	@Override
	public void onPause() {
		if (mTimeline.running)
			mTimeline.onPauseMySurfaceView();
	}

	@Override
	public void onResume() {
		// The thread is restarted only after refreshView has found a QueryMgr, so nothing draws
		// before data is attached.
		if (mQueryMgr != null && !mTimeline.running)
			mTimeline.onResumeMySurfaceView();
	}

	@Override
	protected View getViewLayout(AppViewControllerActivity context) {

		// Registers for activity callbacks, which is how onPause and onResume are reached.
		context.addCallbackController(this);

		String imgPath = mBlock.getEventRangeMarker();
		String imgPathEventMarker = mBlock.getEventMarker();
		// When a marker image is missing, the range is drawn as a red rectangle and the per-row
		// event markers are skipped.
		if (!TextUtils.isEmpty(imgPath)) {
			mEventRangeMarker = AppImage.getImageWithPath(imgPath);
		} else {
			mEventRangeMarker = null;
		}
		if (!TextUtils.isEmpty(imgPathEventMarker)) {
			mEventMarker = AppImage.getImageWithPath(imgPathEventMarker);
		} else {
			mEventMarker = null;
		}

		context.addKeyChangedListener("cardStackIndex",
				new OnKeyValueChangeListener() {
					@Override
					public void valueChanged(int newValue, int range) {
						// A new index restarts the animation at step 0 from the range currently
						// drawn. The new range itself is picked up by initCards on the next frame.
						mFinished = false;
						mStep = 0;
						mPreStartIndex = mStartIndex;
						mPreEndIndex = mEndIndex;
						mIndex = newValue;

					}
				});

		context.addKeyChangedListener("cardStackNumDisplayed",
				new OnKeyValueChangeListener() {
					@Override
					public void valueChanged(int newValue, int range) {
						// Takes effect on the next frame, since initCards reads it every time.
						mNumDisplayed = newValue;

					}
				});

		mFrame = new FrameLayout(context);
		mRelative = new RelativeLayout(context);

		mStartYear = mBlock.getStartYear();
		mEndYear = mBlock.getEndYear();
		mMajorTickColor = mBlock.getMajorTickColor();
		mMajorTickInterval = mBlock.getMajorTickInterval();
		mFontSpec = new FontSpec(mBlock.getTimeLabelFont());

		mIndex = 0;

		mTimeline = new TimeLineView(
				AppResource.getInstance().getApplicationContext());
		mFrame.addView(mTimeline);

		return mFrame;
	}

	class TimeLineView extends SurfaceView implements Runnable {
		Thread thread = null; // Thread to control the rendering
		volatile boolean running = false; // Used to stop the thread
		private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

		SurfaceHolder surfaceHolder = getHolder();

		public TimeLineView(Context context) {
			super(context);
		}

		public void onResumeMySurfaceView() {
			running = true;
			thread = new Thread(this);
			thread.start();
		}

		/**
		 * Clears the flag and then waits for the thread to finish, retrying after an interrupt, so
		 * this method never returns while a frame is still being drawn.
		 */
		public void onPauseMySurfaceView() {
			boolean retry = true;
			running = false;
			while (retry) {
				try {
					thread.join();
					retry = false;
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}

		}

		@Override
		public void run() {

			// The loop keeps polling until the surface becomes valid and draws one frame per pass.
			while (running) {
				if (surfaceHolder.getSurface().isValid()) {

					TimelineController.this.initCards();
					mCanvas = surfaceHolder.lockCanvas();
					p.setStyle(Paint.Style.FILL);
					p.setColor(Color.CYAN);
					int distance_y, distance_x;
					// This is the per-frame shift of each edge. For example, a start that moves
					// from offset 10 to 40 at 10 pixels per year shifts 30*10/15 = 20 pixels each
					// step. Integer division truncates, so 7 years gives 4 pixels a step, 60 in
					// total instead of 70, and the final frame jumps to the exact edge.
					distance_x = (mStartIndex - mPreStartIndex) * mOffSet / MAX_STEPS;
					distance_y = (mEndIndex - mPreEndIndex) * mOffSet / MAX_STEPS;
					int w = 0;
					int h = 0;
					if (mCanvas != null) {
						w = mCanvas.getWidth();
						h = mCanvas.getHeight();
					}
					// Once the animation is done the exact range is drawn and mStep is held at
					// MAX_STEPS. Otherwise the interpolated range is drawn and the step advances,
					// so exactly one of the two branches draws each frame.
					if (mStep >= MAX_STEPS) {
						mStep = MAX_STEPS;
						drawTimeline(w, h);
						drawUpdates(mStartIndex, mEndIndex, h);
						drawTicks(mTicks, h);
						drawEventMarker(h);
					}
					if (mStep < MAX_STEPS) {
						drawTimeline(w, h);
						drawUpdates(mPreStartIndex, distance_x, mPreEndIndex,
								distance_y, h);
						drawTicks(mTicks, h);
						drawEventMarker(h);
						mStep++;
					}
					
					// lockCanvas can return null, and only a locked canvas is posted.
					if(mCanvas!=null)
					surfaceHolder.unlockCanvasAndPost(mCanvas);
				}
			}

		}

		public void drawEventMarker(int h) {
			if (mCanvas != null && mEventMarker != null) {
				int year;

				DataObject tempData;

				// Each row's year becomes a full-height strip 2 pixels wide. For example, 1950
				// with a start year of 1900 at 10 pixels per year covers x 500 to 502. A row with
				// an invalid year counts as year 0 and lands left of the screen.
				for (int i = 0; i < getCount(); i++) {

					tempData = (DataObject) getItem(i);
					year = Util.zeroIfNotValid(tempData
							.getObjectForKey("year"));
					year = year - mStartYear;

					Rect year_line = new Rect(mOffSet * (year),/* left */
											  0,/* top */
											  (mOffSet * year) + 2,/* right */
											  h);/* bottom */

					mCanvas.drawBitmap(mEventMarker, null, year_line, p);

				}
			}
		}
		

		public void drawTimeline(int w, int h) {

			// Fills the whole canvas black first, so each frame erases the last one before the
			// other layers are drawn over it.
			if (mCanvas != null) {
				Rect highlight = new Rect(0,/* left */0,/* top */w,/* right */
						h);/* bottom */

				p.setColor(Color.BLACK);
				mCanvas.drawRect(highlight, p);
			}
		}

		public void drawUpdates(int startIndex, int endIndex, int h) {
			if (mCanvas != null) {
				if (mEventRangeMarker != null) {

					Rect highlight = new Rect(mOffSet * (startIndex),/* left */
												  0,/* top */
												  mOffSet * (endIndex),/* right */
												  h);/* bottom */

					mCanvas.drawBitmap(mEventRangeMarker, null, highlight, p);

				} else {

					Rect highlight = new Rect(mOffSet * (startIndex),
													  0,
													  mOffSet * (endIndex),
													  h);

					p.setColor(Color.RED);
					mCanvas.drawRect(highlight, p);

				}
			}
		}

		public void drawUpdates(int startIndex, int d_s, int endIndex, int d_e,
				int h) {
			if (mCanvas != null) {
				if (mEventRangeMarker != null) {

					// Each edge is the previous edge plus mStep shifts. For example, with a
					// previous start of 10, 10 pixels per year and 20 pixels a step, step 5 puts
					// the left edge at x 200.
					Rect highlight = new Rect((mOffSet * (startIndex))
													  + (mStep * d_s),/* left */
													  0,/* top */
													  (mOffSet * (endIndex))
													  + (mStep * d_e),/* right*/
													  h);/* bottom */

					p.setColor(Color.RED);
					mCanvas.drawBitmap(mEventRangeMarker, null, highlight, p);
					
				} else {

					Rect highlight = new Rect((mOffSet * (startIndex)) + (mStep* d_s),/* left */
												  0,/* top */
												  (mOffSet * (endIndex)) + (mStep* d_e),/* right */
												  h);/* bottom */

					p.setColor(Color.RED);
					mCanvas.drawRect(highlight, p);
				}
			}
		}

		public void drawTicks(int numTicks, int h) {

			if (mCanvas != null) {

				// Tick index i stands for year mStartYear + i at x = mOffSet * i. For example, an
				// interval of 10 at 10 pixels per year draws lines at x 0, 100, 200 and so on.
				for (int i = 0; i <= numTicks; ++i) {

					// Only every mMajorTickInterval-th year gets a line and a label; with no
					// interval (0) no year gets one.
					if (mMajorTickInterval != 0 && i % mMajorTickInterval == 0) {

						// draw major ticks
						// draw tick label
						TextPaint tp = new TextPaint();

						p.setColor(mMajorTickColor);
						tp.setColor(mMajorTickColor);

						Rect year_line = new Rect(mOffSet * (i),/* left */
												  0,/* top */
												  (mOffSet * (i)) + 2,/* right*/
												  h);/* bottom */

						mCanvas.drawRect(year_line, p);

						int tempYear = mStartYear + i;

						// The font colour replaces the tick colour set on tp above, so labels use
						// the font colour and only the line uses the tick colour.
						tp.setTextSize(mFontSpec.getPointSize());
						tp.setTypeface(mFontSpec.getTypeface());
						tp.setColor(mFontSpec.getColor());

						float textOffset = 0;

						float bound = tp.measureText("" + tempYear);

						// "Before" ends the label 5 pixels left of the line, "After" starts it 5
						// pixels right, and "Aligned" centres it. Any other value starts the label
						// at the line, with its baseline at half the height.
						if (mBlock.getTimeLabelPosition().equalsIgnoreCase("Before")) {
							textOffset -= (bound + 5);
						} else if (mBlock.getTimeLabelPosition().equalsIgnoreCase("After")) {
							textOffset += 5;
						} else if (mBlock.getTimeLabelPosition().equalsIgnoreCase("Aligned")) {
							textOffset -= (bound / 2);
						}

						mCanvas.drawText("" + tempYear, (mOffSet * (i))
								+ textOffset, (h / 2), tp);
					}

				}
			}
		}

	}

}
