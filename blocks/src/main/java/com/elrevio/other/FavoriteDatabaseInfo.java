package com.elrevio.other;

import com.elrevio.AppResource;
import com.elrevio.models.other.DataSourcePath;

import java.util.HashMap;

/**
 * This Class Object holds the database and table names from a data source path object.<BR>
 * Use this class to get the database and table names easily using the keys database_name and 
 * table_name.
 *
 */
public class FavoriteDatabaseInfo {
    private HashMap<String, String> mMap = new HashMap<String, String>();
    
    public FavoriteDatabaseInfo(DataSourcePath path) {
        // Both entries are filled once at construction, so later changes to the path are not
        // reflected; only the keys database_name and table_name ever map to a value.
        mMap.put("database_name", AppResource.getDatabaseNameForDataSourcePath(path));
        mMap.put("table_name", path.getTable());
    }
    
    public String getObjectForKey(String key) {
        return mMap.get(key);
    }

}
