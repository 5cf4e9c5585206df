/*
 * Builds and drives a two-pane master/detail layout for a MasterDetailBlock. getViewLayout looks
 * up the master and detail blocks and creates their controllers. For PUSH it puts both views side
 * by side in a PushHorizontalScrollView; otherwise it stacks them in a FrameLayout where a
 * TranslateAnimation slides the detail pane. toggleMaster goes through revealMaster or hideMaster,
 * which branch again on the animation type, and the shared fields expanded and inAnimation hold
 * the current state. In PUSH mode, toggles made before the scroll callback first runs are only
 * counted, and that first run applies an odd count as one reveal.
 */
package com.elrevio.controllers.blocks;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.MasterDetailBlock;
import com.elrevio.views.PushHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/*
 * Entry point for blocks of type masterDetailBlock
 * Contains either a push-scrolling container or an animation capable FrameLayout, holding the master
 * and detail views that get their content from BlockViewController instances.
 * In push mode, toggles requested before the scroll view is laid out are counted and applied once
 * the initial scroll position is set.
 */
public class MasterDetailController extends BlockViewController {

	// =====================================================================================
	// Member variables
	// =====================================================================================
	private PushHorizontalScrollView mScrollView;
	/**
	 * True only while a REVEAL-mode slide is running; toggleMaster ignores requests while it is
	 * set.
	 */
	private boolean inAnimation = false;
	private ViewGroup masterView;
	private ViewGroup detailView;

	private BlockViewController masterController;
	private BlockViewController detailController;
	 boolean menuOut = false;

	/**
	 * Whether the master pane is currently shown, which decides whether the next toggle hides or
	 * reveals it.
	 */
	private boolean expanded;
	private Animation translateAni;
	private int displacementX;
	long dur;
	private MasterDetailBlock mBlock;
	private FrameLayout mFrame;

	// =====================================================================================
	// Member functions
	// =====================================================================================

	public MasterDetailController(Block block) {
		super(block);
		// The block must be a MasterDetailBlock, or this cast throws ClassCastException.
		mBlock = (MasterDetailBlock) block;
	}

	@Override
	public void refreshView() {
		// getViewLayout sets mIsFirstTime, so the first refresh after building the layout is
		// skipped and only clears the flag; later calls refresh the detail child, then the master
		// child.
		if (!mIsFirstTime) {
			if (detailController != null) {
				detailController.refreshView();
			}

			if (masterController != null) {
				masterController.refreshView();
			}
		} else {
			mIsFirstTime = false;
		}
	}

	@Override
	public ArrayList<BlockViewController> getSubBlockControllers() {
		// Returns a flat list that starts with this controller; each child adds its own sub-list,
		// or just itself when that list is null. Both child controllers are used directly, so
		// getViewLayout must have run first.
		ArrayList<BlockViewController> aBlocks = new ArrayList<BlockViewController>();
		aBlocks.add(this);

		List<BlockViewController> aControllers;
		aControllers = masterController.getSubBlockControllers();
		if (aControllers != null) {
			aBlocks.addAll(aControllers);
		} else {
			aBlocks.add(masterController);
		}

		aControllers = detailController.getSubBlockControllers();
		if (aControllers != null) {
			aBlocks.addAll(aControllers);
		} else {
			aBlocks.add(detailController);
		}

		return aBlocks;
	}

	@Override
	protected View getViewLayout(AppViewControllerActivity context) {
		mIsFirstTime = true;
		// A freshly built layout starts with the master hidden and no animation running.
		expanded = false;
		inAnimation = false;
		// The slide distance in both modes comes from the anchor distance; its sign sets the
		// direction.
		displacementX = mBlock.getAnchorDistance();

		Block masterBlock, detailBlock;

		masterBlock = AppResource.getInstance().getBlockWithID(
				mBlock.getMasterBlock());
		detailBlock = AppResource.getInstance().getBlockWithID(
				mBlock.getDetailBlock());

		masterController = BlockViewController
				.getControllerWithBlock(masterBlock);
		detailController = BlockViewController
				.getControllerWithBlock(detailBlock);
		View retView = null;
		if (mBlock.getAnimationType() == MasterDetailBlock.AnimationType.PUSH) {
			mScrollView = new PushHorizontalScrollView(context);
			mScrollView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mScrollView.setScrollContainer(false);
			masterView = (ViewGroup) masterController.getView(mContext);
			detailView = (ViewGroup) detailController.getView(mContext);
			View [] viewArray = {masterView, detailView};
			// The SizeCallback below gives each child's size and performs the scrolling requested
			// after layout.
			mScrollView.initViews(viewArray, 1, new SizeCallback());
			retView = mScrollView;
		} else {
			mFrame = new FrameLayout(context);
			masterView = new FrameLayout(context);
			masterView.addView(masterController.getView(mContext));

			// Master width is the block's master length; a negative length falls back to the
			// absolute anchor distance, e.g. anchor -200 with length -1 gives 200.
			mFrame.addView(
					masterView,
					new ViewGroup.LayoutParams(getLength(
							Math.abs(mBlock.getAnchorDistance()), mBlock.getMasterBlockLength()),
							ViewGroup.LayoutParams.FILL_PARENT));

			detailView = new FrameLayout(context);
			detailView.addView(detailController.getView(mContext));
			// Detail width is the detail length, or FILL_PARENT when that length is negative.
			mFrame.addView(
					detailView,
					new ViewGroup.LayoutParams(getLength(ViewGroup.LayoutParams.FILL_PARENT,
							mBlock.getDetailBlockLength()),
							ViewGroup.LayoutParams.FILL_PARENT));
			retView = (ViewGroup)mFrame;
		}
		setLayoutBackground(context, retView, mBlock);
		return retView;
	}

	/**
	 * A negative value counts as unset and falls back to defaultRet, and a default of 0 becomes
	 * WRAP_CONTENT: getLength(300, -1) gives 300, getLength(0, -1) gives WRAP_CONTENT, and
	 * getLength(300, 120) gives 120.
	 */
	protected int getLength(int defaultRet, int value) {
		if (value < 0) {
			value = (defaultRet == 0) ?  ViewGroup.LayoutParams.WRAP_CONTENT : defaultRet;
		}
		return value;
	}

	class SizeCallback implements PushHorizontalScrollView.SizeCallback {

		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {
			// Index 0 is the master and any other index the detail; e.g. w=480 with detail length
			// -1 gives a detail width of 480. Height always takes the given h.
			dims[0] = idx == 0 ? getLength(Math.abs(mBlock.getAnchorDistance()), mBlock.getMasterBlockLength()) :
				getLength(w, mBlock.getDetailBlockLength());
			dims[1] = h;
		}

		@Override
		public void onGlobalLayout() {


		}

		@Override
		public void scrollToPosition(HorizontalScrollView scrollView, int scrollToViewPos) {
			// Posting to a new Handler runs the scroll on a later pass of the current thread's
			// message loop instead of during the current call.
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					int scrollToViewPosTmp = 0;
					// The first run marks the view initialized so later toggles act directly. An
					// odd toggle count adds one reveal offset: 3 toggles with anchor 200 give
					// scrollBy(scrollToViewPos - 200, 0). An even count leaves the position
					// unchanged.
					if(!mInitialized) {
						mInitialized = true;
					if(mToggleCounts > 0 && mToggleCounts %2 ==1) {
						if(!expanded) {
							if(!expanded)
								scrollToViewPosTmp = - mBlock.getAnchorDistance();
							else
								scrollToViewPosTmp = + mBlock.getAnchorDistance();
						}
						expanded = !expanded ? true : false;
						inAnimation = false;
					 }
					}
					// The offset is added to the requested position and applied as a relative
					// scroll.
					scrollToViewPosTmp += scrollToViewPos;
					scrollView.scrollBy(scrollToViewPosTmp, 0);
				}
			});
		}

	}

	/**
	 * Number of toggles asked for in PUSH mode before the first scroll callback has run.
	 */
	int mToggleCounts;
	boolean mInitialized;
	boolean mIsFirstTime;
	
	public void toggleMaster() {
		// In PUSH mode the scroll view is not yet positioned, so the request is only counted for
		// the callback to apply.
		if (!mInitialized && mBlock.getAnimationType() == MasterDetailBlock.AnimationType.PUSH) {
			mToggleCounts ++;
		}
		else {
		if (!inAnimation) {
			if (expanded)
				hideMaster();
			else
				revealMaster();
		}
		}
	}

	private void revealMaster() {
		if (mBlock.getAnimationType() == MasterDetailBlock.AnimationType.REVEAL)
			revealShow();
		else {
			// Negative scroll by the anchor distance shows the master. State changes at once, and
			// inAnimation is never set to true on this path.
			mScrollView.smoothScrollBy(-mBlock.getAnchorDistance(), 0);
			expanded = true;
			inAnimation = false;
		}
	}

	private void hideMaster() {
		if (mBlock.getAnimationType() == MasterDetailBlock.AnimationType.REVEAL)
			revealHide();
		else {
			mScrollView.smoothScrollBy(mBlock.getAnchorDistance(), 0);
			expanded = false;
			inAnimation = false;
		}
	}

	private void revealShow() {
		if (!inAnimation && !expanded) {
			// A nonzero left edge means the detail pane is already moved aside, so it is marked
			// expanded and hidden instead.
			if (detailView.getLeft() != 0) {
				expanded = true;
				inAnimation = false;
				hideMaster();
			} else {

				displacementX = mBlock.getAnchorDistance();
				dur = mBlock.getAnimationDuration();
				translateAni = new TranslateAnimation(0, displacementX, 0, 0);
				translateAni.setDuration(dur);
				translateAni.setFillEnabled(true);
				// fillAfter stays off because onAnimationEnd moves the view by layout, so the real
				// position takes over when the animation ends.
				translateAni.setFillAfter(false);
				translateAni.setFillBefore(true);

				translateAni.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						inAnimation = true;
						expanded = true;
						// The master becomes visible as the slide starts. "revealStart" goes to
						// the block, with the frame, only when the block handles it.
						masterView.setVisibility(View.VISIBLE);
						if (getBlock().handlesEvent("revealStart"))
							getBlock().handleEvent(mContext, "revealStart", mFrame);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// move the detail view to where the animation left it
						int[] dims = { detailView.getLeft() + displacementX,
								detailView.getTop(),
								detailView.getRight() + displacementX,
								detailView.getBottom() };
						// Shifts the detail view by the slide distance, e.g. left 0 and right 480
						// with anchor 200 become 200 and 680.
						detailView.layout(dims[0], dims[1], dims[2], dims[3]);
						inAnimation = false;
						expanded = true;
						if (getBlock().handlesEvent("revealDone"))
							getBlock().handleEvent(mContext, "revealDone", mFrame);
						// The animation is cleared only after the relayout, so the view stays
						// where the slide ended.
						detailView.clearAnimation();
					}

				});
				detailView.startAnimation(translateAni);
			}
		}
	}

	private void revealHide() {
		if (!inAnimation && expanded) {
			displacementX = mBlock.getAnchorDistance();
			dur = mBlock.getAnimationDuration();
			// The reverse slide moves the detail pane back by the anchor distance.
			translateAni = new TranslateAnimation(0, -displacementX, 0, 0);
			translateAni.setDuration(dur);
			translateAni.setFillEnabled(true);
			translateAni.setFillAfter(true); // keep after animation is over
			translateAni.setFillBefore(true);
			translateAni.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					inAnimation = true;
					if (getBlock().handlesEvent("hideStart"))
						getBlock().handleEvent(mContext, "hideStart", mFrame);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					int[] dims = { detailView.getLeft() - displacementX,
							detailView.getTop(),
							detailView.getRight() - displacementX,
							detailView.getBottom() };
					// Moves the detail pane back, hides the master, sends "hideDone" when the
					// block handles it, and then refreshes the detail controller.
					detailView.layout(dims[0], dims[1], dims[2], dims[3]);
					inAnimation = false;
					expanded = false;
					masterView.setVisibility(View.INVISIBLE);
					if (getBlock().handlesEvent("hideDone"))
						getBlock().handleEvent(mContext, "hideDone", mFrame);
					detailView.clearAnimation();
					detailController.refresh();
				}

			});
			detailView.startAnimation(translateAni);
		}
	}
}
