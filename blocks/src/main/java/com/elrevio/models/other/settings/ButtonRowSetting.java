/*
 * Exposes a button row's image attribute, which is template-expanded through expandKey and then
 * passed through Util.blankIfNull.
 */
package com.elrevio.models.other.settings;

import com.elrevio.util.Util;

import java.util.HashMap;

public class ButtonRowSetting extends Setting {

        public ButtonRowSetting(HashMap<String, String> attributesMap) {
            super(attributesMap);
        }

        public String getImage() {
            return Util.blankIfNull(expandKey("image"));
        }
    }
