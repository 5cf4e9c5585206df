/*
 * Defines an action sheet block that reports type "actionSheet" and uses ActionSheetSetting. It
 * exposes its title, prompt and cancel-button flag as expanded attributes.
 */
package com.elrevio.models.blocks;

import com.elrevio.models.other.settings.ActionSheetSetting;
import com.elrevio.util.Util;

public class ActionSheetBlock extends Block {

    @Override
    public String getType() {
        return "actionSheet";
    }

    @Override
    public Class getSettingClass() {
        return ActionSheetSetting.class;
    }

    public boolean hasCancelButton() {
        return Util.getBool(expandKey("cancelButton"));
    }

    public String getTitle() {
        return Util.blankIfNull(expandKey("title"));
    }

    public String getPrompt() {
        return Util.blankIfNull(expandKey("prompt"));
    }
}
