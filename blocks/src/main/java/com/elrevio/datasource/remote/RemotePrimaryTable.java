package com.elrevio.datasource.remote;

import com.elrevio.datasource.Field;
import com.elrevio.datasource.PrimaryTable;
import com.elrevio.util.Util;

import java.util.HashMap;

/**
 * RemotePrimaryTable defines the primary table from a remote datasource
 */
public class RemotePrimaryTable extends PrimaryTable {
    private HashMap<String, RemoteField> mFieldsByName;
    /**
     * An XPath that selects one element per row; rows are addressed as (path)[n] with n starting
     * at 1.
     */
    private String mPath;
    private String mCountPath;

    /**
     * Constructs a primary table with the <code>attributes</code>.
     */
    public RemotePrimaryTable(HashMap<String, String> attributes) {
        super(attributes);
        mFieldsByName = new HashMap<String, RemoteField>();
        mPath = Util.blankIfNull(attributes.get("path"));
        mCountPath = Util.blankIfNull(attributes.get("countPath"));
    }

    /**
     * Returns the path of this table.
     */
    public String getPath() {
        return mPath;
    }

    /**
     * Adds a remote <code>field</code> to the primary table.
     */
    @Override
    public void addField(Field field) {
        // The field must be a RemoteField or the cast throws. A field with the same name replaces
        // the earlier one.
        mFieldsByName.put(field.getName(), (RemoteField) field);
    }

    /**
     * Returns a HashMap of Fields by their name.
     */
    public HashMap<String, RemoteField> getFields() {
        return mFieldsByName;
    }

    public String getCountPath() {
        return mCountPath;
    }

}
