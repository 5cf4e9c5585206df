/*
 * Defines a dialog block with type "dialog" that uses DialogSetting. It exposes the title, prompt
 * and whether the user may cancel, all from expanded attributes.
 */
package com.elrevio.models.blocks;

import com.elrevio.models.other.settings.DialogSetting;
import com.elrevio.util.Util;

public class DialogBlock extends Block {

    @Override
    public String getType() {
        return "dialog";
    }

    @Override
    public Class getSettingClass() {
        return DialogSetting.class;
    }

    public String getTitle() {
        return Util.blankIfNull(expandKey("title"));
    }

    public String getPrompt() {
        return Util.blankIfNull(expandKey("prompt"));
    }

    public boolean userCanCancel() {
        return Util.getBool(expandKey("userCanCancel"));
    }
}
