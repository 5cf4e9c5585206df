/*
 * Stacks child block views vertically in an ESLinearLayout, one per LinearLayoutSetting of the
 * block, each sized as a fixed height, a layout weight or a percentage of the layout height.
 * getViewLayout builds a controller per child, hands it this controller's event listener and data
 * source state, and tags each child view with a ViewHolder kept in the list for its dimension
 * type. Those holders are the shared state. refreshView re-reads their dimensions from the
 * settings and applies changed fixed heights. measure re-measures percent children against the
 * given height and shrinks weighted children by the height change. The first refreshView call does
 * nothing; later calls also refresh every child controller.
 */
package com.elrevio.controllers.blocks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.LinearLayoutBlock;
import com.elrevio.models.other.settings.LinearLayoutSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.other.listener.LayoutListener;
import com.elrevio.views.ESLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls a LinearLayout block.
 */
public class LinearLayoutController extends BlockViewController implements LayoutListener
{
    private static final String TAG = LinearLayoutController.class.getSimpleName();

    /**
     * Created anew by each getViewLayout; findViewWithTag on it finds a child view from its
     * holder.
     */
    protected ESLinearLayout mLayout;

    /**
     * Each list is created on first use and stays null when no child has that type, which every
     * loop checks.
     */
    protected List<ViewHolder> mPercentHolders;
    protected List<ViewHolder> mWeightHolders;
    protected List<ViewHolder> mFixedHolder;
    /**
     * Sum of the weight dimensions added by getViewLayout; measure divides the height change by
     * it.
     */
    protected int mTotalWeight;

    private List<BlockViewController> mBlockControllers = new ArrayList<BlockViewController>();

    /**
     * Stays true until the first refreshView call, which only clears it.
     */
    private boolean mIsFirstRun = true;

    /**
     * Pairs a child's setting with the dimension last applied. The holder is also the child view's
     * tag, and since equals is not overridden, findViewWithTag matches this exact instance.
     */
    protected class ViewHolder
    {
        LinearLayoutSetting setting;
        int value;

        public ViewHolder(int value)
        {
            this.value = value;
        }
    }

    /**
     * Constructor.
     *
     * @param block - Block that is the basis for this controller.
     */
    public LinearLayoutController(Block block)
    {
        super(block);
    }

    @Override
    public LinearLayoutBlock getBlock()
    {
        // Assumes the block passed to the constructor is a LinearLayoutBlock.
        return (LinearLayoutBlock) super.getBlock();
    }

    @Override
    public View getViewLayout(AppViewControllerActivity context)
    {
        mLayout = new ESLinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // Cleared so a rebuilt layout does not keep controllers from an earlier one.
        mBlockControllers.clear();
        setLayoutBackground(context, mLayout, block);

        LinearLayout.LayoutParams param;
        View blockView;

        List<Setting> settings = getBlock().getSettings();

        for (Setting setting : settings)
        {
            // Get the block out
            String blockId = ((LinearLayoutSetting) setting).getBlock();
            // This local block shadows the field; setLayoutBackground above used the field.
            Block block = AppResource.getInstance().getBlockWithID(blockId);
            LinearLayoutSetting llsetting = (LinearLayoutSetting) setting;
            int height = llsetting.getDimension();

            // Get the controller
            BlockViewController controller = BlockViewController.getControllerWithBlock(block);
            // A setting whose block yields no controller adds no view.
            if (controller != null)
            {
                controller.setEventListener(mEventListener);
                controller.setDataSourceState(mDataSourceState);
                mBlockControllers.add(controller);

                // Get the view and the layout
                blockView = controller.getView(context);
                // Weight children get height 0 with the dimension as weight, so weights 1 and 3
                // share spare space a quarter to three quarters. Fixed and percent children start
                // with the dimension as a pixel height; measure later corrects the percent ones.
                LinearLayoutSetting.DIMENSION_TYPE type = llsetting.getDimensionType();

                // Determine the height
                if (LinearLayoutSetting.DIMENSION_TYPE.WEIGHT == type)
                {
                    // Handle weight
                    param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, height);
                }
                else
                {
                    // Use the dimension as the height
                    param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                }

                // Handle percentage values
                if (LinearLayoutSetting.DIMENSION_TYPE.PERCENT == type)
                {
                    // The layout listener is set once, on the first percent child.
                    if (mLayout.getLayoutListener() == null)
                    {
                        mLayout.setLayoutListener(this);
                    }

                    if (mPercentHolders == null)
                    {
                        mPercentHolders = new ArrayList<ViewHolder>();
                    }

                    addViewHolder(blockView, mPercentHolders, llsetting);
                }
                else if (LinearLayoutSetting.DIMENSION_TYPE.WEIGHT == type)
                {
                    // Sum the view weights
                    mTotalWeight += height;

                    if (mWeightHolders == null)
                    {
                        mWeightHolders = new ArrayList<ViewHolder>();
                    }

                    addViewHolder(blockView, mWeightHolders, llsetting);
                }
                else if (LinearLayoutSetting.DIMENSION_TYPE.FIXED == type)
                {
                    if (mFixedHolder == null)
                    {
                        mFixedHolder = new ArrayList<ViewHolder>();
                    }

                    addViewHolder(blockView, mFixedHolder, llsetting);
                }

                // Set the param and add the view
                blockView.setLayoutParams(param);
                // Children are added in settings order, top to bottom.
                mLayout.addView(blockView);
            }
        }

        return mLayout;
    }

    private void addViewHolder(View view, List<ViewHolder> list, LinearLayoutSetting setting)
    {
        // The holder records the dimension at creation time.
        ViewHolder holder = new ViewHolder(setting.getDimension());
        holder.setting = setting;
        list.add(holder);

        view.setTag(holder);
    }

    @Override
    public void refreshView()
    {
        // The first call returns without refreshing children; only later calls do the work below.
        if (!mIsFirstRun)
        {
            // Refresh the stored percent and weight dimensions
            updateViewHolderDimensions(mPercentHolders);
            // New percent and weight values are only stored here; measure applies the percent
            // values and the weight values used in redistribution.
            updateViewHolderDimensions(mWeightHolders);

            // Check the values and update if needed
            if (mFixedHolder != null)
            {

                int newValue;
                for (ViewHolder holder : mFixedHolder)
                {
                    newValue = holder.setting.getDimension();
                    // Only fixed heights that changed have their layout params rewritten.
                    if (newValue != holder.value)
                    {
                        holder.value = newValue;

                        View v = mLayout.findViewWithTag(holder);
                        if (v != null)
                        {
                            ViewGroup.LayoutParams params = v.getLayoutParams();
                            if (params != null)
                            {
                                params.height = newValue;
                                v.setLayoutParams(params);
                            }
                        }
                    }
                }
            }

            // Tell all the children to reload
            if (mBlockControllers != null)
            {
                for (BlockViewController controller : mBlockControllers)
                {
                    controller.refresh();
                }
            }
        }
        else
        {
            mIsFirstRun = false;
        }
    }

    @Override
    public ArrayList<BlockViewController> getSubBlockControllers()
    {
        // Children returning null count as leaves, and other children are replaced by their own
        // lists. Children A (null) and B (returning [C, D]) give [A, C, D].
        ArrayList<BlockViewController> list = new ArrayList<BlockViewController>();
        List<BlockViewController> temp;

        // Combine all the children's subcontroller data
        for (BlockViewController controller : mBlockControllers)
        {
            temp = controller.getSubBlockControllers();
            if (temp != null)
            {
                list.addAll(temp);
            }
            else
            {
                list.add(controller);
            }
        }

        return list;
    }

    @Override
    public void measure(int width, int height)
    {
        // Handle all the percentage adjustments
        int changeInHeights = 0;
        if (mPercentHolders != null)
        {
            View v;
            for (ViewHolder holder : mPercentHolders)
            {
                // New height is the given percentage of the layout height
                v = mLayout.findViewWithTag(holder);
                // Adds the absolute height difference of each percent child.
                changeInHeights += updateHeightUsingPercent(v, holder.value, width, height);
            }
        }

        // If there are weight values, redistribute the total sum between the views
        if (changeInHeights > 0 && mTotalWeight > 0 && mWeightHolders != null)
        {
            // Determine the interval for weight
            int sectionH = changeInHeights / mTotalWeight;
            // With a change of 10 and weights 1 and 2 (total 3), sectionH is 3 and heightRemain is
            // 1. The first view shrinks by 3 and gets 1 back, and the second shrinks by 6.
            int heightRemain = changeInHeights % mTotalWeight;

            View v;
            int h;
            for (ViewHolder holder : mWeightHolders)
            {
                v = mLayout.findViewWithTag(holder);
                // Each weighted view loses sectionH per unit of its weight from its current
                // measured height.
                h = v.getMeasuredHeight() - (sectionH * holder.value);
                if (heightRemain > 0)
                {
                    if (holder.value > heightRemain)
                    {
                        h += heightRemain;
                    }
                    else
                    {
                        h += holder.value;
                    }

                    heightRemain -= holder.value;
                }

                // Only re-measures the view; its layout params keep their weight.
                updateHeight(v, width, h);
            }
        }
    }

    /** Updates view holders' dimensions. */
    private void updateViewHolderDimensions(List<ViewHolder> list)
    {
        if (list != null)
        {
            for (ViewHolder holder : list)
            {
                holder.value = holder.setting.getDimension();
            }
        }
    }

    /**
     * Handle percentage based height adjustments.
     *
     * @param v - View that needs to be adjusted.
     * @param percentage - Percentage to adjust by.
     * @param parentW - Parent width that will remain unchanged.
     * @param parentH - Parent height that is the basis of the calculation.
     *
     * @return the size change.
     */
    public static int updateHeightUsingPercent(View v, float percentage, int parentW, int parentH)
    {
        // For parentH 800 and 25, newH is 200; a child measured at 150 returns 50.
        int h = v.getMeasuredHeight();
        int newH = (int) (parentH * percentage / 100);

        updateHeight(v, parentW, newH);

        // Changes
        return Math.abs(newH - h);
    }

    /**
     * Update a single height.
     *
     * @param v - View to resize.
     * @param parentW - Parent width that will remain unchanged.
     * @param h - New height
     */
    public static void updateHeight(View v, int parentW, int h)
    {
        // Both specs are EXACTLY, forcing the view to the full parent width and the requested
        // height.
        int wSpec = View.MeasureSpec.makeMeasureSpec(parentW, View.MeasureSpec.EXACTLY);
        int hSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        v.measure(wSpec, hSpec);
    }
}
