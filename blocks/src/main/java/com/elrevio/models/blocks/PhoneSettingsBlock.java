/*
 * Exposes the phone-settings block's look: two progress bar colors, each parsed with
 * Util.parseColor, and a brightness label with its font, both read as text.
 */
package com.elrevio.models.blocks;

import com.elrevio.util.Util;

public class PhoneSettingsBlock extends Block {

    @Override
    public String getType() {
        return "phoneSettings";
    }

    @Override
    public Class getSettingClass() {
        // Returns null, so this block names no setting class.
        return null;
    }

    public int getProgressBGColor() {
        return Util.parseColor(expandKey("progressBarBackgroundColor"));
    }

    public int getProgressColor() {
        return Util.parseColor(expandKey("progressBarColor"));
    }

    public String getBrightnessLabel() {
        return Util.blankIfNull(expandKey("brightnessLabel"));
    }

    public String getBrightnessLabelFont() {
        return Util.blankIfNull(expandKey("brightnessLabelFont"));
    }

}
