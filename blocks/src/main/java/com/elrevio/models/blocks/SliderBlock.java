/*
 * Reads a slider's numeric range and value, the variable its value is stored under, and whether
 * the value binds to a property. The progress background color falls back to black when the read
 * value is 0.
 */
package com.elrevio.models.blocks;

import android.graphics.Color;

import com.elrevio.util.Util;

public class SliderBlock extends Block {

    public SliderBlock() {
        super();
    }

    @Override
    public String getType() {
        return "sliderV2";
    }

    public int getMinimumValue() {
        return Util.zeroIfNotValid(expandKey("minimumValue"));
    }

    public int getMaximumValue() {
        return Util.zeroIfNotValid(expandKey("maximumValue"));
    }

    public int getValue() {
        return Util.zeroIfNotValid(expandKey("value"));
    }

    public String getSliderValueKey() {
        return Util.blankIfNull(expandKey("sliderValueVariable"));
    }

    /**
     * Reads the same "value" attribute as getValue, but returns it as text instead of passing it
     * through zeroIfNotValid.
     */
    public String getPropPath() {return Util.blankIfNull(expandKey("value")); }

    public boolean bindValueToProperty() {return Util.getBool(expandKey("bindValueToProperty")); }
    @Override
    public Class getSettingClass() {
        return null;
    }

    public int getProgressBGColor() {
        int bgColor = Util.zeroIfNotValid(expandKey(""));
        // A result of 0 is replaced by Color.BLACK; getProgressColor below has no such fallback.
        return bgColor==0?Color.BLACK:bgColor;
    }

    public int getProgressColor() {
        int bgColor = Util.zeroIfNotValid(expandKey(""));
        return Util.zeroIfNotValid(expandKey(""));
    }
}
