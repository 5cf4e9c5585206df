package com.elrevio.datasource.remote;

import com.elrevio.datasource.DataObject;
import com.elrevio.models.parsers.XmlDocument;
import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RemoteDataObject defines functionality common to all objects obtained from a remote data source.
 */
public class RemoteDataObject extends DataObject {

    private XmlDocument mDocument;
    private String mTablePath;
    private Map<String, RemoteField> mFieldsByName;

    /**
     * Constructs the object from the <code>document</code>.
     *
     * @param document   the xml document associated with this object
     * @param fieldsByName the fields associated with this object (hashed by their names)
     * @param tablePath  the xpath used to find the xml element that defines this object
     */
    public RemoteDataObject(XmlDocument document, Map<String, RemoteField> fieldsByName, String tablePath) {
        mDocument = document;
        mFieldsByName = fieldsByName;
        mTablePath = tablePath;
    }

    /**
     * Overriding the parent object's method to lazy load fields from Remote Datasource
     *
     * @param key the column name
     * @return the data object associated with the key
     */
    @Override
    public String getObjectForKey(String key) {
        // Values that were already resolved are cached in the parent, so each field's XPath runs
        // at most once per object.
        String object = super.getObjectForKey(key);
        if (object == null) {
            RemoteField field = mFieldsByName.get(key);
            if (field == null) {
                // An unknown key gives an empty string and is not cached.
                object = "";
            } else {
                String xpath = field.getPath();
                // Relative paths are resolved under this row's element; absolute paths and ones
                // starting with an XPath function call such as "concat(" are used as written.
                if (!xpath.startsWith("/") && !xpath.matches("^[-a-z]+\\(.+")) {
                    xpath = String.format("(%s)/%s", mTablePath, xpath);
                }
                object = mDocument.getStringForXPath(xpath);
                String patternToUse = field.getPattern();
                // With a pattern, only the first capture group is kept; a pattern with no groups,
                // or with no match, gives an empty string.
                if (patternToUse.length() > 0) {
                    Pattern pattern = Pattern.compile(patternToUse);
                    Matcher matcher = pattern.matcher(object);
                    boolean matchFound = matcher.find();
                    if (matchFound && matcher.groupCount() > 0) {
                        object = matcher.group(1); // Only use First capture group
                    } else {
                        object = "";
                    }
                }
                // The raw value, possibly null, is cached before being blanked for the return
                // value.
                setObject(key, object);
                object = Util.blankIfNull(object);
            }
        }
        return object;
    }

    @Override
    public HashMap<String, String> getDataObjectMap() {
        // Resolves every declared field first so the returned map is complete rather than holding
        // only fields read so far.
        for (RemoteField field : mFieldsByName.values()) {
            getObjectForKey(field.getName());
        }
        return super.getDataObjectMap();
    }

    /**
     * Gets a reference to the xml document associated with this object
     */
    public XmlDocument getDocument() {
        return mDocument;
    }

    /**
     * Sets the <code>document</code> associated with this object
     *
     * @param document the xml document to set
     */
    public void setDocument(XmlDocument document) {
        mDocument = document;
    }

    public Map<String, RemoteField> getRemoteFields() {
        return mFieldsByName;
    }

    public void setRemoteFields(HashMap<String, RemoteField> fieldByName) {
        mFieldsByName = fieldByName;
    }

    public String getTablePath() {
        return mTablePath;
    }

    public void setTablePath(String tablePath) {
        mTablePath = tablePath;
    }

}
