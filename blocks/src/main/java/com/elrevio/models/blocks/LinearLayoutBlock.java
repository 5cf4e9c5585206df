/*
 * Declares the linearLayout block type and links it to LinearLayoutSetting, adding no getters of
 * its own.
 */
package com.elrevio.models.blocks;

import com.elrevio.models.other.settings.LinearLayoutSetting;

public class LinearLayoutBlock extends Block {
    @Override
    public String getType() {
        return "linearLayout";
    }
    @Override
    public Class getSettingClass() {
        return LinearLayoutSetting.class;
    }
}
