/*
 * Stores key/value string pairs as rows of a table in a dedicated database file, through the
 * ManagedDatabaseObject base that reads the database, table and column names from the overridden
 * getters. A static block runs once on class load: it opens the database and creates the table and
 * its key index when the table is absent. Every instance therefore shares that one open Database.
 */
package com.elrevio.models.other;

import com.elrevio.AppResource;
import com.elrevio.Database.Database;
import com.elrevio.Database.ManagedDatabaseObject;

public class ESPreference extends ManagedDatabaseObject {
    
    public static final String PREFERENCES_DATABASE_NAME = "preferences.db";
    
    public static final String PREFERENCES_TABLE_NAME = "preferences";
    
    public static final String KEY_COLUMN_NAME = "key";
    public static final String VALUE_COLUMN_NAME = "value";
    
    /**
     * Same array that getColumnNames hands to the base class and that the table is created from.
     */
    private static String[] columnNames;
    private static Database database;

    static {
        columnNames = new String[] { KEY_COLUMN_NAME,
            VALUE_COLUMN_NAME
            };
        
        database = new Database(AppResource.getDefaultDatabasePathForFile(PREFERENCES_DATABASE_NAME));
        database.open();
        // The key index is built only together with a new table, so a table that already exists is
        // never given one here.
        if (!database.hasTableWithName(PREFERENCES_TABLE_NAME)) {
            database.createTableWithName(PREFERENCES_TABLE_NAME, columnNames);
            database.createIndexOnTable(PREFERENCES_TABLE_NAME, KEY_COLUMN_NAME, true);
        }
    }

    @Override
    public Database getDatabase() {
        return database;
    }

    @Override
    public String getTableName() {
        return PREFERENCES_TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }
    
    public ESPreference() {
    }
    
    /**
     * Both values go through the column setters, so a pair built here is stored in the same way as
     * one set field by field.
     */
    public ESPreference(String key, String value) {
        setKey(key);
        setValue(value);
    }
    
    public String getKey() {
        return getObjectForKey(KEY_COLUMN_NAME);
    }

    public void setKey(String key) {
        setObject(KEY_COLUMN_NAME, key);
    }
    
    public String getValue() {
        return getObjectForKey(VALUE_COLUMN_NAME);
    }

    public void setValue(String value) {
        setObject(VALUE_COLUMN_NAME, value);
    }
}
