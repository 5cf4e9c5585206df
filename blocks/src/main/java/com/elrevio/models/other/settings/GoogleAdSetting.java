/*
 * Exposes custom ad width and height, each template-expanded and converted with
 * Util.zeroIfNotValid instead of a throwing parse.
 */
package com.elrevio.models.other.settings;

import com.elrevio.util.Util;

import java.util.HashMap;

public class GoogleAdSetting extends Setting {

        public GoogleAdSetting(HashMap<String, String> attributesMap) {
            super(attributesMap);
        }

        public int getCustomWidth() { return Util.zeroIfNotValid(expandKey("customWidth")); }
        public int getCustomHeight() { return Util.zeroIfNotValid(expandKey("customHeight")); }
    }
