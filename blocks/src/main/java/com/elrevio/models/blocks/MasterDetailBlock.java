package com.elrevio.models.blocks;

import com.elrevio.AppResource;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Util;

/**
 * The master-detail block
 */
public class MasterDetailBlock extends Block {

    @Override
    public String getType() {
        return "masterDetailLayout";
    }

    @Override
    public Class getSettingClass() {
        return Setting.class;
    }

    /**
     * Get the id of the master block
     */
    public String getMasterBlock() {
        return Util.blankIfNull(expandKey("masterBlock"));
    }

    /**
     * the length of the master block
     */
    public int getMasterBlockLength() {
        // Delegates to Util.getWidth rather than scaling, unlike getAnchorDistance.
        return Util.getWidth(expandKey("masterBlockLength"));
    }

    /**
     * The id of the detail block
     */
    public String getDetailBlock() {
        return Util.blankIfNull(expandKey("detailBlock"));
    }

    /**
     * The length of the detail block
     */
    public int getDetailBlockLength() {
        return Util.getWidth(expandKey("detailBlockLength"));
    }

    /**
     * The scaled distance where the detail view will "anchor" before moving to the
     * actual detail view position.
     */
    public int getAnchorDistance() {
        // An invalid value gives 0, which then goes through scaling.
        int anchorDistance = Util.zeroIfNotValid(expandKey("detailAnchorDistance"));
        return AppResource.getInstance().getScaledDimension(anchorDistance);
    }

    /**
     * The duration in milliseconds for the detail view transition, configured in seconds
     */
    public long getAnimationDuration() {
        // The value is configured in seconds; for example, 2 becomes 2000 ms, and an invalid value
        // gives 0.
        long animationDuration = Util.zeroLongIfNotValid(expandKey("animationDuration"));
        return animationDuration * 1000;
    }

    public enum AnimationType {PUSH, REVEAL}

    /**
     * The animation type to use for the detail view transition: either "reveal" or "push".
     * Defaults to "reveal" if blank or other value is specified.
     */
    public AnimationType getAnimationType() {
        String type = Util.blankIfNull(expandKey("animationType"));
        // Only "push" in any case selects PUSH; blank or any other value gives REVEAL.
        return type.equalsIgnoreCase("push") ? AnimationType.PUSH : AnimationType.REVEAL;
    }
}
