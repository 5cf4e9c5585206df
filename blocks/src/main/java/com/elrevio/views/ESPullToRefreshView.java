/*
 * Wraps a content view in a FrameLayout and places a colored header, holding an arrow image and
 * three stacked status labels, behind that content; both are moved with animations as the user
 * pulls down from the top. onInterceptTouchEvent uses isReadyForPull and a touch slop to decide
 * when a downward drag begins, then claims the rest of the gesture. onTouchEvent animates content
 * and header to follow the finger on each move, and on release plays a settle-then-return
 * sequence. The Block supplies colors, texts, fonts and the image and receives the
 * refreshStart/refreshDidStart and refreshFinish/refreshDidFinish events; BlockViewController
 * supplies the text appended to the labels after each pull. Separate methods reset the content
 * view's top padding and mRefreshState.
 */
package com.elrevio.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;
import com.markupartist.android.widget.PullToRefreshListView;

/**
 * A frame that shows a pull-to-refresh header at the top of a scrollable
 * view, behind the scrollable view.
 */
public class ESPullToRefreshView extends FrameLayout {

	// ===========================================================
	// Constants
	// ===========================================================

	static final String STATE_STATE = "ptr_state";
	static final String STATE_MODE = "ptr_mode";
	static final String STATE_CURRENT_MODE = "ptr_current_mode";
	static final String STATE_DISABLE_SCROLLING_REFRESHING = "ptr_disable_scrolling";
	static final String STATE_SHOW_REFRESHING_VIEW = "ptr_show_refreshing_view";

	static final String STATE_SUPER = "ptr_super";

	private static final int PULL_TO_REFRESH = 0x002;
	public static final int ESPullToRefreshView_2 = 325;
	static final int DEMO_SCROLL_INTERVAL = 225;
	public static final int SMOOTH_SCROLL_DURATION_MS = 200;
	private static final int REFRESHING = 0x004;
	private static final int RELEASE_TO_REFRESH = 0x003;
	/**
	 * Full-size container holding mHeader; it is added below mRefreshView and stays INVISIBLE
	 * until a drag starts, so the header only shows through as the content is translated down.
	 */
	private FrameLayout mStretchy;

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean mIsBeingDragged;
	private float mInitialMotionX;
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Last vertical offset applied to the content, so each new TranslateAnimation starts where the
	 * previous one ended; the fill-after animations move only the drawing, not the layout.
	 */
	private float mPreviousDY;
	private float mPreviousR = 0;
	private float mInitialMotionY;
	private int mMinHeaderHeight;
	private String mPullText;
	private String mReleaseText;
	private String mTime;
	private TextView mPullLabel;
	private TextView mReleaseLabel;
	private TextView mRefreshingLabel;
	private Animation translateAni;
	private Animation translateHeader;

	/**
	 * When true, a move only starts a drag if its vertical distance exceeds its horizontal
	 * distance.
	 */
	private boolean mFilterTouchEvents = true;
	/**
	 * Minimum movement, in the same units as MotionEvent coordinates, before a drag can begin.
	 */
	private int mTouchSlop = 5;

	/**
	 * Set when the first move animation of a pull starts and cleared when the return animation
	 * ends, so the start and finish events fire once per pull.
	 */
	private boolean mStarted = false;
	/**
	 * True while the arrow shows its flipped (release) orientation; keeps the flip and
	 * reverse-flip animations from restarting on every move.
	 */
	private boolean mFlipped;

	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	private ImageView mImageView;
	private RelativeLayout mHeader;

	private PullToRefreshListView.OnRefreshListener mOnRefreshListener;

	private ImageView mRefreshViewImage;
	private ProgressBar mRefreshViewProgress;
	private TextView mRefreshViewText;
	private TextView mRefreshViewLastUpdated;

	private int mCurrentScrollState;
	/**
	 * Holds PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING; it is read and written only by the
	 * padding methods, not by the touch handlers.
	 */
	private int mRefreshState;

	private View mRefreshView;

	private Block mBlock;

	private AppViewControllerActivity mContext;

	private BlockViewController mBlockViewController;

	private boolean mBounceHack;

	private int mRefreshOriginalTopPadding;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ESPullToRefreshView(Context context) {
		// mBlock is still null here, so init returns at once and this view gets no header and no
		// children.
		super(context);
		init(context);
	}

	/**
	 * Wraps the given view with a pull-to-refresh header.
	 * 
	 * @param context
	 * @param refreshView
	 * @param block
	 * @param blockViewController
	 */
	public ESPullToRefreshView(Context context, View refreshView, Block block,
			BlockViewController blockViewController) {
		super(context);
		mRefreshView = refreshView;
		mBlock = block;
		mContext = (AppViewControllerActivity) context;
		mBlockViewController = blockViewController;

		init(context);

	}

	/**
	 * Builds the view tree from the Block's settings; it needs mRefreshView and mBlock set first,
	 * which only the four-argument constructor does.
	 */
	private void init(Context context) {
		if (mBlock == null) {
			return;
		}
		mStretchy = new FrameLayout(context);
		mStretchy.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		mHeader = new RelativeLayout(context);
		mHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Both the header and its container take the fill color, so the area the content uncovers
		// during a long pull matches the header.
		mHeader.setBackgroundColor(mBlock.getFillColor());
		mStretchy.setBackgroundColor(mBlock.getFillColor());

		mPullText = mBlock.getRefreshPullText();
		mReleaseText = mBlock.getRefreshReleaseText();
		FontSpec pullFontSpec = mBlock.getPullTextSpec();
		FontSpec releaseFontSpec = mBlock.getReleaseTextSpec();
		mPullLabel = new TextView(context);
		mPullLabel.setText(mPullText);
		mReleaseLabel = new TextView(context);
		mReleaseLabel.setText(mReleaseText);
		mRefreshingLabel = new TextView(context);
		mRefreshingLabel.setText("Refreshing");

		// Only the pull spec is checked for null; the release spec also styles the refreshing
		// label.
		if (null != pullFontSpec) {

			mPullLabel.setTypeface(pullFontSpec.getTypeface());
			mPullLabel.setTextColor(pullFontSpec.getColor());
			mPullLabel.setTextSize(pullFontSpec.getPointSize());
			mReleaseLabel.setTypeface(releaseFontSpec.getTypeface());
			mReleaseLabel.setTextSize(releaseFontSpec.getPointSize());
			mReleaseLabel.setTextColor(releaseFontSpec.getColor());

			mRefreshingLabel.setTypeface(releaseFontSpec.getTypeface());
			mRefreshingLabel.setTextSize(releaseFontSpec.getPointSize());
			mRefreshingLabel.setTextColor(releaseFontSpec.getColor());
		}
		RelativeLayout.LayoutParams pullLabelLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pullLabelLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams releaseLabelLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		releaseLabelLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams refreshingLabelLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		refreshingLabelLP.addRule(RelativeLayout.CENTER_IN_PARENT);

		mImageView = new ImageView(context);
		mMinHeaderHeight = mImageView.getHeight() * 2;

		// The image is looked up as a packaged resource first; when getResourceId returns -1 the
		// name is decoded as a file path, and if either decode yields null
		// AppImage.getImageWithPath is tried last.
		String imageName = mBlock.getPullDowntoRefreshImage();
		int resourceId = AppImage.getResourceId(imageName);
		Bitmap srcBmp = null;
		
		if (resourceId != -1){
			Resources resources = AppResource.getInstance().getResources();
			srcBmp = BitmapFactory.decodeResource(resources, resourceId);
		}
		else {
			srcBmp = BitmapFactory.decodeFile(imageName);
		}
		
		if (srcBmp == null) {
			srcBmp = AppImage.getImageWithPath(imageName);
		}
			
		mImageView.setImageBitmap(srcBmp);

		RelativeLayout.LayoutParams imageViewLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageViewLP.setMargins(15, 0, 0, 0);
		imageViewLP.addRule(RelativeLayout.CENTER_VERTICAL);

		imageViewLP.addRule(RelativeLayout.ALIGN_LEFT);
		mImageView.setLayoutParams(imageViewLP);

		mHeader.addView(mImageView, imageViewLP);
		mHeader.addView(mPullLabel, pullLabelLP);
		mHeader.addView(mReleaseLabel, releaseLabelLP);
		mHeader.addView(mRefreshingLabel, refreshingLabelLP);
		// All three labels share CENTER_IN_PARENT, so they overlap; the code keeps one visible at
		// a time by toggling visibility, starting with the pull label.
		mReleaseLabel.setVisibility(INVISIBLE);

		mRefreshingLabel.setVisibility(INVISIBLE);

		// FrameLayout draws later children on top, so adding mStretchy before mRefreshView keeps
		// the header behind the content.
		mStretchy.addView(mHeader);
		this.addView(mStretchy);
		mStretchy.setVisibility(INVISIBLE);

		this.addView(mRefreshView);

		// Both rotations turn the arrow about its center over 200 ms, and fill-after keeps its
		// final angle; the flip ends at 0 degrees, the reverse flip ends at -180.
		mFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		mFlipAnimation.setFillAfter(true);
		mFlipAnimation.setFillBefore(true);
		mFlipAnimation.setFillEnabled(true);
		mFlipAnimation.setDuration(200);

		mReverseFlipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		mReverseFlipAnimation.setFillEnabled(true);
		mReverseFlipAnimation.setFillBefore(true);
		mReverseFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation.setDuration(200);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only acts once onInterceptTouchEvent has set mIsBeingDragged; both branches start fresh
		// animations on the content and the header and leave the event to the superclass
		// afterwards.
		if (mIsBeingDragged) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				mRefreshView.clearAnimation();

				// The content eases from its last drag offset down to the header's bottom while
				// the header eases back to its rest position, so the header is fully revealed as
				// the content settles.
				translateAni = new TranslateAnimation(0, 0, mPreviousDY,
						mHeader.getBottom());
				translateHeader = new TranslateAnimation(0, 0, mPreviousDY
						- mHeader.getBottom(), 0);
				translateAni.setInterpolator(new DecelerateInterpolator());
				translateAni.setFillAfter(true);
				translateAni.setFillBefore(true);
				translateAni.setFillEnabled(true);
				translateHeader.setInterpolator(new DecelerateInterpolator());
				translateHeader.setFillEnabled(true);
				translateHeader.setFillBefore(true);
				translateHeader.setFillAfter(true);
				translateHeader.setDuration(275);
				translateAni.setDuration(275);

				// Shortens later flip animations to 100 ms; the reverse flip started below keeps
				// its own 200 ms.
				mFlipAnimation.setDuration(100);
				translateAni
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								// Turns the arrow back only if the pull passed the release
								// threshold.
								if (mFlipped) {
									mFlipped = false;
									mImageView
											.startAnimation(mReverseFlipAnimation);
								}
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Slide the content back up once it has settled below the header
								translateAni = new TranslateAnimation(0, 0,
										mHeader.getBottom(), 0);
								translateAni.setFillAfter(true);
								translateAni.setFillBefore(true);
								translateAni.setFillEnabled(true);
								translateAni.setDuration(275);
								translateAni
										.setAnimationListener(new Animation.AnimationListener() {
											@Override
											public void onAnimationStart(
													Animation animation) {

												mRefreshingLabel
														.setVisibility(VISIBLE);
												mReleaseLabel
														.setVisibility(INVISIBLE);
												mPullLabel
														.setVisibility(INVISIBLE);

											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {

											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												// mStarted guards the reset so the finish events and
												// label updates run only for a pull whose start
												// events fired.
												if (mStarted) {
													mStarted = false;
													mStretchy
															.setVisibility(INVISIBLE);
													mRefreshingLabel
															.setVisibility(INVISIBLE);
													mReleaseLabel
															.setVisibility(VISIBLE);
													mPullLabel
															.setVisibility(INVISIBLE);
													if (mBlock
															.handlesEvent("refreshFinish"))
														mBlock.handleEvent(
																mContext,
																"refreshFinish",
																mRefreshView);
													if (mBlock
															.handlesEvent("refreshDidFinish"))
														mBlock.handleEvent(
																mContext,
																"refreshDidFinish",
																mRefreshView);
													// The text from pullToRefreshDataSource is appended
													// after a space to both labels, e.g. pull text and a
													// time string joined as "%s %s", so later pulls show
													// it.
													mTime = mBlockViewController
															.pullToRefreshDataSource();
													mPullLabel
															.setText(String
																	.format("%s %s",
																			mPullText,
																			mTime));
													mReleaseLabel
															.setText(String
																	.format("%s %s",
																			mReleaseText,
																			mTime));

												}

											}

										});
								mRefreshView.startAnimation(translateAni);

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
				mRefreshView.startAnimation(translateAni);
				mHeader.startAnimation(translateHeader);

				break;

			case MotionEvent.ACTION_MOVE: {

				float dY;
				// Moving above the initial touch point pins the offset at 0, so the content never
				// moves up past its rest position.
				if (event.getY() - mInitialMotionY < 0) {
					dY = 0;
				} else {
					// The downward distance is passed to Util.mapFloatValue with the content's top
					// and bottom as the input range and its top and a third of its bottom as the
					// output range.
					dY = Util.mapFloatValue(Math.abs(event.getY()
							- mInitialMotionY), mRefreshView.getTop(),
							mRefreshView.getBottom(), mRefreshView.getTop(),
							mRefreshView.getBottom() / 3);
				}

				translateAni = new TranslateAnimation(0, 0, mPreviousDY, dY);
				translateAni.setFillAfter(true);
				translateAni.setFillBefore(true);
				translateAni.setFillEnabled(true);

				// The header is offset by its own height less than the content, so its bottom edge
				// tracks the content's top edge; e.g. with a header 80 high and dY 120 the header
				// is drawn at 40.
				translateHeader = new TranslateAnimation(0, 0, mPreviousDY
						- mHeader.getHeight(), dY - mHeader.getHeight());
				translateHeader.setFillAfter(true);
				translateHeader.setFillBefore(true);
				translateHeader.setFillEnabled(true);

				// Past a tenth of the content's bottom the release label shows and the arrow flips
				// once; e.g. with a bottom of 1000 this happens once dY passes 100.
				if (dY > (mRefreshView.getBottom() / 10)) {
					mReleaseLabel.setVisibility(VISIBLE);
					mPullLabel.setVisibility(INVISIBLE);
					mRefreshingLabel.setVisibility(INVISIBLE);
					if (!mFlipped) {
						mFlipped = true;
						mImageView.startAnimation(mFlipAnimation);

					}
				}

				translateAni
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								// Fires the start events and shows the pull label on the first
								// move animation of a pull only.
								if (!mStarted) {
									if (mBlock
											.handlesEvent("refreshStart"))
										mBlock.handleEvent(mContext,
												"refreshStart",
												mRefreshView);
									if (mBlock
											.handlesEvent("refreshDidStart"))
										mBlock.handleEvent(mContext,
												"refreshDidStart",
												mRefreshView);
									mStarted = true;
									mPullLabel.setVisibility(VISIBLE);
									mReleaseLabel.setVisibility(INVISIBLE);
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {

							}

						});
				mHeader.startAnimation(translateHeader);

				mRefreshView.startAnimation(translateAni);

				// Stored so the next move, or the release, animates from this offset.
				mPreviousDY = dY;
				break;
			}
			}
		}
		return super.onTouchEvent(event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {

		/*
		 * Shortcut the most recurring case: the user is in the dragging state
		 * and he is moving his finger. We want to intercept this motion.
		 */
		final int action = event.getAction();
		// Ends any drag and lets the release or cancel reach the children.
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			// Release the drag
			mIsBeingDragged = false;
			return false;
		}

		// Once a drag is under way, every further event except a new down is taken by this view
		// and routed to onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			/*
			 * mIsBeingDragged == false, otherwise the shortcut would have
			 * caught it. Check whether the user has moved far enough from his
			 * original down touch.
			 */

			if (isReadyForPull()) {

				final float y = event.getY();
				final float x = event.getX();
				final float diff = y - mLastMotionY;
				final float oppositeDiff = x - mLastMotionX;
				final float absDiff = Math.abs(diff);

				// Starts a drag only for a move past the slop that is mostly vertical (when
				// filtering) and downward; e.g. with slop 5, moving 12 down and 3 across starts
				// it, while 12 up does not since diff is negative.
				if (absDiff > mTouchSlop
						&& (!mFilterTouchEvents || absDiff > Math
								.abs(oppositeDiff))) {
					// The user is pulling down and the view is ready:
					// this is where we start the drag for refreshing
					if (diff >= mTouchSlop && isReadyForPull()) {
						mLastMotionY = y;
						mLastMotionX = x;
						mIsBeingDragged = true;
						// Reveals the header container as soon as the drag begins.
						mStretchy.setVisibility(VISIBLE);
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			// The starting point is recorded only when the content is at its top, so a drag can
			// begin only from a down event made in that state.
			if (isReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = mInitialMotionX = event.getX();
				mIsBeingDragged = false;
			}
			break;
		}
		}

		// False unless a move above switched dragging on, so ordinary touches pass through to the
		// content.
		return mIsBeingDragged;
	}

	public final boolean getFilterTouchEvents() {
		return mFilterTouchEvents;
	}

	/**
	 * Determines when the wrapped view is ready for pull-to-refresh. If it
	 * isn't scrolled to the very beginning, we don't want to start it.
	 * 
	 * @return
	 */
	private boolean isReadyForPull() {
		// A ListView qualifies only if it has items and shows its first row unscrolled at top 0;
		// any other view, including a ListView whose adapter is null, only needs scrollY and top
		// both 0.
		boolean result = false;
		if (mRefreshView != null) {
			if (mRefreshView instanceof ListView
					&& ((ListView) mRefreshView).getAdapter() != null) {
				// A ListView with an empty adapter never qualifies, so it cannot be pulled.
				if (((ListView) mRefreshView).getAdapter().getCount() > 0
						&& ((ListView) mRefreshView).getFirstVisiblePosition() == 0
						&& ((ListView) mRefreshView).getScrollY() == 0
						&& ((ListView) mRefreshView).getTop() == 0)
					result = true;
			} else {
				if (mRefreshView.getScrollY() == 0 && mRefreshView.getTop() == 0)
					result = true;
			}
		}
		return result;
	}

	/**
	 * Determines whether the wrapped view is scrolled to its end.
	 * 
	 * @return
	 */
	protected boolean isReadyForPullEnd() {
		// True once the scroll offset reaches the content's height minus this frame's height; e.g.
		// content 2000 high in a 800 frame needs scrollY of at least 1200.
		if (mRefreshView.getScrollY() >= (mRefreshView.getHeight() - this
				.getHeight())) {
			return true;
		}

		return false;
	}

	/**
	 * For each historical sample of the event, and only in the RELEASE_TO_REFRESH state, sets the
	 * content's top padding from how far that sample lies past the last motion point, leaving the
	 * other paddings as they were.
	 */
	private void applyHeaderPadding(MotionEvent ev) {

		final int pointerCount = ev.getHistorySize();

		for (int p = 0; p < pointerCount; p++) {
			if (mRefreshState == RELEASE_TO_REFRESH) {
				if (this.isVerticalFadingEdgeEnabled()) {
					this.setVerticalScrollBarEnabled(false);
				}

				// E.g. a historical Y of 400, a last Y of 100 and a content height of 200 give
				// (300 - 200) / 1.7, truncated to a top padding of 58.
				int historicalY = (int) ev.getHistoricalY(p);
				// Calculate the padding to apply.
				int topPadding = (int) (((historicalY - mLastMotionY) - mRefreshView
						.getHeight()) / 1.7);
				mRefreshView.setPadding(mRefreshView.getPaddingLeft(),
						topPadding, mRefreshView.getPaddingRight(),
						mRefreshView.getPaddingBottom());

			}
		}

	}

	/**
	 * Sets the header padding back to original size.
	 */
	public void resetHeader() {
		// Returns to the pull state and restores the original top padding before restoring the
		// image and hiding the progress bar.
		mRefreshState = PULL_TO_REFRESH;
		resetHeaderPadding();

		mRefreshViewText.setText("CHANGE TO BLOCK DEF");

		mRefreshViewImage.clearAnimation();
		mRefreshViewImage.setVisibility(View.VISIBLE);

		// Hide the progress bar.
		mRefreshViewProgress.setVisibility(View.GONE);
	}

	/**
	 * Restores only the top padding to mRefreshOriginalTopPadding; the other three sides keep
	 * their current values.
	 */
	private void resetHeaderPadding() {
		mRefreshView
				.setPadding(mRefreshView.getPaddingLeft(),
						mRefreshOriginalTopPadding,
						mRefreshView.getPaddingRight(),
						mRefreshView.getPaddingBottom());
	}

	/**
	 * Does nothing when no listener is set.
	 */
	public void onRefresh() {
		if (mOnRefreshListener != null)
			mOnRefreshListener.onRefresh();
	}

	/**
	 * Sets the View to be in the "Refreshing" view.
	 */
	public void prepareForRefresh() {
		// Restores the padding, swaps the arrow for the progress bar and the refreshing text, then
		// marks the state REFRESHING.
		resetHeaderPadding();

		mRefreshViewImage.setVisibility(View.GONE);
		mRefreshViewProgress.setVisibility(View.VISIBLE);

		// Set refresh view text to the refreshing label
		mRefreshViewText.setText(R.string.pull_to_refresh_refreshing_label);

		mRefreshState = REFRESHING;
	}
}
