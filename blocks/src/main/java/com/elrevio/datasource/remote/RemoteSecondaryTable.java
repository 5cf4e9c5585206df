/*
 * Describes a secondary table built from configuration attributes: the node path inside the
 * primary table's document, the name of that primary table, and its fields keyed by name.
 */
package com.elrevio.datasource.remote;

import com.elrevio.datasource.Field;
import com.elrevio.datasource.PrimaryTable;
import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.Map;

public class RemoteSecondaryTable extends PrimaryTable {
    private String mPath;
    private String mCountPath;
    private String mPrimaryTable;

    private Map<String, RemoteField> mFieldsByName;

    public RemoteSecondaryTable(HashMap<String, String> attrMap) {
        super(attrMap);
        mFieldsByName = new HashMap<String, RemoteField>();

        // Both attributes are read through Util.blankIfNull.
        mPath = Util.blankIfNull(attrMap.get("path"));
        mPrimaryTable = Util.blankIfNull(attrMap.get("primary"));
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public void addField(Field field) {
        // The cast throws ClassCastException for any field that is not a RemoteField, and a second
        // field with the same name replaces the first.
        mFieldsByName.put(field.getName(), (RemoteField) field);
    }

    public Map<String, RemoteField> getFieldsByName() {
        return mFieldsByName;
    }

    public String getCountPath() {
        return mCountPath;
    }

    public String getPrimaryTable() {
        return mPrimaryTable;
    }

}
