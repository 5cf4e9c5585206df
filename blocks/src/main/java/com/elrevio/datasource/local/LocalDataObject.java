/*
 * Data object whose row identifier is stored under the "rowid" key of the inherited property map.
 */
package com.elrevio.datasource.local;

import com.elrevio.datasource.DataObject;

public class LocalDataObject extends DataObject {
	
	public LocalDataObject()
	{
		super();
	}
	
	public String getRowID()
	{
		return mProperties.get("rowid");
	}
	
	public void setRowID(String rowID)
	{
		mProperties.put("rowid", rowID);
	}
}
