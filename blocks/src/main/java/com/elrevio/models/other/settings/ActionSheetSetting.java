/*
 * Exposes an action sheet's template-expanded caption, returned without the Util.blankIfNull wrap
 * that the image getters use.
 */
package com.elrevio.models.other.settings;

import java.util.HashMap;

public class ActionSheetSetting extends Setting {
    
    public ActionSheetSetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }
    
    public String getCaption() { return expandKey("caption"); }
}
