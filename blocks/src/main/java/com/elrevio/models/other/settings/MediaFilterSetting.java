/*
 * Gives a media filter's column name and its expanded variable attribute.
 */
package com.elrevio.models.other.settings;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

import java.util.HashMap;

public class MediaFilterSetting extends Setting {

	public MediaFilterSetting(HashMap<String, String> attributesMap) {
		super(attributesMap);
	}
	
	public String getColumnName() {
        // Reads the raw column attribute without template expansion and keeps only the column part
        // of the parsed path.
        DataSourcePath path = new DataSourcePath(attributesMap.get("column"));
		return path.getColumn();
	}
	
	public String getColumnValueVariable() {
		return Util.blankIfNull(expandKey("variable"));
	}
}
