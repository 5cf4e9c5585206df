/*
 * Writes the "value" attribute into one field of a data source. The database and table come from
 * the "feed" path and the field from "field", and the data source found for that combined path
 * stores the value.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.DataSource;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

public class SetExtraFieldAction extends ESAction {
	
	public String getType() {
		return "db_extra";
	}

	@Override
	public boolean exec(Context context, View view) {
		DataSourcePath dataPath = getFeed();
		DataSourcePath newPath = new DataSourcePath(dataPath.getDatabase(), dataPath.getTable(), getField());
		// The result is used without a null check, so the combined path must resolve to a data
		// source.
		DataSource dataSource = AppResource.getDataSourceWithDataSourcePath(newPath);
		dataSource.setValue(getValue(), newPath);
		return true;
	}

	private DataSourcePath getFeed()
	{
		return new DataSourcePath( Util.blankIfNull( expandKey("feed") )  ) ;
	}

	private String getField()
	{
		return Util.blankIfNull( expandKey("field")) ;
	}

	private String getValue()
	{
		return Util.blankIfNull( expandKey("value") ) ;
	}

}
