/*
 * Gives subclasses a row-per-object mapping: each object holds its column values as strings in the
 * inherited mProperties map, and the "rowid" entry identifies its row in the subclass's table.
 * Reading a value loads the row on first access. save() chooses between replace and insert
 * depending on whether a rowid exists, and delete() clears the rowid afterwards. The
 * query-by-example methods turn the object's non-empty column values into equality filters and
 * return new instances of the same class holding only the matching rowids. The doesContain checks
 * use the helper's readable database instead of the Database's own mDb handle.
 */
package com.elrevio.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.elrevio.datasource.local.LocalDataObject;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ManagedDatabaseObject extends LocalDataObject {
    /**
     * Set only after load reads a row, and never cleared in this class, so later reads keep using
     * the cached values.
     */
    boolean isLoaded;

    public abstract Database getDatabase();

    public abstract String getTableName();

    public abstract String[] getColumnNames();

    public ManagedDatabaseObject() {
        super();
    }

    /**
     * Writes straight into the map without loading first, and the value reaches the table on the
     * next save.
     */
    public void putObject(String key,String object){
        mProperties.put(key,object);
    }

    public boolean isNew() {
        return (getRowID() == null);
    }

    public String getRowID() {
        return mProperties.get("rowid");
    }

    /**
     * With no rowid, load fails and isLoaded stays false, so each call tries again and returns
     * Util.blankIfNull of whatever the map holds.
     */
    public String getObjectForKey(String key) {
        if (!isLoaded) {
            load();
        }
        return (Util.blankIfNull(mProperties.get(key)));
    }


    /**
     * Returns false when there is no rowid, the query fails, or no row matches. For rowid "7" the
     * query is SELECT DISTINCT over the subclass's columns WHERE rowid=7, and every returned
     * column is stored under its cursor name.
     */
    public boolean load() {
        boolean returnValue = true;

        //Load by the specific rowid; without one there is nothing to load.
        String rowID = getRowID();

        if (TextUtils.isEmpty(rowID)) {
            returnValue = false;
        } else {
            final String queryString = SQLiteQueryBuilder.buildQueryString(true, getTableName(),
                    getColumnNames(),
                    String.format("rowid=%s", rowID), null, null,
                    null, null);
            Cursor c = getDatabase().executeQuery(queryString);
            if (c == null) {
                returnValue = false;
            } else {
                if (c.moveToNext()) {

                    String[] columns = c.getColumnNames();
                    int len = columns.length;
                    for (int i = 0; i < len; i++) {
                        mProperties.put(columns[i], c.getString(i));
                    }
                    c.close();
                    isLoaded = true;
                } else {
                    returnValue = false;
                    c.close();
                }
            }
        }

        return returnValue;
    }

    /**
     * A new object carries no rowid, so the insert lets SQLite assign one, which is then stored
     * through setRowID. An existing object goes through replace keyed by its rowid.
     */
    public boolean save() {
        boolean returnValue = false;

        ContentValues cv = new ContentValues();

        for (String key : mProperties.keySet()) {
            cv.put(key, mProperties.get(key));
        }

        if (!isNew()) {
            cv.put("rowid", getRowID());
        }

        if (!isNew()) {
            //just the update
            returnValue = getDatabase().executeUpdate(getTableName(), cv);
        } else {
            String rowID = getDatabase().executeInsert(getTableName(), cv);
            //Set the rowid here since it should be available to subclasses
            setRowID(rowID);
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * After the delete the rowid is cleared, so isNew becomes true and a later save inserts a
     * fresh row.
     */
    public void delete() {
        getDatabase().executeDelete(getTableName(), "rowid=?", new String[]{getRowID()});
        setRowID(null);
    }

    /**
     * Values are read through getObjectForKey, which may load the row first. Empty values are
     * skipped: name="Ann" with an empty city gives "delete from t where name = 'Ann'", and if
     * every value is empty the statement has no where clause and removes every row in the table.
     */
    public void deleteByExample() {

        String[] columns = getColumnNames();

        List<String> constraints = new ArrayList<String>();
        for (String column : columns) {
            String value = getObjectForKey(column);
            if (!TextUtils.isEmpty(value)) {
                constraints.add(String.format("%s = '%s'", column, Util.sqlEncode(value)));
            }
        }

        StringBuilder query = new StringBuilder(String.format("delete from %s", getTableName()));

        if (constraints.size() > 0) {
            query.append(" where ");
            query.append(constraints.get(0));
            for (int i = 1; i < constraints.size(); i++) {
                query.append(String.format(" and %s", constraints.get(i)));
            }
        }

        getDatabase().executeSQL(query.toString());
    }

    /**
     * Works on any table given by the caller, matching idField exactly. An SQLiteException is
     * logged instead of thrown.
     */
    public void deleteForPuk(String tableName, String idField, String id){
        try {
            getDatabase().executeDelete(tableName, String.format("%s=?", idField),
                    new String[]{String.valueOf(id)});
        } catch (SQLiteException e) {
            LogMgr.error("ManagedDatabaseObject", e);
        }
    }

    public int getCount() {
        int count = 0;

        final Cursor cursor = getDatabase().executeQuery(
                String.format("SELECT count(rowid) FROM %s", getTableName()));

        // count(rowid) yields a single row, so the loop reads that one value.
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        return count;
    }


    /**
     * Queries rows matching the non-empty column values of this object.
     *
     * @param limit maximum number of rows, or 0 for no limit
     * @return objects holding the rowids of the matching rows
     */
    public ArrayList<LocalDataObject> queryByExampleWithLimit(int limit) {

        ArrayList<LocalDataObject> data = null;

        String[] columns = new String[]{"rowid"};
        String selection = null;
        String[] thisColumns = getColumnNames();
        String[] parms = null;

        int len = thisColumns.length;
        String key = null;
        String value = null;

        for (int i = 0; i < len; i++) {
            key = thisColumns[i];
            // Each value is passed through Util.sqlEncode before the blank check, and only
            // non-blank values become "key = 'value'" terms joined with "and".
            value = Util.sqlEncode(getObjectForKey(key));
            if ((value != null) && (!"".equals(value.trim()))) {
                if (selection == null) {
                    selection = key + " = '" + value + "'";
                } else
                    selection += " and " + key + " = '" + value + "'";
            }
        }

        String limitStr = null;
        // A limit of 0 or less leaves limitStr null, so no LIMIT clause is applied.
        if (limit > 0) {
            limitStr = Integer.toString(limit);
        }

        final Cursor c = getDatabase().executeQuery(getTableName(), columns, selection, parms, null,
                null, null, limitStr);

        data = new ArrayList<LocalDataObject>();
        LocalDataObject object = null;
        while (c.moveToNext()) {

            try {
                //Instantiate the concrete subclass through its no-arg constructor
                object = (LocalDataObject) getClass().newInstance();
            } catch (Exception e) {
                LogMgr.error("MangedDatabaseObject", e);
                object = new LocalDataObject();
            }
            object.setRowID(c.getString(0));
            data.add(object);
        }
        c.close();

        return data;
    }

    public ArrayList<LocalDataObject> queryByExample() {

        return queryByExampleWithLimit(0);
    }

    /**
     * Keys and their arguments are appended in the same pass, so placeholders stay aligned even
     * though HashMap order varies. A null value is passed as the text "null".
     */
    public boolean doesContain(String tableName, HashMap<String, String> where) {
        Database db = getDatabase();

        boolean returnValue = true;
        StringBuilder whereStatement = new StringBuilder();
        List<String> whereArgs = new ArrayList<String>();
        int i = 0;

        for (String keyString : where.keySet()) {
            if (i == 0) {
                whereStatement.append(String.format("%s = ? ", keyString));
            } else {
                whereStatement.append(String.format("AND %s = ? ", keyString));
            }
            whereArgs.add(String.valueOf(where.get(keyString)));
            i++;
        }

        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = database.rawQuery(String.format("SELECT * from %s WHERE %s", tableName,
                whereStatement.toString()), whereArgs.toArray(new String[whereArgs.size()]));

        if (cursor.moveToFirst()) {
            cursor.close();
        } else {
            cursor.close();
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Returns true if at least one row has column equal to match.
     */
    public boolean doesContain(String tableName, String column, String match) {
        Database db = getDatabase();

        boolean returnValue = true;

        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = database.rawQuery(String.format("SELECT * from %s WHERE %s=?", tableName,
                column), new String[]{String.valueOf(match)});

        if (cursor.moveToFirst()) {
            cursor.close();
        } else {
            cursor.close();
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Asks for at most one row and returns it, or null when nothing matches.
     */
    public LocalDataObject getByExample() {
        ArrayList<LocalDataObject> results = queryByExampleWithLimit(1);
        LocalDataObject result;
        if ((results != null) && (results.size() > 0)) {
            result = results.get(0);
        } else
            result = null;

        return result;
    }
}
