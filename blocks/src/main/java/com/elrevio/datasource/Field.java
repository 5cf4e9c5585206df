/*
 * Abstract base for a data source field that reads its name from the "name" attribute and its tag
 * flag from the "tag" attribute through Util.getBool.
 */
package com.elrevio.datasource;

import com.elrevio.util.Util;

import java.util.HashMap;

public abstract class Field {
    protected static final String TAG = "tag";
    protected String mName;
    protected boolean mIsTag;

    public Field(HashMap<String, String> map) {
        mName = map.get("name");
        mIsTag = Util.getBool(map.get(Field.TAG));
    }

    public String getName() {
        return mName;
    }

    public boolean isTag() {
        return mIsTag;
    }
}
