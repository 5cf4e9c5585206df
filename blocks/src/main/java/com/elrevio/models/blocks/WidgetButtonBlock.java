/*
 * Block tagged "androidWidgetButton" with no setting class and no attributes of its own.
 */
package com.elrevio.models.blocks;

public class WidgetButtonBlock extends Block
{
    @Override
    public String getType() {
        return "androidWidgetButton";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }

}
