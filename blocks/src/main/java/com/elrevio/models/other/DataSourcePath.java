package com.elrevio.models.other;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.datasource.DataSource;

/**
 * A parser for ElreVio datasource paths of the form database/table/column.
 * The path may be wrapped in a "ds" or "wds" namespace ([[ds:...]] or
 * [[wds:...]]) and may start with a slash. A database name that is not
 * numeric is looked up by name and replaced by its data source ID.
 * 
 * Supported format examples:
 *    [[ds:MyDatabase/MyTable/MyColumn]]
 *    [[wds:MyDatabase/MyTable/MyColumn]]
 *    MyDatabase/MyTable/MyColumn
 *    /MyDatabase
 *    4/MyTable
 */
public class DataSourcePath {

    protected String database; //Numeric data source ID, or a data source name that could not be resolved
    protected String table;
    protected String column;

    public DataSourcePath(String database, String table, String column) {
        this.database = database;
        this.table = table;
        this.column = column;
    }

    public DataSourcePath(DataSourcePath dataSourcePath) {
        this(dataSourcePath.getDatabase(), dataSourcePath.getTable(), dataSourcePath.getColumn());
    }
    
    public DataSourcePath(String path) {
        // A null or empty path leaves all three fields null.
        if (!TextUtils.isEmpty(path)) {
            if ((path.startsWith("[[ds:") || path.startsWith("[[wds:")) && path.endsWith("]]")) {
                //Strip namespace and [[]] wrapper
                int offset = path.startsWith("[[wds:") ? 6 : 5;
                path = path.substring(offset, path.length() - 2);
            }

            //Strip leading slash
            if (path.startsWith("/")) {
                path = path.substring(1, path.length());
            }

            // A trailing slash adds no empty part, so "MyDb/" yields one component, while
            // "a/b/c/d" has four and leaves every field null.
            String[] pathComponents = path.split("/");
            // The cases fall through on purpose: three parts set column, table and database, two
            // set table and database, one sets only database. Example: "4/MyTable" gives database
            // "4", table "MyTable", column null.
            switch (pathComponents.length) {
                case 3:
                    this.column = pathComponents[2];
                case 2:
                    this.table = pathComponents[1];
                case 1:
                    this.database = pathComponents[0];
                    break;
                default:
                    //Invalid syntax, just return and let the fields remain null.
                    return;
            }

            // A numeric database is kept as is; a name that finds no data source also stays
            // unchanged, so callers may receive a name rather than an ID.
            if (!TextUtils.isDigitsOnly(this.database)) {
                //Database name is not numeric, so look it up by name.
                DataSource ds = AppResource.getDataSourceByName(this.database);
                if (ds != null) {
                    this.database = ds.getDataSourceID();
               }
            }
        }
    }

    public String getDatabase() {
        return database;
    }

    public String getTable() {
        return table;
    }

    public String getColumn() {
        return column;
    }

    public String getDescription() {
        return DataSourcePath.class.getSimpleName() + " ds:" + this.database + " tbl:" + this.table + " col:" + this.column;
    }
}
