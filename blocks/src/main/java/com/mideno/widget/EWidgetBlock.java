/*
 * Block model of type "ewidget" that has no settings class, so getSettingClass returns null.
 */
package com.mideno.widget;

import com.elrevio.models.blocks.Block;

public class EWidgetBlock extends Block{
    @Override
    public String getType() {
        return "ewidget";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }
}
