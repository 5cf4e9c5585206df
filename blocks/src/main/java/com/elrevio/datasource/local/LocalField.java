/*
 * Field type held by LocalPrimaryTable, built from an attribute map like its base Field.
 */
package com.elrevio.datasource.local;

import com.elrevio.datasource.Field;

import java.util.HashMap;

public class LocalField extends Field {

    public LocalField(HashMap<String, String> attributeMap)
    {
        super(attributeMap);
    }
}
