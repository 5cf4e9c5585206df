/*
 * A list setting that always reports HTML as enabled and ignores any isHtmlEnabled attribute.
 */
package com.elrevio.models.other.settings;

import java.util.HashMap;

public class ListHtmlSetting extends ListSetting{

    public ListHtmlSetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }

    @Override
    public boolean isHtmlEnabled() {
        return true;
    }
}
