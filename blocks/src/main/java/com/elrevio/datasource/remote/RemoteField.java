package com.elrevio.datasource.remote;

import com.elrevio.datasource.Field;
import com.elrevio.util.Util;

import java.util.HashMap;

/**
 * RemoteField defines a field from a remote datasource.
 */
public class RemoteField extends Field {

    /**
     * An XPath, relative to the row element unless it is absolute or starts with a function call.
     */
    private String mPath;
    /**
     * A regex whose first capture group is taken from the XPath result; empty means the value is
     * used whole.
     */
    private String mPattern;

    /**
     * Constructs a field from the <code>attributes</code>.
     */
    public RemoteField(HashMap<String, String> attributes) {
        super(attributes);

        mPath = Util.blankIfNull(attributes.get("path"));
        mPattern = Util.blankIfNull(attributes.get("pattern"));
    }

    /**
     * Returns the path of this field.
     */
    public String getPath() {
        return mPath;
    }

    /**
     * Returns the pattern of this field.
     */
    public String getPattern() {
        return mPattern;
    }

}
