/*
 * Exposes a horizontal panel's child block id and its width, with the expanded width attribute
 * converted by Util.getWidth.
 */
package com.elrevio.models.other.settings;

import com.elrevio.util.Util;

import java.util.HashMap;

public class HorizontalPanelSetting extends Setting {

        public HorizontalPanelSetting(HashMap<String, String> attributesMap) {
            super(attributesMap);
        }

        public String getBlock() {
            return Util.blankIfNull(expandKey("block"));
        }
        public int getWidth() {
            return Util.getWidth(expandKey("width"));
        }
    }
