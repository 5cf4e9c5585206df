package com.elrevio.models.blocks;

import com.elrevio.models.other.settings.ExpandableListSetting;
import com.elrevio.util.Util;

/**
 * Defines an expandable list block with type "expandableList" that uses ExpandableListSetting. It
 * reads the section count, row separator color and exclusive-expansion flag.
 */
public class ExpandableListBlock extends Block {


    @Override
    public String getType() {
        return "expandableList";
    }

    @Override
    public Class<ExpandableListSetting> getSettingClass() {
        return ExpandableListSetting.class;
    }

    public int getSections() {
        return Util.zeroIfNotValid(expandKey("sections"));
    }

    public int getRowSeparatorColor() {
        // A blank or unset color returns 0 directly without calling parseColor. Any other value is
        // expanded a second time and then parsed.
        return (Util.blankIfNull(expandKey("rowSeparatorColor")).equals("")) ? 0 : Util.parseColor(Util.blankIfNull(expandKey("rowSeparatorColor")));
    }

    public boolean hasExclusiveExpansion() {
        // When this flag is true, only one section is meant to be expanded at a time.
        return Util.getBool(Util.blankIfNull(expandKey("exclusiveExpansion")));
    }
}
