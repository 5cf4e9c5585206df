/*
 * Abstract description of a primary table: name and puk come from the "name" and "puk" attributes
 * through Util.blankIfNull, and mFieldsByName starts empty for subclasses to fill in addField.
 */
package com.elrevio.datasource;

import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.Map;

public abstract class PrimaryTable {
    protected String mName;
    protected String mPuk;
    protected Map<String, String> mFieldsByName;

    public PrimaryTable(HashMap<String, String> attributesMap) {
        mName = Util.blankIfNull(attributesMap.get("name"));
        mPuk = Util.blankIfNull(attributesMap.get("puk"));
        mFieldsByName = new HashMap<String, String>();
    }

    public abstract void addField(Field dataSourceField);

    /**
     * Looks only at the keys of mFieldsByName, so the answer depends on what the subclass's
     * addField stored there.
     */
    public boolean hasFieldWithName(String fieldName) {
        return mFieldsByName.containsKey(fieldName);
    }

    public String getName() {
        return mName;
    }

    public String getPuk() {
        return mPuk;
    }
}
