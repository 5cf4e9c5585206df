/*
 * Exposes a multi-panel's width, converted with Util.getWidth, and its panel id, both taken from
 * template-expanded attributes.
 */
package com.elrevio.models.other.settings;

import com.elrevio.util.Util;

import java.util.HashMap;

public class MultiPanelSetting extends Setting {

        public MultiPanelSetting(HashMap<String, String> attributesMap) {
            super(attributesMap);
        }

        public int getWidth() { return Util.getWidth(expandKey("width")); }

        public String getPanelId() { return Util.blankIfNull(expandKey("panel")); }
    }
