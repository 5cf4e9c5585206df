/*
 * Builds the same offset-positioned layout of child block views as its parent class, and adds
 * per-child rotation and tap forwarding. When this block handles "tap", each child gets its own
 * listener. That listener passes the event to this controller's listener and then runs this
 * block's tap action, so a tap on any child acts as a tap on the layout. On Honeycomb and later,
 * rotation angles from each setting are applied through view rotation properties; older versions
 * use a zero-length Rotate3dAnimation. Refreshing and sub-controller collection are inherited
 * unchanged.
 */
package com.elrevio.controllers.blocks;

import android.annotation.SuppressLint;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.models.other.settings.StaticLayoutSetting;

public class StaticLayoutV04_11Controller extends StaticLayoutV04_01Controller {

    private final static String TAG = StaticLayoutV04_11Controller.class.getSimpleName();

    public StaticLayoutV04_11Controller(Block block) {
        super(block);
    }

    @SuppressLint("NewApi")
    @Override
    protected View getViewLayout(final AppViewControllerActivity context) {
        mFirst = true;
        mBlockViewControllerList.clear();

        //  Build controller layout
        mLayout = new RelativeLayout(mContext);
        mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Read once before the loop; the same check is made again after the loop for the layout's
        // own click listener.
        boolean handlesEvent = getBlock().handlesEvent("tap");

        for (Setting temp : mSettingsList) {

            //  Create view from setting
            StaticLayoutSetting setting = (StaticLayoutSetting) temp;
            final Block block = AppResource.getInstance().getBlockWithID(setting.getBlockId());
            if (block == null) {
                //  Nothing to add
                continue;
            }

            BlockViewController controller = getControllerWithBlock(block);
            if (controller == null) {
                //  Can't create controller;
                continue;
            }

            // A separate listener is created for each child because it captures that child's block
            // for the double-tap flag.
            if (handlesEvent) {
                EventListener listener = new EventListener() {
                    @Override
                    public void eventTriggered() {
                        if (mEventListener != null) {
                            mEventListener.eventTriggered();
                        }

                        //  Forward the tap to this layout, passing the sub-block's double-tap setting
                        getBlock().handleEvent(mContext, "tap", null, block.isDisableDoubleTap());
                    }
                };

                // The child listener starts with the positions this controller's listener holds
                // when the view is built; without an outer listener, those positions are left
                // unset.
                if (mEventListener != null) {
                    listener.setCurrentPosition(mEventListener.getCurrentIntPosition());
                    listener.setCurrentGroupPosition(mEventListener.getCurrentGroupPosition());
                }

                controller.setEventListener(listener);

            } else {
                // Without tap handling, the child shares this controller's listener directly, as
                // in the parent class.
                controller.setEventListener(mEventListener);
            }

            controller.setDataSourceState(mDataSourceState);
            View v = controller.getView(context);

            //  Faulty controller, block, view, etc. that we can't draw. Don't sweat it
            if (v == null) {
                LogMgr.warn(TAG, String.format("View does not exist for [BlockID: %s] [BlockName: %s]", block.getBlockID(), block.getName()));
                continue;
            }

            int cellWidth = setting.cellWidth();
            int cellHeight = setting.cellHeight();

            int viewWidth = (cellWidth == -100) ? ViewGroup.LayoutParams.MATCH_PARENT : cellWidth;
            int viewHeight = (cellHeight == -100) ? ViewGroup.LayoutParams.MATCH_PARENT : cellHeight;
            //  Add view to layout
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            int top = setting.topOffset();
            int left = setting.leftOffset();
            int bottom = setting.bottomOffset();
            int right = setting.rightOffset();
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

            //  Rotate the view; older APIs use a zero-length animation instead
            int rotateX = setting.getRotateX();
            int rotateY = setting.getRotateY();
            int rotateZ = setting.getRotateZ();

            // Rotation runs only when at least one angle is positive, and then all three angles
            // are applied, including zero or negative ones. Example: X 0, Y 0, Z 45 turns the view
            // 45 degrees in its own plane, and X -10, Y 0, Z 0 leaves it unrotated.
            if (rotateX > 0 || rotateY > 0 || rotateZ > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    v.setRotationX(rotateX);
                    v.setRotationY(rotateY);
                    v.setRotation(rotateZ);
                } else {
                    Rotate3dAnimation animation = new Rotate3dAnimation(rotateX, rotateY, rotateZ);
                    // A zero duration with fillAfter keeps the final transform after the animation
                    // ends, so the view stays rotated.
                    animation.setFillAfter(true);
                    animation.setDuration(0);
                    v.setAnimation(animation);
                }
            }

            mLayout.addView(v);
            mBlockViewControllerList.add(controller);
        }

        mLayout = (RelativeLayout) centerIfNeeded(mLayout);

        if (getBlock().handlesEvent("tap")) {
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventTriggered();
                    // block here is this controller's block field, because the loop variable is
                    // out of scope.
                    getBlock().handleEvent(mContext, "tap", mLayout, block.isDisableDoubleTap());
                }
            });
        }

        return mLayout;
    }

    /**
     * Holds a fixed rotation instead of animating toward one: applyTransformation ignores
     * interpolatedTime, so every frame gets the same matrix.
     */
    private class Rotate3dAnimation extends Animation {
        private final float mToDegreesX;
        private final float mToDegreesY;
        private final float mToDegreesZ;
        private Camera mCamera;

        private float mWidth;
        private float mHeight;

        public Rotate3dAnimation(float toDegreesX, float toDegreesY, float toDegreesZ) {
            mToDegreesX = toDegreesX;
            mToDegreesY = toDegreesY;
            mToDegreesZ = toDegreesZ;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The camera and the pivot are created here, so applyTransformation relies on the
            // animation framework calling initialize before it runs.
            mCamera = new Camera();
            // The pivot uses integer division, so a width of 101 gives a pivot of 50.
            this.mWidth = width / 2;
            this.mHeight = height / 2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final Matrix matrix = t.getMatrix();
            // save and restore leave the camera unchanged between frames, so the rotations do not
            // build up from one frame to the next.
            mCamera.save();
            mCamera.rotateX(mToDegreesX);
            mCamera.rotateY(mToDegreesY);
            mCamera.rotateZ(-mToDegreesZ);
            mCamera.getMatrix(matrix);
            mCamera.restore();
            // Shifting by minus half the size before the rotation and back afterwards turns the
            // view around its center instead of its top-left corner. Example: a 200 by 100 view
            // pivots at (100, 50).
            matrix.preTranslate(-mWidth, -mHeight);
            matrix.postTranslate(mWidth, mHeight);
        }
    }

}
