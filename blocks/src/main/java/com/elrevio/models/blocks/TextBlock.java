/*
 * Reads a text block's content, font, line limit, shadow and alignment from expanded attributes.
 * The alignment combines a horizontal and a vertical Gravity into one flag value. The default
 * height is 44 scaled units.
 */
package com.elrevio.models.blocks;

import android.view.Gravity;

import com.elrevio.AppResource;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Util;

/**
 * TextBlock
 * Block which displays text with its font, shadow and alignment.
 */
public class TextBlock extends Block {
    public TextBlock() {
        super();
    }

    @Override
    public String getType() {
        return "text";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }

    public String getText(String currentPosition) {
        // The text is the only attribute in this class expanded with a position argument, passed
        // to the two-argument expandKey.
        return Util.blankIfNull(expandKey("text", currentPosition));
    }
    
    @Override
    public int getDefaultHeight() {
        return AppResource.getInstance().getScaledDimension(44);
    }

    public FontSpec getFontSpec() {
        String s = expandKey("font");
        // Returns null when expandKey yields null, while stringFontSpec gives blank text for the
        // same case.
        return (s != null) ? new FontSpec(s) : null;
    }

    public String stringFontSpec() {
        return Util.blankIfNull(expandKey("font"));
    }

    public int getMaxLines() {
        return Util.zeroIfNotValid(expandKey("maxLines"));
    }

    public int getShadowOffsetX() {
        return Util.zeroIfNotValid(expandKey("shadowOffsetX"));
    }
    
    public int getShadowOffsetY() {
        return Util.zeroIfNotValid(expandKey("shadowOffsetY"));
    }
    
    public int getShadowColor() {
        return Util.parseColor(expandKey("shadowColor"));
    }
    
    public int getAlignment() {
        // ORs the two parts together: alignment "Right" with verticalAlignment "Bottom" gives
        // RIGHT | BOTTOM. Values that match nothing default to LEFT and TOP.
        return getHorizontalAlignment() | getVerticalAlignment();
    }

    private int getHorizontalAlignment() {
        String s = Util.blankIfNull(expandKey("alignment"));
        // Matching is case-sensitive, so "center" falls through to LEFT.
        return s.equals("Center") ? Gravity.CENTER_HORIZONTAL : s.equals("Right") ? Gravity.RIGHT : Gravity.LEFT;
    }

    private int getVerticalAlignment() {
        String s = Util.blankIfNull(expandKey("verticalAlignment"));
        return s.equals("Center") ? Gravity.CENTER_VERTICAL : s.equals("Bottom") ? Gravity.BOTTOM : Gravity.TOP;
    }
}
