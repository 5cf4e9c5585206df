package com.elrevio.models.blocks;

import com.elrevio.util.Util;

/**
 * Text_4_01Block
 * Text block which can disable the ellipsis.
 */
public class Text_4_01Block extends TextBlock {
    /**
     * Text block whose ellipsis can be turned off.
     */
    public Text_4_01Block() {
        super();
    }

    @Override
    public String getType() {
        return "textV4.01";
    }

    /**
     * False when unset, so the ellipsis stays on by default.
     */
    public boolean disableEllipsis() {
        return Util.getBool(expandKey("disableEllipsis"));
    }
}
