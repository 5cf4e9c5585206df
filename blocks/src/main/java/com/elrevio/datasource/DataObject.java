package com.elrevio.datasource;

import java.util.HashMap;

/**
 * One row of a data source: its column values by column name.
 */
public class DataObject {

    protected HashMap<String, String> mProperties;

    public DataObject() {
        mProperties = new HashMap<String, String>();
    }

    /**
     * Null when the row holds no value for the key.
     */
    public String getObjectForKey(String key) {
        return mProperties.get(key);
    }

    public void setObject(String key, String value) {
        mProperties.put(key, value);
    }

    /**
     * This returns the live map, not a copy, so changes to it change the row.
     */
    public HashMap<String, String> getDataObjectMap() {
        return mProperties;
    }
}
