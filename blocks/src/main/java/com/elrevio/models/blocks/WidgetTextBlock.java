/*
 * Widget text block tagged "androidWidgetText" whose only attribute is its text, returned as blank
 * rather than null.
 */
package com.elrevio.models.blocks;

import com.elrevio.util.Util;

public class WidgetTextBlock extends Block
{
    @Override
    public String getType() {
        return "androidWidgetText";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }

    public String getText() { return Util.blankIfNull(expandKey("text")); }
}
