/*
 * Reads a selector block's match expression and default block, each expanded and passed through
 * Util.blankIfNull; its settings are of type SelectorSetting.
 */
package com.elrevio.models.blocks;

import com.elrevio.models.other.settings.SelectorSetting;
import com.elrevio.util.Util;

/**
 * SelectorBlock
 * Block with a match expression and a default block.
 */
public class SelectorBlock extends Block {

    public SelectorBlock() {
        super();
    }

    @Override
    public String getType() {
        return "selector";
    }

    @Override
    public Class<SelectorSetting> getSettingClass() {
        return SelectorSetting.class;
    }

    public String getMatchExpression() {
        return Util.blankIfNull(expandKey("matchExpression"));
    }

    /**
     * Returns the expanded defaultBlock attribute as text, not a Block object.
     */
    public String getdefaultBlock() {
        return Util.blankIfNull(expandKey("defaultBlock"));
    }
}
