/*
 * Builds a RelativeLayout canvas that places each child block named in the CanvasSetting list at a
 * given size and edge offsets, with an optional fixed 3D rotation. It keeps the child controllers
 * so that refreshes and sub-controller queries can be forwarded to them. getViewLayout must run
 * before refreshView, because refreshView reads mLayout. Taps are handled in one of two ways: by
 * wrapping each child's listener, or by a click listener on the whole canvas.
 */
package com.es.customblocks.canvas.v413;

import android.annotation.SuppressLint;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.settings.Setting;

import java.util.ArrayList;
import java.util.List;

public class CanvasController extends BlockViewController {

    private static final String TAG = CanvasController.class.getSimpleName();
    protected List<Setting> mSettingsList;
    protected List<BlockViewController> mBlockViewControllerList;
    protected RelativeLayout mLayout;
    /**
     * Set to true by each getViewLayout call, so the first refreshView afterwards only clears the
     * flag and leaves the children untouched.
     */
    protected boolean mFirst;

    public CanvasBlock getBlock() {
        return (CanvasBlock) block;
    }

    public CanvasController(Block block) {
        super(block);
        mSettingsList = block.getSettings();
        mBlockViewControllerList = new ArrayList<BlockViewController>();
    }

    /**
     * Same path as refreshView, but the children get blankDataOnScroll instead of refresh.
     */
    public void blankDataOnScroll() {
        refreshView(true);
    }

    public void refreshView() {
        refreshView(false);
    }

    /**
     * Nothing happens while the canvas is GONE. mLayout must already be built by getViewLayout.
     */
    public void refreshView(boolean blankDataOnScroll) {
        if (mLayout.getVisibility() != View.GONE) {
            if (mFirst)
                mFirst = false;
            else {
                for (BlockViewController i : mBlockViewControllerList) {
                    if (blankDataOnScroll)
                        i.blankDataOnScroll();
                    else
                        i.refresh();
                }
            }
        }
    }

    /**
     * The list starts with this controller. Each child then adds its own flattened list, or just
     * itself when that list is null. For example, a plain child returning null plus a nested
     * canvas with one plain grandchild gives [this, child, nestedCanvas, grandchild].
     */
    @Override
    public ArrayList<BlockViewController> getSubBlockControllers() {
        ArrayList<BlockViewController> controllers = new ArrayList<BlockViewController>();
        controllers.add(this);
        List<BlockViewController> list;
        for (BlockViewController i : mBlockViewControllerList) {
            list = i.getSubBlockControllers();
            if (list != null)
                controllers.addAll(list);
            else
                controllers.add(i);
        }
        return controllers;
    }

    @Override
    protected View getViewLayout(final AppViewControllerActivity appVC) {
        // Rebuilding resets the first-refresh skip and replaces the previous layout.
        mFirst = true;
        mLayout = new RelativeLayout(mContext);
        // The canvas fills its parent in both directions.
        int fillParent = RelativeLayout.LayoutParams.FILL_PARENT;
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(fillParent, fillParent);
        mLayout.setLayoutParams(params);
        boolean handlesTap = getBlock().handlesEvent("tap");
        for (Setting temp : mSettingsList) {
            final CanvasSetting setting = (CanvasSetting) temp;
            // Three kinds of setting are skipped: those whose block id does not resolve, those
            // with no controller and those whose view is null. Skipped children are never added to
            // mBlockViewControllerList, so they are not refreshed.
            final Block block = AppResource.getInstance().getBlockWithID(setting.getBlockId());
            if (block == null) {
                continue;
            }
            BlockViewController controller = BlockViewController.getControllerWithBlock(block);
            if (controller == null) {
                continue;
            }
            // When the canvas handles taps, each child gets its own listener. It forwards to the
            // canvas's listener, if any, and then fires the canvas block's tap event, taking the
            // double-tap flag from the child block. The current position and group position are
            // copied from the canvas listener.
            if (handlesTap) {
                EventListener listener = new EventListener() {
                    @Override
                    public void eventTriggered() {
                        if (mEventListener != null)
                            mEventListener.eventTriggered();
                        getBlock().handleEvent(mContext, "tap", null, block.isDisableDoubleTap());
                    }
                };
                if (mEventListener != null) {
                    listener.setCurrentPosition(mEventListener.getCurrentIntPosition());
                    listener.setCurrentGroupPosition(mEventListener.getCurrentGroupPosition());
                }
                controller.setEventListener(listener);
            } else
                controller.setEventListener(mEventListener);
            // The data source state is handed over before getView so the child's view is built
            // with it.
            controller.setDataSourceState(mDataSourceState);
            View v = controller.getView(appVC);
            if (v == null) {
                LogMgr.warn(TAG, String.format("View does not exist for [BlockID: %s] [BlockName: %s]", block.getBlockID(), block.getName()));
                continue;
            }

            int width = setting.cellWidth();
            int height = setting.cellHeight();

            // A cell size of -100 means the cell fills the parent in that direction.
            width = (width == -100) ? RelativeLayout.LayoutParams.FILL_PARENT : width;
            height = (height == -100) ? RelativeLayout.LayoutParams.FILL_PARENT : height;

            RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(width, height);

            int t = setting.topOffset();
            int l = setting.leftOffset();
            int b = setting.bottomOffset();
            int r = setting.rightOffset();

            // An offset counts as set only when above -100. Unset offsets become a zero margin.
            boolean utilized_l = l > -100;
            boolean utilized_t = t > -100;
            boolean utilized_r = r > -100;
            boolean utilized_b = b > -100;

            l = utilized_l ? l : 0;
            t = utilized_t ? t : 0;
            r = utilized_r ? r : 0;
            b = utilized_b ? b : 0;

            cellParams.setMargins(l, t, r, b);

            // With neither side set, the cell is centered on that axis. Otherwise it is pinned to
            // each set side, for example left 10 with right unset gives a 10 left margin and
            // ALIGN_PARENT_LEFT. The vertical block below follows the same pattern.
            if (!utilized_l && !utilized_r) {
                cellParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                if (utilized_l)
                    cellParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                if (utilized_r)
                    cellParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            if (!utilized_t && !utilized_b) {
                cellParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                if (utilized_t)
                    cellParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                if (utilized_b)
                    cellParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            v.setLayoutParams(cellParams);
            int rotateX = setting.getRotateX();
            int rotateY = setting.getRotateY();
            int rotateZ = setting.getRotateZ();

            // Angles arrive normalized to 0–359, so any nonzero angle takes this path.
            if ((rotateX > 0) || (rotateY > 0) || (rotateZ > 0)) {
                Rotate3dAnimation animation = new Rotate3dAnimation(rotateX, rotateY, rotateZ);
                animation.setFillAfter(true);
                // Zero duration together with fill-after applies the rotation at once and keeps it
                // after the animation ends.
                animation.setDuration(0);
                v.setAnimation(animation);

            }

            mLayout.addView(v);
            // A controller is recorded only once its view is on the canvas, so the list matches
            // the placed views.
            mBlockViewControllerList.add(controller);
        }

        // When centering is on, mLayout then points to the wrapper, so refreshView checks the
        // wrapper's visibility.
        mLayout = (RelativeLayout) centerIfNeeded(mLayout);

        // Here block is the controller's own canvas block, not a child's. A click on the canvas
        // triggers its own event first and then the tap, with the canvas as the view.
        if (getBlock().handlesEvent("tap")) {
            mLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    eventTriggered();
                    getBlock().handleEvent(mContext, "tap", mLayout, block.isDisableDoubleTap());
                }
            });
        }
        return mLayout;
    }

    /**
     * The centering wrapper wraps the canvas width, fills the parent height and centers the canvas
     * in itself. The background is set on whichever view is returned.
     */
    @SuppressLint("ParserError")
    protected View centerIfNeeded(View layout) {
        View finalLayout;
        if (getBlock().isCentered()) {
            RelativeLayout rLayout = new RelativeLayout(mContext);

            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
            lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rLayout.addView(layout, lParams);
            finalLayout = rLayout;
        } else {
            finalLayout = layout;
        }
        setLayoutBackground(mContext, finalLayout, block);
        return finalLayout;
    }

    protected List<Setting> getSettings() {
        return mSettingsList;
    }

    /**
     * Rotates a view about its center with a Camera. The matrix ignores interpolatedTime, so every
     * frame shows the same final rotation.
     */
    private class Rotate3dAnimation extends Animation {

        private final float mToDegreesX;
        private final float mToDegreesY;
        private final float mToDegreesZ;
        private float mWidth;
        private float mHeight;
        private Camera mCamera;

        public Rotate3dAnimation(float toDegreesX, float toDegreesY, float toDegreesZ) {
            mToDegreesX = toDegreesX;
            mToDegreesY = toDegreesY;
            mToDegreesZ = toDegreesZ;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
            // Half sizes use integer division, so a width of 101 gives 50.
            mWidth = width / 2;
            mHeight = height / 2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final Matrix matrix = t.getMatrix();
            mCamera.save();
            mCamera.rotateX(mToDegreesX);
            mCamera.rotateY(mToDegreesY);
            mCamera.rotateZ(-mToDegreesZ);
            mCamera.getMatrix(matrix);
            mCamera.restore();
            // The camera rotates about the origin, so the center is moved to the origin first and
            // back afterwards. For a 200 by 100 view, that is a shift of (-100, -50) and then
            // (100, 50).
            matrix.preTranslate(-mWidth, -mHeight);
            matrix.postTranslate(mWidth, mHeight);
        }
    }
}
