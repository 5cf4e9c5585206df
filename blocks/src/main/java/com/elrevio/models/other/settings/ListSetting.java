/*
 * Exposes a text list's item template, font, line limit, link flag and HTML flag, each read from
 * template-expanded attributes.
 */
package com.elrevio.models.other.settings;

import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Util;

import java.util.HashMap;

public class ListSetting extends Setting {

    public ListSetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }

    public String getItem() {
        return Util.blankIfNull(expandKey("item"));
    }
    public FontSpec getFontSpec(){
        return new FontSpec(expandKey("font"));
    }
    public int getMaxLines() {
        // Returns at least 1, so a zero or negative result from Util.zeroIfNotValid becomes 1.
        return Math.max(Util.zeroIfNotValid(expandKey("maxLines")), 1);
    }
    public boolean createLinks() { return Util.getBool(expandKey("createLinks")); }
    public boolean isHtmlEnabled() { return Util.getBool(expandKey("isHtmlEnabled")); }
}
