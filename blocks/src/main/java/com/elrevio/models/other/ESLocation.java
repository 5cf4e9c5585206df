/*
 * Stores a named location, with latitude and longitude kept as strings, as one row of a table in
 * its own database file. The ManagedDatabaseObject base learns where to read and write from the
 * three overridden getters, and the accessors read and write values through getObjectForKey and
 * setObject, keyed by column name. The static block runs once, when the class is first loaded. It
 * opens the database and makes sure the table exists, so every instance shares that one open
 * Database.
 */
package com.elrevio.models.other;

import com.elrevio.AppResource;
import com.elrevio.Database.Database;
import com.elrevio.Database.ManagedDatabaseObject;

public class ESLocation extends ManagedDatabaseObject {
    
    public static final String LOCATIONS_DATABASE_NAME = "locations.db";
    
    public static final String LOCATIONS_TABLE_NAME = "locations";
    
    public static final String NAME_COLUMN_NAME = "name";
    public static final String LATITUDE_COLUMN_NAME = "latitude";
    public static final String LONGITUDE_COLUMN_NAME = "longitude";
    
    /**
     * Shared by every instance and handed to the base class by getColumnNames, so it is also the
     * column list used when the table is first created.
     */
    private static String[] columnNames;
    private static Database database;

    static {
        columnNames = new String[] { NAME_COLUMN_NAME,
            LATITUDE_COLUMN_NAME,
            LONGITUDE_COLUMN_NAME
            };
        
        database = new Database(AppResource.getDefaultDatabasePathForFile(LOCATIONS_DATABASE_NAME));
        database.open();
        // The table is created only when it is missing, so rows written in earlier runs survive
        // each class load.
        if (!database.hasTableWithName(LOCATIONS_TABLE_NAME)) {
            database.createTableWithName(LOCATIONS_TABLE_NAME, columnNames);
        }
    }

    @Override
    public Database getDatabase() {
        return database;
    }

    @Override
    public String getTableName() {
        return LOCATIONS_TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }
    
    /**
     * Leaves every column unset, so getName, getLatitude and getLongitude return whatever the base
     * class holds for a missing key.
     */
    public ESLocation() {
    }
    
    /**
     * Coordinates are taken as strings, so no numeric range check happens here.
     */
    public ESLocation(String name, String latitude, String longitude) {
        setName(name);
        setLatitude(latitude);
        setLongitude(longitude);
    }
    
    public String getName() {
        return getObjectForKey(NAME_COLUMN_NAME);
    }

    public void setName(String name) {
        setObject(NAME_COLUMN_NAME, name);
    }
    
    public String getLatitude() {
        return getObjectForKey(LATITUDE_COLUMN_NAME);
    }

    public void setLatitude(String latitude) {
        setObject(LATITUDE_COLUMN_NAME, latitude);
    }
    
    public String getLongitude() {
        return getObjectForKey(LONGITUDE_COLUMN_NAME);
    }
    
    public void setLongitude(String longitude) {
        setObject(LONGITUDE_COLUMN_NAME, longitude);
    }
}
