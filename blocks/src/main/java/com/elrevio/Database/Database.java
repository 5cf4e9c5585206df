package com.elrevio.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.Util;

import java.util.ArrayList;

public class Database extends SQLiteOpenHelper {
    private static final String CLASSTAG = Database.class.getSimpleName();
    private String mDatabasePath;
    private SQLiteDatabase mDb;

    public Database(String databasePath) {
        this(databasePath, 1);
    }

    /**
     * The path is normalised the same way for the helper and for mDatabasePath: "notes" becomes
     * "notes.db", and "notes.db" is kept unchanged.
     */
    private Database(String databasePath, int schemaVersion) {
        super(AppResource.getInstance(),
                //Append the database extension if it is not present
                databasePath.endsWith(".db") ? databasePath : databasePath + ".db", null, schemaVersion);

        mDatabasePath = !databasePath.endsWith(".db") ? databasePath + ".db" : databasePath;
    }

    /**
     * The lookup goes through countForQuery and so through executeQuery, which opens the database
     * if needed. A failed query yields the default 0, which reads as "no such table".
     */
    public boolean hasTableWithName(String tableName) {
        return !(countForQuery("select count(*) from " +
                "SQLITE_MASTER" +
                " where " +
                "name" +
                " = '" +
                tableName +
                "'") == 0);
    }

    public boolean hasColumnWithName(String tableName, String columnName) {
        boolean returnValue = false;
        Cursor c = mDb.rawQuery(String.format("PRAGMA table_info(%s)", tableName), null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    if (columnName.equals(c.getString(1))) {
                        returnValue = true;
                        break;
                    }
                } while (c.moveToNext());
            }
            c.close();
        }

        return returnValue;
    }

    public String[] getColumnNames(String tableName) {
        Cursor c = mDb.rawQuery(String.format("PRAGMA table_info(%s)", tableName), null);
        ArrayList<String> results = new ArrayList<String>();
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    results.add(c.getString(1));
                } while (c.moveToNext());
            }
            c.close();
        }

        return results.toArray(new String[results.size()]);
    }

    /**
     * Each entry in columns is a full column definition such as "name TEXT", joined with commas
     * inside the parentheses.
     */
    public void createTableWithName(String name, String[] columns) {
        mDb.execSQL("Create table " +
                name +
                " (" +
                Util.commaDelimitArray(columns) +
                ")");
    }

    /**
     * The index takes the column's name, so ("users", "email", true) runs "Create unique index
     * email on users (email)".
     */
    public void createIndexOnTable(String table, String column, boolean unique) {
        mDb.execSQL("Create " +
                (unique ? "unique" : "") +
                " index " +
                column +
                " on " +
                table +
                " (" +
                column +
                ")");
    }

    public int countForQuery(String query) {
        return countForQuery(query, 0);
    }

    /**
     * invalidResult is returned when the query fails and executeQuery gives null, or when the
     * query returns no rows. Otherwise the result is the integer in the first column of the first
     * row.
     */
    public int countForQuery(String query, int invalidResult) {
        int result = invalidResult;
        Cursor c = executeQuery(query);

        if (c != null) {
            if (c.moveToNext()) {
                result = c.getInt(0);
            }
            c.close();
        }

        return result;
    }

    public void updateFavoriteSortOrder() {
        float sortValue = Float.MAX_VALUE;
        String[] columns = new String[]{"orderingIndex"};
        countForQuery("select count(*) from " +
                "SQLITE_MASTER" +
                " where " +
                "name" +
                " = 'favorites'");

        // Rows are read from the highest orderingIndex down, and each one triggers an update whose
        // value starts at Float.MAX_VALUE and drops by one per row.
        Cursor c = mDb.query("favorites",
                columns, null, null, null, null, "orderingIndex" + " DESC");

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    ContentValues cv = new ContentValues();
                    cv.put("orderingIndex", sortValue);
                    mDb.update("favorites", cv,
                            "rowID" + "=?", new String[]{sortValue + ""});
                    sortValue--;
                } while (c.moveToNext());
            }
            c.close();
        }
    }

    /**
     * Finds the maximum orderingIndex by scanning every row in Java. It returns -1000 when the
     * table is empty or every value is at or below -1000; for values 2.0 and 5.5 it returns 5.5.
     */
    public float getMAXFavoriteSortValue() {
        float max = -1000;
        float currentVal;
        String[] columns = new String[]{"orderingIndex"};
        Cursor c = mDb.query("favorites",
                columns, null, null, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    currentVal = c.getFloat(0);
                    if (currentVal > max) {
                        max = currentVal;
                    }
                } while (c.moveToNext());
            }
            c.close();
        }

        return max;
    }

    public Cursor executeQuery(String query) {
        return executeQuery(query, null);
    }

    /**
     * A failed query is logged and returns null, so callers must null-check the cursor and close
     * it themselves.
     */
    public Cursor executeQuery(String query, String[] parms) {
        if (mDb == null || !mDb.isOpen())
            this.open();

        LogMgr.debug(CLASSTAG, "Query: " + query);

        Cursor c = null;

        try {
            c = mDb.rawQuery(query, parms);
        } catch (SQLiteException e) {
            LogMgr.error(CLASSTAG, e);
        }

        return c;
    }

    /**
     * This overload uses mDb as it is, with no lazy open and no exception handling.
     */
    public Cursor executeQuery(String tableName, String columns[], String selection,
                               String[] parameters, String groupBy, String having, String orderBy, String limit) {
        return mDb.query(tableName, columns, selection, parameters, groupBy, having, orderBy, limit);
    }

    /**
     * Logs and swallows an SQLiteException, unlike executeSQLite, which passes it on to the
     * caller.
     */
    public void executeSQL(String query) {
        try {
            mDb.execSQL(query);
        } catch (SQLiteException e) {
            LogMgr.error(CLASSTAG, e);
        }
    }

    public void executeSQLite(String query) throws SQLiteException {
        mDb.execSQL(query);
    }

    public int executeUpdate(String tableName, ContentValues cv, String whereClause,
                             String[] whereArgs) {
        return mDb.update(tableName, cv, whereClause, whereArgs);
    }

    /**
     * Uses replace, which inserts the row or overwrites the one with a conflicting key. It reports
     * false only when SQLite returns -1.
     */
    public boolean executeUpdate(String tableName, ContentValues cv) {
        return mDb.replace(tableName, null, cv) != -1;
    }

    public int executeDelete(String tableName, String whereClause, String[] whereArgs) {
        return mDb.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Returns the new rowid as text, or null when the insert returned -1.
     */
    public String executeInsert(String tableName, ContentValues cv) {
        String rowID;
        long insertId = mDb.insert(tableName, null, cv);
        if (insertId != -1) {
            rowID = Long.toString(insertId);
        } else
            rowID = null;

        return rowID;
    }

    public boolean open() {

        boolean opened = false;

        try {
            LogMgr.info(CLASSTAG + ".open()", "Attempting to OPEN/CREATE DB with [mDatabasePath: " + mDatabasePath
                    + "]");
            // CREATE_IF_NECESSARY creates a missing file, and NO_LOCALIZED_COLLATORS skips the
            // locale collator setup. Any exception leaves mDb unchanged and returns false.
            mDb = SQLiteDatabase.openDatabase(mDatabasePath, null,
                    SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            opened = true;
        } catch (SQLException e) {
            LogMgr.error(CLASSTAG, "Error Opening: " + mDatabasePath + "Exception: " + e.getMessage());
        } catch (Exception e) {
            LogMgr.error(CLASSTAG + ".open", "FAILED with a non-SQLException: " + e.getMessage());
        }
        return opened;
    }

    /**
     * Both helper callbacks do nothing, so tables are created through createTableWithName rather
     * than on helper creation or upgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase data) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase data, int oldVersionNumber, int newVersionNumber) {
    }
}
