package com.elrevio.models.blocks;

import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.TextListSetting;
import com.elrevio.util.Util;

/**
 * TextListBlock
 * List block with a font and a maximum line count for its text.
 */
public class TextListBlock extends ListBlock {
    /**
     * List of text items with a font and a line limit.
     */
    public TextListBlock() {

    }

    @Override
    public String getType() {
        return "textList";
    }

    @Override
    public Class getSettingClass() {
        return TextListSetting.class;
    }    

    public FontSpec getFontSpec() {
        String s = expandKey("font");
        return (s != null) ? new FontSpec(s) : null;
    }
    
    // At least one line
    public int getMaxLines() {
        // Unset, zero or negative values give 1.
        return Math.max(Util.zeroIfNotValid(expandKey("maxLines")), 1);
    }
}
