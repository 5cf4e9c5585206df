/*
 * Turns a block into a draggable vertical sizer. It is an image view with the block's background
 * image, and its touches become vertical pixel deltas passed to the activity's
 * adjustVerticalSizer. A press records the starting raw Y. Moves and the release go through
 * handleTouches, which reports only steps larger than 3 pixels and then moves the reference point.
 * A release with no reported step goes to the block as a tap event. The two fields carry this
 * gesture state between touch callbacks.
 */
package com.elrevio.controllers.blocks;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.VerticalSizerBlock;
import com.elrevio.util.AppImage;

public class VerticalSizerController extends BlockViewController {

    /**
     * Raw screen Y of the last reported point; reset on each press and advanced only when a step
     * passes the threshold, so small moves add up until they exceed it.
     */
    private int mTouchesMovePointY;
    /**
     * Set once any step of the current gesture reached the activity; decides whether the release
     * counts as a tap.
     */
    private boolean mHasMoved;

    public VerticalSizerController(Block block) {
        super(block);
    }

    @Override
    public void refreshView() { }

    @Override
    public Class getBlockClass() {
        return VerticalSizerBlock.class;
    }

    @Override
    public View getViewLayout(final AppViewControllerActivity context) {        
        
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundDrawable(new BitmapDrawable(AppImage.getImageWithPath(block.getBackgroundImage())));
        imageView.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent event) {

                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw Y is measured on the screen, so deltas stay correct even while the
                        // sizer view itself moves during the drag.
                        mTouchesMovePointY = (int) event.getRawY();
                        mHasMoved          = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        handleTouches(context, view, event);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The release is run through handleTouches first, so a last step above the
                        // threshold is still applied and marks the gesture as moved, which
                        // suppresses the tap.
                        handleTouches(context, view, event);
                        if (!mHasMoved)
                            block.handleEvent(context, "tap", view);
                        break;

                    default:
                        break;
                }
                // Consuming every event, including the press, keeps the move and up events of the
                // gesture coming to this listener.
                return true;
            }
        });

        return imageView;
    }
    
    public int getWidth(){
    	return ((VerticalSizerBlock)block).getWidth();
    }

    /**
     * Adjusts the sizer by the vertical distance moved since the last handled touch.
     * @param context The activity that owns the sizer
     * @param view    The views belonging to this block
     * @param event   The motion event that originated the call
     */
    private void handleTouches(final AppViewControllerActivity context, View view, MotionEvent event) {

        int touchesMovedPointY = (int) event.getRawY();

        // Example: press at 100, move to 102 gives delta 2, which is ignored; a move to 105 gives
        // 5, which is reported, and the reference becomes 105.
        int delta = (touchesMovedPointY - mTouchesMovePointY);

        // Ignore very small changes to the position 
        if (delta > 3 || delta < -3) {

            context.adjustVerticalSizer(this, delta);
            
            mTouchesMovePointY = touchesMovedPointY;
            mHasMoved          = true;
        }
    }
}
