/*
 * Reads whether a static layout is centered from the expanded centered attribute. Its settings are
 * of type StaticLayoutSetting, which the versioned canvas subclasses either replace or inherit.
 */
package com.elrevio.models.blocks;

import com.elrevio.models.other.settings.StaticLayoutSetting;
import com.elrevio.util.Util;

/**
 * StaticLayoutBlock
 * A layout Block which contains other block types.
 */
public class StaticLayoutBlock extends Block {
    public StaticLayoutBlock() {
        super();
    }

    @Override
    public String getType() {
        return "staticLayout";
    }

    @Override
    public Class<StaticLayoutSetting> getSettingClass() {
        return StaticLayoutSetting.class;
    }

    public boolean isCentered() {
        return Util.getBool(expandKey("centered"));
    }
}
