/*
 * Setting giving a match value and a block ID read through expandKey, each returned as blank
 * rather than null.
 */
package com.mideno.layouts.articlelayout;

import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Util;

import java.util.HashMap;

public class EArticleLayoutSetting extends Setting {
    public EArticleLayoutSetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }

    public String getMatchValue() {
        return Util.blankIfNull(expandKey("matchValue"));
    }

    public String getBlockID() {
        return Util.blankIfNull(expandKey("block"));
    }
}
