package com.elrevio.models.blocks;

import android.widget.LinearLayout;

import com.elrevio.util.Util;

/**
 * StackLayoutBlock
 * A layout Block which contains other block types, stacked horizontally or vertically.
 */
public class StackLayout_4_10Block extends LinearLayoutBlock {

    /**
     * Stack of child blocks laid out in one direction, optionally scrollable.
     */
    public StackLayout_4_10Block() {
        super();
    }

    @Override
    public String getType() {
        return "stackV4.1";
    }

    public boolean isScrollable() {
        // Reads the raw attribute without expandKey, so expressions in it are not expanded.
        return Util.getBool(mAttributesMap.get("scrollable"));
    }

    public int getDirection() {
        // Anything other than "horizontal" in any case, including unset, gives vertical.
        return Util.blankIfNull(mAttributesMap.get("direction")).equalsIgnoreCase("horizontal") ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
    }

}
