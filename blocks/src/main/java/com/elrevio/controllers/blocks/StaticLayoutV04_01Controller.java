/*
 * Builds a RelativeLayout that places child block views at the sizes and offsets given by this
 * block's settings, and keeps the child controllers for later refreshes. Each child block is
 * looked up by ID from a setting. getViewLayout fills mBlockViewControllerList and sets mFirst, so
 * it must run before refreshView or getSubBlockControllers can see any children. The first refresh
 * after each build is skipped. The layout can be wrapped in a centering container, and it gets a
 * click handler when the block handles "tap".
 */
package com.elrevio.controllers.blocks;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.StaticLayoutBlock;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.models.other.settings.StaticLayoutSetting;

import java.util.ArrayList;
import java.util.List;

public class StaticLayoutV04_01Controller extends BlockViewController {

    private final static String TAG = StaticLayoutV04_01Controller.class.getSimpleName();

    protected RelativeLayout mLayout;
    /**
     * Set true by each getViewLayout call and cleared by the next refreshView, so the refresh
     * right after a rebuild does not reach the children.
     */
    protected boolean mFirst;
    /**
     * Taken from the block once in the constructor; each entry is cast to StaticLayoutSetting in
     * getViewLayout, so any other Setting subtype here throws ClassCastException.
     */
    protected List<Setting> mSettingsList;
    /**
     * Holds, in settings order, only the children actually added to the layout: those with a found
     * block, a created controller and a non-null view.
     */
    protected List<BlockViewController> mBlockViewControllerList;

    public StaticLayoutV04_01Controller(Block block) {
        super(block);
        mSettingsList = block.getSettings();
        mBlockViewControllerList = new ArrayList<>();
    }

    @Override
    public StaticLayoutBlock getBlock() {
        return (StaticLayoutBlock) block;
    }

    @Override
    public void blankDataOnScroll() {
        refreshView(true);
    }

    @Override
    public void refreshView() {
        refreshView(false);
    }

    /**
     * The flag picks the call sent to each child: true sends blankDataOnScroll and false sends
     * refresh. Nothing happens while mLayout is GONE; when centered, mLayout is the wrapper.
     */
    public void refreshView(boolean blankDataOnScroll) {
        if (mLayout.getVisibility() != View.GONE) {
            //  Skip the refresh on the first run
            if (mFirst) {
                mFirst = false;
                //  Run through blocks under and refresh them
            } else {
                for (BlockViewController controller : mBlockViewControllerList) {
                    if (blankDataOnScroll) {
                        controller.blankDataOnScroll();
                    } else {
                        controller.refresh();
                    }
                }
            }
        }
    }

    @Override
    public ArrayList<BlockViewController> getSubBlockControllers() {
       // Flattens the tree into one list that starts with this controller, then adds each child's
       // own list, or the child itself when that list is null. Example: child A returns [A, A1]
       // and child B returns null, giving [this, A, A1, B].
       ArrayList<BlockViewController> blockViewControllers = new ArrayList<>();
        blockViewControllers.add(this);
        for (BlockViewController controller : mBlockViewControllerList) {
            List<BlockViewController> subControllers = controller.getSubBlockControllers();
            if (subControllers != null) {
                blockViewControllers.addAll(subControllers);
            } else {
                blockViewControllers.add(controller);
            }
        }
        return blockViewControllers;
    }

    @Override
    protected View getViewLayout(final AppViewControllerActivity context) {
        mFirst = true;
        // Cleared before rebuilding so a repeated call does not keep controllers from the previous
        // build.
        mBlockViewControllerList.clear();

        //  Build controller layout
        mLayout = new RelativeLayout(mContext);
        mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        for (Setting temp : mSettingsList) {
            //  Create view from setting
            StaticLayoutSetting setting = (StaticLayoutSetting) temp;
            Block block = AppResource.getInstance().getBlockWithID(setting.getBlockId());
            if (block == null) {
                //  Nothing to add
                continue;
            }
            BlockViewController controller = getControllerWithBlock(block);
            if (controller == null) {
                //  Can't create controller;
                continue;
            }

            controller.setEventListener(mEventListener);

            // The listener and data-source state are handed over before getView, so the child has
            // them while it builds its view.
            controller.setDataSourceState(mDataSourceState);
            View v = controller.getView(context);

            //  Faulty controller, block, view, etc. that we can't draw. Don't sweat it
            if (v == null) {
                LogMgr.warn(TAG, String.format("View does not exist for [BlockID: %s] [BlockName: %s]", block.getBlockID(), block.getName()));
                continue;
            }

            int cellWidth = setting.cellWidth();
            int cellHeight = setting.cellHeight();

            // A size of -100 becomes MATCH_PARENT; any other value goes to LayoutParams unchanged.
            int viewWidth = (cellWidth == -100) ? ViewGroup.LayoutParams.MATCH_PARENT : cellWidth;
            int viewHeight = (cellHeight == -100) ? ViewGroup.LayoutParams.MATCH_PARENT : cellHeight;
            //  Add view to layout
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            int top = setting.topOffset();
            int left = setting.leftOffset();
            int bottom = setting.bottomOffset();
            int right = setting.rightOffset();
            // An offset counts as set only when it is above -100, and unset sides get a zero
            // margin. Example: left 10, right -100, top -100, bottom 24 gives margins (10, 0, 0,
            // 24), ALIGN_PARENT_LEFT and ALIGN_PARENT_BOTTOM.
            boolean hasLeftOffset = (left > -100);
            boolean hasTopOffset = (top > -100);
            boolean hasRightOffset = (right > -100);
            boolean hasBottomOffset = (bottom > -100);

            left = (hasLeftOffset) ? left : 0;
            top = (hasTopOffset) ? top : 0;
            right = (hasRightOffset) ? right : 0;
            bottom = (hasBottomOffset) ? bottom : 0;
            viewParams.setMargins(left, top, right, bottom);

            //  Align Horizontal
            if (!hasLeftOffset && !hasRightOffset) {
                // With neither side set, the view is centered on this axis. With both sides set,
                // both parent-edge rules apply and RelativeLayout stretches the view between the
                // two margins.
                viewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                if (hasLeftOffset) {
                    viewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                if (hasRightOffset) {
                    viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            }

            //  Align Vertical
            if (!hasTopOffset && !hasBottomOffset) {
                viewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                if (hasTopOffset) {
                    viewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                if (hasBottomOffset) {
                    viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            }

            v.setLayoutParams(viewParams);
            mLayout.addView(v);
            mBlockViewControllerList.add(controller);
        }

        // When centered, mLayout now refers to the wrapper, so the refreshView visibility check
        // and the click listener below both use the wrapper.
        mLayout = (RelativeLayout) centerIfNeeded(mLayout);

        if (getBlock().handlesEvent("tap")) {
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventTriggered();
                    getBlock().handleEvent(mContext, "tap", mLayout);
                }
            });
        }

        return mLayout;
    }

    @SuppressLint("ParserError")
    protected View centerIfNeeded(View layout) {
        if (getBlock().isCentered()) {
            //  Create a new container to center the old container
            RelativeLayout centerLayout = new RelativeLayout(mContext);
            //  Build wrapping parameters
            RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            wrapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            //  Add old layout with new wrapping parameters to center the layout
            centerLayout.addView(layout, wrapParams);
            layout = centerLayout;
        }
        // The background goes on whichever view is returned, which is the wrapper when the block
        // is centered.
        setLayoutBackground(mContext, layout, block);
        return layout;
    }

    protected List<Setting> getSettings() {
        return mSettingsList;
    }
}
