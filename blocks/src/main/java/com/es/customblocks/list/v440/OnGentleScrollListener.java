/*
 * Turns a touch drag into at most one horizontal and one vertical swipe event per gesture, passing
 * the direction name and view to the list block's handleEvent. onTouch hands every event to one
 * handler. That handler records the first MOVE position, measures distance from it on each later
 * MOVE, and fires once the block's per-axis threshold is exceeded. UP resets all state and
 * performs a click. CANCEL resets only the start point.
 */
package com.es.customblocks.list.v440;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;

public class OnGentleScrollListener implements View.OnTouchListener {
  /**
   * Float.MIN_VALUE serves as the marker for "no start point recorded yet". A coordinate exactly
   * equal to it would be read as unset.
   */
  private final float INITIAL_TOUCH_VALUE         = Float.MIN_VALUE;
  private float       fInitialXVal                = INITIAL_TOUCH_VALUE;
  private float       fInitialYVal                = INITIAL_TOUCH_VALUE;
  private float       fDeltaX                     = 0.0f;
  private float       fDeltaY                     = 0.0f;
  /**
   * These flags latch so each axis fires once per gesture. Only ACTION_UP clears them.
   */
  private boolean     bGentleScrollLeftRightFired = false;
  private boolean     bGentleScrollUpDownFired    = false;

  private final ListBlock                        mBlock;
  private       AppViewControllerActivity mContext;

  private static final String SWIPE_LEFT  = "swipeLeft";
  private static final String SWIPE_RIGHT = "swipeRight";
  private static final String SWIPE_UP    = "swipeUp";
  private static final String SWIPE_DOWN  = "swipeDown";

  protected OnGentleScrollListener(final ListBlock inBlock, final AppViewControllerActivity inContext) {
    mBlock = inBlock;
    mContext = inContext;
  }

  @Override
  public boolean onTouch(View inView, MotionEvent inEvent) {
    return onTouchHandleGentleScrollEvents(inView, inEvent);
  }

  private boolean onTouchHandleGentleScrollEvents (final View inView, final MotionEvent inEvent) {
    switch (MotionEventCompat.getActionMasked(inEvent)) {
      case MotionEvent.ACTION_UP:
        fInitialXVal = INITIAL_TOUCH_VALUE;
        fInitialYVal = INITIAL_TOUCH_VALUE;
        bGentleScrollLeftRightFired = false;
        bGentleScrollUpDownFired = false;
        // Fire an event as though a regularly timed click took place.
        inView.performClick();
        break;

      case MotionEvent.ACTION_MOVE:
        // handle left / right
        if (INITIAL_TOUCH_VALUE == fInitialXVal) {
          fInitialXVal = inEvent.getX();
        }

        if (INITIAL_TOUCH_VALUE == fInitialYVal) {
          fInitialYVal = inEvent.getY();
        }

        // Distances are absolute so they can be compared with the thresholds. The sign is checked
        // separately below to pick the direction.
        fDeltaX = Math.abs(fInitialXVal - inEvent.getX());
        fDeltaY = Math.abs(fInitialYVal - inEvent.getY());

        if ((fDeltaX > mBlock.getLeftRightThreshold()) && (!bGentleScrollLeftRightFired)) {
          bGentleScrollLeftRightFired = true;
          // Example: start x=200, current x=120, so 200-120=80 > 0 and the finger moved left,
          // firing swipeLeft.
          if (fInitialXVal - inEvent.getX() > 0) {
            mBlock.handleEvent(mContext, SWIPE_LEFT, inView);
          } else {
            mBlock.handleEvent(mContext, SWIPE_RIGHT, inView);
          }
        }

        // handle up / down
        if ((fDeltaY > mBlock.getUpDownThreshold()) && (!bGentleScrollUpDownFired)) {
          bGentleScrollUpDownFired = true;
          if (fInitialYVal - inEvent.getY() > 0) {
            mBlock.handleEvent(mContext, SWIPE_UP, inView);
          } else {
            mBlock.handleEvent(mContext, SWIPE_DOWN, inView);
          }
        }
        break;

      // CANCEL leaves the fired flags set, so an axis that already fired stays silent until an UP
      // arrives.
      case MotionEvent.ACTION_CANCEL:
        LogMgr.debug("EHC", "Action was CANCEL");
        fInitialXVal = INITIAL_TOUCH_VALUE;
        fInitialYVal = INITIAL_TOUCH_VALUE;
        break;

      default:
        break;
    }

    // Returning false leaves the event unconsumed.
    return false;
  }

}
