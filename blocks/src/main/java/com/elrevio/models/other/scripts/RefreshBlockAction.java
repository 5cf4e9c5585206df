/*
 * Re-renders one block of the hosting AppViewControllerActivity with in and out animations. The
 * transition attribute picks the animations, and the duration attribute sets their length in
 * seconds, converted to milliseconds. In ad hoc builds, a zero or negative duration is flagged
 * with a toast and a log warning.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.AnimUtils;
import com.elrevio.util.Util;

public class RefreshBlockAction extends ESAction {
    /**
     * Kept only so getAnimationDurationInSeconds can show toasts; exec sets it before any duration
     * is read.
     */
    private Activity mActivity = null;

    @Override
    public String getType() {
        return "block_refresh";
    }

    @Override
    public boolean exec(Activity context, View view) {
        mActivity = context;
        Animation inAnim = getInTransition();
        Animation outAnim = getOutTransition();
        if (inAnim != null) {
            // For example, duration "0.75" gives 750 ms and a missing duration gives 500 ms. The
            // duration is parsed once per animation, so ad hoc warnings can appear twice.
            inAnim.setDuration((int) (getAnimationDurationInSeconds() * 1000));
        }
        if (outAnim != null) {
            outAnim.setDuration((int) (getAnimationDurationInSeconds() * 1000));
        }

        ((AppViewControllerActivity) context).refreshBlock(getBlockId(), inAnim, outAnim);

        return true;
    }

    private String getBlockId() { return Util.blankIfNull(expandKey("block")); }
    private Animation getInTransition() { return AnimUtils.getTransitionInAnimation(Util.blankIfNull(expandKey("transition"))); }
    private Animation getOutTransition() { return AnimUtils.getTransitionOutAnimation(Util.blankIfNull(expandKey("transition"))); }

    private float getAnimationDurationInSeconds() {
        // If there is no duration use the default; negative values are made positive.
        String tmpDuration = expandKey("duration");
        float tmpFloatDuration = 0;
        if(tmpDuration == null) {
            // An absent attribute defaults to half a second.
            tmpFloatDuration = 0.5f;
        } else {
            tmpFloatDuration = Util.zeroFloatIfNotValid(tmpDuration);
            if (tmpFloatDuration < 0.0f) {
                // Indicate illegal value when an ad hoc build
                if (AppResource.getInstance().isAdHocBuild()) {
                    Toast.makeText(mActivity, "Animation durations can only accept a positive value", Toast.LENGTH_LONG).show();
                    LogMgr.warn("Production Error?", "Animation durations can only accept a positive value");
                }
                // A negative value is flipped, so "-2" runs for 2 seconds after any ad hoc
                // warning.
                tmpFloatDuration *= -1;
            } else if (tmpFloatDuration == 0.0f) {
                if (AppResource.getInstance().isAdHocBuild()) {
                    Toast.makeText(mActivity, "Your animation duration is 0, so it will not show.", Toast.LENGTH_LONG).show();
                    LogMgr.warn("Production Error?", "Animation durations can only accept a positive value");
                }
            }
        }

        return tmpFloatDuration;
    }
}
