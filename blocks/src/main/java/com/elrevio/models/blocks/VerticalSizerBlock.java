/*
 * Sizer block tagged "verticalSizer" with no setting class. It names a parent block by id and
 * gives a width that is parsed and then scaled through AppResource.
 */
package com.elrevio.models.blocks;

import com.elrevio.AppResource;
import com.elrevio.util.Util;

public class VerticalSizerBlock extends Block
{
    @Override
    public String getType() {
        return "verticalSizer";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }

    public String getParentBlockId() {
        return Util.blankIfNull(expandKey("parentBlock"));
    }

    public int getWidth() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("width")));
    }

}
