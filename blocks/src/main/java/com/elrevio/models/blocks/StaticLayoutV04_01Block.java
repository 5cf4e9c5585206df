/*
 * Canvas variant of the static layout that reports type "canvasV4.1" and uses
 * StaticLayoutV04_01Setting for its settings, while keeping isCentered.
 */
package com.elrevio.models.blocks;

import com.elrevio.models.other.settings.StaticLayoutV04_01Setting;

public class StaticLayoutV04_01Block extends StaticLayoutBlock {
    @Override
    public String getType() {
        return "canvasV4.1";
    }

    @Override
    public Class getSettingClass() {
        return StaticLayoutV04_01Setting.class;
    }
}
