/*
 * Read-only view of an action bar's attributes, whose image attribute is template-expanded and
 * passed through Util.blankIfNull.
 */
package com.elrevio.models.other.settings;

import com.elrevio.util.Util;

import java.util.HashMap;

public class ActionBarSetting extends Setting {

    public ActionBarSetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }

    public String getImage() {
        return Util.blankIfNull(expandKey("image"));
    }
}
