/*
 * Exposes a selector case: the value to match and a block id, both expanded and passed through
 * Util.blankIfNull.
 */
package com.elrevio.models.other.settings;

import com.elrevio.util.Util;

import java.util.HashMap;

public class SelectorSetting extends Setting {

        public SelectorSetting(HashMap<String, String> attributesMap) {
            super(attributesMap);
        }

        public String getMatchValue() { return Util.blankIfNull(expandKey("matchValue")); }
        public String getBlockID() { return Util.blankIfNull(expandKey("block")); }

    }
