/*
 * Reads a tab bar's layout and behavior from expanded attributes: the selected button, margins,
 * button spacing, side images, alignment, orientation, font and highlight color. Text values map
 * to Android Gravity or LinearLayout constants, and numbers go through Util.zeroIfNotValid. The
 * default height is a fixed 49 units, scaled by AppResource.
 */
package com.elrevio.models.blocks;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.elrevio.AppResource;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.TabBarSetting;
import com.elrevio.util.Util;

public class TabBarBlock extends Block  {

    public TabBarBlock() {
        super();
    }

    @Override
    public String getType() {
        return "tabBar";
    }

    @Override
    public Class getSettingClass() {
        return TabBarSetting.class;
    }

    @Override
    public int getDefaultHeight() {
        // 49 is passed through getScaledDimension, so the height in pixels follows the device
        // scale.
        return AppResource.getInstance().getScaledDimension(49);
    }

    public int getSelectedButton() {
        return Util.zeroIfNotValid(expandKey("selectedButton"));
    }

    public int getVerticalMargin() {
        return Util.zeroIfNotValid(expandKey("verticalMargin"));
    }

    public int getHorizontalMargin() {
        return Util.zeroIfNotValid(expandKey("horizontalMargin"));
    }

    // "Even" is default, indicated by -1
    public int getButtonSpacing() {
        String buttonSpacingStr = expandKey("buttonSpacing");
        int buttonSpacing = -1;
        // A missing attribute and "Even" in any case, such as "EVEN", both keep -1; any other text
        // goes through zeroIfNotValid.
        if (buttonSpacingStr != null && !buttonSpacingStr.equalsIgnoreCase("Even")) {
            buttonSpacing = Util.zeroIfNotValid(buttonSpacingStr);
        }
        return buttonSpacing;
    }

    public String getLeftImage() {
        return expandKey("leftImage");
    }

    public int getLeftImageMargin() {
        return Util.zeroIfNotValid(expandKey("leftImageMargin"));
    }

    public String getRightImage() {
        return expandKey("rightImage");
    }

    public int getRightImageMargin() {
        return Util.zeroIfNotValid(expandKey("rightImageMargin"));
    }

    public boolean vibrateOnSelect() {
        return Util.getBool(expandKey("vibrateOnSelect"));
    }

    public boolean selectedButtonReselects() {
        return Util.getBool(expandKey("selectedButtonReselects"));
    }

    public int getAlignment() {
        String alignment = Util.blankIfNull(expandKey("alignment"));
        // The match ignores case: "center" gives CENTER_HORIZONTAL, "RIGHT" gives RIGHT, and
        // anything else, including blank, gives LEFT.
        return alignment.equalsIgnoreCase("Center") ? Gravity.CENTER_HORIZONTAL
                : alignment.equalsIgnoreCase("Right") ? Gravity.RIGHT : Gravity.LEFT;
    }

    public int getOrientation() {
        String orientation = Util.blankIfNull(expandKey("orientation"));
        // Unlike alignment, this match is case-sensitive: only "Vertical" gives VERTICAL, so
        // "vertical" falls back to HORIZONTAL.
        return Util.blankIfNull(orientation).equals("Vertical") ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
    }

    public FontSpec getFont() {
        String fonts = Util.blankIfNull(expandKey("textFont"));
        // Always builds a FontSpec, even from blank text, whereas TextBlock's getFontSpec returns
        // null when there is no font.
        return new FontSpec(fonts);
    }
    public int getHighlightedTextColor() {
        return Util.parseColor(Util.blankIfNull(expandKey("highlightedTextColor")));
    }
}
