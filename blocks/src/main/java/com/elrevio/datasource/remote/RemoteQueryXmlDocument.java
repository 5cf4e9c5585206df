/*
 * Parses a remote response, as XML or JSON according to the flag, and reads two counts from it
 * through XPath: the number of nodes at the primary table's path and, when a count path is
 * configured, a total count.
 */
package com.elrevio.datasource.remote;

import com.elrevio.models.parsers.XmlDocument;

public class RemoteQueryXmlDocument extends XmlDocument {

    private int mTotalCount;
    private int mCount;

	public RemoteQueryXmlDocument(String documentData, RemotePrimaryTable primaryTable, boolean isJson) {
        super(documentData, isJson);

        mCount = getIntForXPath(String.format("count(%s)", primaryTable.getPath()));

        // With an empty count path the total stays 0.
        if (primaryTable.getCountPath().length() > 0) {
            mTotalCount = getIntForXPath(primaryTable.getCountPath());
        }
    }

    public int getCount() {
        return mCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

}
