/*
 * Defines a button block with type "button" and no setting class. It exposes up and down images,
 * toggle and global-state settings, and border and corner values. Pixel sizes are read as integers
 * and then scaled by AppResource.
 */
package com.elrevio.models.blocks;

import com.elrevio.AppResource;
import com.elrevio.util.Util;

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
        // Border width and corner radius both pass through zeroIfNotValid and then
        // getScaledDimension. The result is in scaled units, not the raw attribute value.
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("borderWidth")));
    }

    public int getBorderColor() {
        return Util.parseColor(expandKey("borderColor"));
    }

    public int getCornerRadius() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("cornerRadius")));
    }
}
