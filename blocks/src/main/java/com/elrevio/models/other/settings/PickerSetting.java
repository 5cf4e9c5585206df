/*
 * Exposes a picker's title and the field it reads, with the field expanded and wrapped as a
 * DataSourcePath.
 */
package com.elrevio.models.other.settings;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

import java.util.HashMap;

public class PickerSetting extends Setting {

    public PickerSetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }

    public String getTitle() { return Util.blankIfNull(expandKey("title")); }
    public DataSourcePath getField() { return new DataSourcePath(expandKey("field")); }
}
