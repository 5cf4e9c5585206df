package com.elrevio.models.blocks;

import com.elrevio.AppResource;
import com.elrevio.util.Util;

/**
 * Button block; dimensions are scaled through AppResource, and strings are blank when unset.
 */
public class ButtonBlock extends Block {

    @Override
    public String getType() {
        return "button";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }

    public String getUpImage() {
        return Util.blankIfNull(expandKey("upImage"));
    }

    public String getDownImage() {
        return Util.blankIfNull(expandKey("downImage"));
    }

    public boolean toggles() {
        return Util.getBool(expandKey("toggles"));
    }

    public String globalStateLink() {
        return Util.blankIfNull(expandKey("globalStateLink"));
    }

    public int getBorderWidth() {
        int w = 0;
        // Invalid or missing widths become 0 before scaling, so the result is 0 rather than an
        // error.
        w = AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("borderWidth")));
        return w;
    }

    public int getBorderColor() {
        // The initial white is always overwritten by parseColor's result.
        int color = 0xffffffff;
        color = Util.parseColor(expandKey("borderColor"));
        return color;
    }

    public int getCornerRadius() {
        int cr = 0;
        cr = AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("cornerRadius")));
        return cr;
    }
}
