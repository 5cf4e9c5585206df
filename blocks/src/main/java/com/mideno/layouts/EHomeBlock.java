/*
 * Reads home-layout settings from the block's attributes through expandKey and converts them with
 * Util helpers. Text settings are blanked when missing, flags go through getBool, and numbers fall
 * back to zero when not valid. Heights fall back to WRAP_CONTENT when they are missing or
 * unusable. The configured ad slot is turned from a one-based number into a zero-based index.
 */
package com.mideno.layouts;

import android.view.ViewGroup;

import com.elrevio.util.Util;
import com.mideno.ads.DFPAdBaseBlock;

public class EHomeBlock extends DFPAdBaseBlock {
    @Override
    public Class getSettingClass() {
        return EHomeSetting.class;
    }

    @Override
    public String getType() {
        return "ehome";
    }

    public String getHeaderBlock() {
        return expandKey("headerBlock");
    }

    public int getHeaderHeight() {
        String height = expandKey("headerHeight");
        // A header height of zero or one that is not valid means the header sizes to its content;
        // any other value is converted by Util.getHeight.
        return Util.zeroIfNotValid(height) == 0 ?
                ViewGroup.LayoutParams.WRAP_CONTENT
                : Util.getHeight(height);
    }

    public String getRowBlock() {
        return expandKey("rowBlock");
    }

    public int getRowSeparatorColor() {
        return Util.parseColor(expandKey("rowSeparatorColor"));
    }

    @Override
    public int getAdSlot() {
        // Converts the one-based setting to a zero-based index: "3" gives 2. A missing value or
        // "0" gives -1, which is clamped to 0, so these read the same as slot 1.
        int adSlot = Util.zeroIfNotValid(expandKey("adSlot")) - 1;
        if (adSlot < 0) {
            adSlot = 0;
        }
        return adSlot;
    }

    public boolean disablePullToRefresh() {
        return Util.getBool(expandKey("disablePullToRefresh"));
    }

    public boolean enableScrollToDarken() {
        return Util.getBool(expandKey("enableScrollToDarken"));
    }

    public boolean disableScrollingImageLoad() {
        return Util.getBool(expandKey("disableScrollingImageLoad"));
    }

    public boolean startAtFirstPosition() {
        return Util.getBool(expandKey("startAtFirstPosition"));
    }

    public String getMatchExpression() {
        return Util.blankIfNull(expandKey("matchExpression"));
    }

    public int getRowBlockHeight() {
        int height = Util.getHeightV2(expandKey("rowBlockHeight"));
        // Any negative result, including MATCH_PARENT (-1), becomes WRAP_CONTENT, so rows can
        // never be made to fill their parent.
        if (height < 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return height;
    }

    public String getLastModifiedDate() {
        return Util.blankIfNull(expandKey("lastModifiedDate"));
    }

    public float getLeftRightThreshold() {
        // A missing or unparseable threshold becomes 0.
        return Util.zeroFloatIfNotValid(expandKey("leftRightThreshold"));
    }

    public float getUpDownThreshold() {
        // Falls back to 0 the same way as the left-right threshold.
        return Util.zeroFloatIfNotValid(expandKey("upDownThreshold"));
    }

    public boolean getSharethroughEnabled() {
        return Util.getBool(expandKey("sharethroughEnabled"));
    }

    public String getSharethroughPlacementKey() {
        return Util.blankIfNull(expandKey("sharethroughPlacementKey"));
    }

    public int getSharethroughFirstAdSlot() {
        // Returns 0 when the setting is missing or not a valid number.
        return Util.zeroIfNotValid(expandKey("sharethroughFirstAdSlot"));
    }

    public int getSharethroughPlacementAdInterval() {
        // Reads the "sharethroughPlacementInterval" key and gives 0 when it is missing or not
        // valid.
        return Util.zeroIfNotValid(expandKey("sharethroughPlacementInterval"));
    }
}
