/*
 * Builds a linear stack of child blocks, vertical or horizontal and optionally inside a scroll
 * view. Each child is sized along the stack by a fixed pixel value, a weight, or a percent.
 * getViewLayout creates one child controller per setting, sizes its view, files it in a ViewHolder
 * list by dimension type and tags the view with that holder. refreshView later copies fresh
 * dimensions from the settings into the holders and refreshes every child controller. measure
 * re-measures the percent children and takes the resulting length difference out of the weighted
 * children in proportion to their weights.
 */
package com.elrevio.controllers.blocks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.StackLayout_4_10Block;
import com.elrevio.models.other.settings.LinearLayoutSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.other.listener.LayoutListener;
import com.elrevio.views.ESLinearLayout;
import com.elrevio.views.ESScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A StackLayout Controller object whose job is to populate its
 * respective <LinearLayout> object with other blocks.
 */
public class StackLayout_4_10Controller extends BlockViewController implements LayoutListener
{
	/**
	 * The stack itself; when the block is scrollable, it is the only child of the scroll view that
	 * getViewLayout returns.
	 */
	protected ESLinearLayout mLayout;
	private List<BlockViewController> mBlockControllers = new ArrayList<BlockViewController>();
	protected int mTotalWeight;
	/**
	 * Holders are grouped by dimension type; each list stays null until a child of that type is
	 * added, so every use checks for null.
	 */
	protected List<ViewHolder> mPercentHolders;
	protected List<ViewHolder> mWeightHolders;
	protected List<ViewHolder> mFixedHolder;
	protected boolean mIsVerticalDirection;
	/**
	 * Cleared by the first refreshView call, which does nothing else.
	 */
	private boolean mIsFirstRun = true;

	/**
	 * InnerClass: ViewHolder
	 */
	protected class ViewHolder
	{
		/**
		 * The dimension last copied from the setting: pixels for fixed children, a percent for
		 * percent children and a weight for weighted children.
		 */
		int value;
		LinearLayoutSetting setting;

		public ViewHolder(int value)
		{
			this.value = value;
		}
	}

	/**
	 * Default Constructor.
	 */
	public StackLayout_4_10Controller(Block block)
	{
		super(block);
	}

	/**
	 * Returns the respective Block object of this Block Controller object.
	 * 
	 * @see <br>Used to obtain attribute data that this controller requires in creating its LinearLayout.
	 * @see <br>Attributes like margins, alignment, weight, etc etc etc.
	 */
	@Override
	public StackLayout_4_10Block getBlock() 
	{
		return (StackLayout_4_10Block)super.getBlock();
	}
	
	/**
	 * Overrides a super class (BlockViewController) function that is responsible
	 * for creating the view that this Block Controller will be controlling.
	 */
	@Override
	public View getViewLayout(AppViewControllerActivity context)
	{
		int direction = getBlock().getDirection();
		mIsVerticalDirection = (direction == LinearLayout.VERTICAL);
		
		//Main shop layout. Analogous to <LinearLayout> in xml
		mLayout = new ESLinearLayout(context);
		mLayout.setOrientation(direction);
		// Cleared so that rebuilding the view does not keep the controllers from a previous build.
		mBlockControllers.clear();
		View layout = mLayout;
		// Scrolling wraps the stack in a scroll view that matches the direction; fillViewport
		// stretches the stack to fill the viewport when its content is shorter.
		if (getBlock().isScrollable()) {
			if (mIsVerticalDirection) {
				ESScrollView scrollView = new ESScrollView(context);
				scrollView.setFillViewport(true);
				scrollView.addView(mLayout);
				layout = scrollView;
			} else {
				HorizontalScrollView scrollView = new HorizontalScrollView(context);
				scrollView.setFillViewport(true);
				scrollView.addView(mLayout);
				layout = scrollView;
			}
		}
		// The background goes on the outermost view, so a scroll view carries it rather than the
		// stack inside it.
		setLayoutBackground(context, layout, block);

		//Iterates through list of subview blockIDs 
		List<? extends Setting> subViews = getBlock().getSettings();
		for (Setting setting : subViews) {
			LinearLayoutSetting llsetting = (LinearLayoutSetting)setting;
			LinearLayoutSetting.DIMENSION_TYPE dimensionType = llsetting.getDimensionType();
			// Inside a scroll view only fixed-size children are kept; weighted and percent
			// settings are skipped before any block or controller is looked up for them.
			if (getBlock().isScrollable() && (
						LinearLayoutSetting.DIMENSION_TYPE.WEIGHT == dimensionType ||
						LinearLayoutSetting.DIMENSION_TYPE.PERCENT == dimensionType))  {
				continue;
			}
			
			String blockId = ((LinearLayoutSetting)setting).getBlock();	
			Block block = AppResource.getInstance().getBlockWithID(blockId);
			BlockViewController controller = BlockViewController.getControllerWithBlock(block);
			if (null != controller) {
				// The listener and data source state are handed over before getView, so the child
				// has them while it builds its view.
				controller.setEventListener(mEventListener);
				controller.setDataSourceState(mDataSourceState);
				View view = controller.getView(context);
					
				// block controllers are saved so that their refreshView() functions can be called
				if (null != view) {
					mBlockControllers.add(controller);
					
					if(LinearLayoutSetting.DIMENSION_TYPE.PERCENT == dimensionType){
						// The layout listener is registered only when the first percent child is
						// added.
						if(null == mLayout.getLayoutListener()){
							mLayout.setLayoutListener(this);
						}
		    			if(null == mPercentHolders){	
		    				mPercentHolders = new ArrayList<ViewHolder>();
		    			}
						addViewHolder(view, mPercentHolders, llsetting);
					}else if(LinearLayoutSetting.DIMENSION_TYPE.WEIGHT == dimensionType){
						// Each weighted child adds its weight value here, so mTotalWeight sums
						// the weights of the weighted children.
						mTotalWeight += llsetting.getDimension();
		    			if(null == mWeightHolders){
		    				mWeightHolders = new ArrayList<ViewHolder>();
		    			}
		    			addViewHolder(view, mWeightHolders, llsetting);
					}else if(LinearLayoutSetting.DIMENSION_TYPE.FIXED == dimensionType){
		    			if(null == mFixedHolder){
		    				mFixedHolder = new ArrayList<ViewHolder>();
		    			}
		    			addViewHolder(view, mFixedHolder, llsetting);
					}

					//The dimension applies along the stack direction; the other side matches the parent
					int height = mIsVerticalDirection ? llsetting.getDimension() : LinearLayout.LayoutParams.MATCH_PARENT;
					int width = mIsVerticalDirection ? LinearLayout.LayoutParams.MATCH_PARENT : llsetting.getDimension();
					
					LinearLayout.LayoutParams param;
					// A weighted child also gets its dimension as its layout weight; for example,
					// a weight of 2 next to a weight of 1 takes two thirds of the space
					// LinearLayout spreads by weight.
					if (LinearLayoutSetting.DIMENSION_TYPE.WEIGHT == llsetting.getDimensionType()) {
						param = new LinearLayout.LayoutParams(width, height, llsetting.getDimension());
					} else {
						param = new LinearLayout.LayoutParams(width, height);
					}
					
					view.setLayoutParams(param);
					mLayout.addView(view);
				} else {
					// A controller that yields no view is not kept, so it is detached from the
					// listener and data source state it was given.
					controller.setEventListener(null);
					controller.setDataSourceState(null);
				}
			}					
		}
		
		return layout;
	}
	
    /**
     * The holder becomes the view's tag, which lets refreshView and measure find the view again by
     * passing the holder object to findViewWithTag.
     */
    private void addViewHolder(View view, List<ViewHolder> holders, LinearLayoutSetting setting){
		ViewHolder holder = new ViewHolder(setting.getDimension());
		holder.setting = setting;
    	holders.add(holder);
		view.setTag(holder);
    }
    
	/**
	 * Updates the stored dimensions and refreshes the sub controllers.
	 * The first call is skipped.
	 */
	@Override
	public void refreshView()
	{

		// The first call only clears mIsFirstRun; later calls update the dimensions and then
		// refresh each child controller.
		if(!mIsFirstRun){
			// Percent and weight values are only stored here; they take effect the next time
			// measure runs.
			updateViewHolderDimensions(mPercentHolders);
			updateViewHolderDimensions(mWeightHolders);
	    	if(null != mFixedHolder){
		    	for(ViewHolder holder: mFixedHolder){
		    		int newValue = holder.setting.getDimension();
		    		// A fixed child's layout params change only when its setting reports a new
		    		// value, and only along the stack direction: height in a vertical stack, width
		    		// in a horizontal one.
		    		if(newValue != holder.value){
		    			holder.value = newValue;
		    			View view = mLayout.findViewWithTag(holder);
		    			if(null != view){
		    				ViewGroup.LayoutParams params = view.getLayoutParams();
		    				if(null != params){
		    					if(mIsVerticalDirection){
			    					params.height = newValue;
		    					}else{
			    					params.width = newValue;
		    					}
		    					view.setLayoutParams(params);
		    				}
		    			}
	    			}
	    		}
	    	}
			
			if(null != mBlockControllers){
				for(BlockViewController controller : mBlockControllers){
					controller.refresh();
				}
			}
		}else{
			mIsFirstRun = false;
		}
	}
	
	@Override
	public ArrayList<BlockViewController> getSubBlockControllers() {
		// A child that returns null is added as itself, and a child with sub controllers
		// contributes those instead, so the list is flat; this controller itself is not included.
		ArrayList<BlockViewController> controllers = new ArrayList<BlockViewController>();
		for (BlockViewController controller : mBlockControllers) {
			List<BlockViewController> list = controller.getSubBlockControllers();
			if (null != list) {
				controllers.addAll(list);
			} else {
				controllers.add(controller);
			}
		}
		return controllers;
	}

    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Sums, in absolute value, how far each percent child's new length differs from its
    	// previously measured length.
    	int totalLengthDif = 0;
    	if(null != mPercentHolders){
    		for(ViewHolder holder: mPercentHolders){
    			View view = mLayout.findViewWithTag(holder);
    			if(mIsVerticalDirection){
    				totalLengthDif += updateHeightUsingPercent(view, holder.value, widthMeasureSpec, heightMeasureSpec);
    			}else{
    				totalLengthDif += updateWidthUsingPercent(view, holder.value, widthMeasureSpec, heightMeasureSpec);
    			}
    		}
    	}
    	
    	// Weighted children are re-measured only when the percent children changed length and at
    	// least one weight exists, which also keeps the division below from dividing by zero.
    	if(0 < totalLengthDif){
        	if(0 < mTotalWeight){
        		if(null != mWeightHolders){
		    		// Splits the difference into a share per weight unit plus a remainder; a
		    		// difference of 10 over a total weight of 3 gives 3 per unit with 1 left over.
		    		int weightLength = totalLengthDif / mTotalWeight;
		    		int leftOverLength = totalLengthDif % mTotalWeight;
		    		for(ViewHolder holder: mWeightHolders){
		    			int currentLength;
		    			View view = mLayout.findViewWithTag(holder);
		        		int weight = holder.value;
		        		if(mIsVerticalDirection){
		        			currentLength = view.getMeasuredHeight();
		        		}else{
		        			currentLength = view.getMeasuredWidth();
		        		}
		        		
		        		// A child's new length is its measured length minus its share; 100 pixels
		        		// with weight 2 at 3 per unit becomes 94.
		        		int newLength =  currentLength - (weightLength * weight);
		        		
		        		//To try to avoid rounding errors
		        		if(0 < leftOverLength){
		        			if(weight > leftOverLength){
		        				newLength += leftOverLength;
		        			}else{
		        				newLength += weight;
		        			}
		        			leftOverLength -= weight;
		        		}
		    			
		    			// The cross-axis size is passed through unchanged from the arguments.
		    			int measuredWidth = mIsVerticalDirection ? widthMeasureSpec: newLength;
		    			int measuredHeight = mIsVerticalDirection ? newLength : heightMeasureSpec;
		
		    			updateMeasurements(view, measuredWidth, measuredHeight);
		    		}
        		}
        	}
        }
    }
    
    private void updateViewHolderDimensions(List<ViewHolder> holders){
    	if(null != holders){
    		for(ViewHolder holder : holders){
    			holder.value = holder.setting.getDimension();
    		}
    	}
    }
    
    /**
     * Treats the measure arguments as lengths, so 25 percent of a height of 800 gives 200, and the
     * child is measured at exactly that. Returns the absolute change from the child's last
     * measured height.
     */
    protected int updateHeightUsingPercent(View view, float percent, int widthMeasureSpec, int heightMeasureSpec){
    	int previousHeight = view.getMeasuredHeight();
    	int newHeight = (int)(heightMeasureSpec * percent / 100);
    	updateMeasurements(view, widthMeasureSpec, newHeight);
    	return Math.abs(newHeight - previousHeight);
    }
    
    protected int updateWidthUsingPercent(View view, float percent, int widthMeasureSpec, int heightMeasureSpec){
    	int previousWidth = view.getMeasuredWidth();
    	int newWidth = (int)(widthMeasureSpec * percent / 100);
    	updateMeasurements(view, newWidth, heightMeasureSpec);
    	return Math.abs(newWidth - previousWidth);
    }
    
    /**
     * Both sizes are forced with EXACTLY, so the child takes them regardless of its own layout
     * params.
     */
    protected void updateMeasurements(View view, int width, int height){
    	int wspec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int hspec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(wspec, hspec);
    }
}
