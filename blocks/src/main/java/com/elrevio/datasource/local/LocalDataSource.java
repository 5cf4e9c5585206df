/*
 * Backs a data source with an on-device database file named after the data source ID, plus
 * in-memory indexes of its primary tables and of lazily built query managers. Call openDatabase
 * before the metadata, date and update methods: it opens the file, loads the __meta_data key/value
 * rows into mMetadata, then runs any launch SQL stored there. The createdAt and updatedAt
 * timestamps in that metadata, offset by hour counts also stored there, give the check, refuse and
 * update deadlines. mUpdateStatus only holds a value that callers set and read.
 */
package com.elrevio.datasource.local;

import android.database.Cursor;

import com.elrevio.AppResource;
import com.elrevio.Database.Database;
import com.elrevio.datasource.DataSource;
import com.elrevio.datasource.PrimaryTable;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Constants;
import com.elrevio.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.impl.cookie.DateUtils;

public class LocalDataSource extends DataSource {
	private static final String CLASSTAG = LocalDataSource.class.getSimpleName();
	private String mMetaUrl;
    private Database mDatabase;
    static public Formatter DATE_FORMATTER;
	/**
	 * Keyed by table name; getQueryMgrWithTableName and isExistingFieldDataSourcePath resolve
	 * names through it.
	 */
	private HashMap<String, LocalPrimaryTable> mPrimaryTablesByName;
	/**
	 * Filled only for tables found in mPrimaryTablesByName, so getAllQueryMgrs lists only managers
	 * that have already been requested.
	 */
	private HashMap<String, LocalQueryMgr> mQueryMgrsByPrimaryTableName;
	public enum DataSourceUpdateStatus {NONE, FAILED, UNCHAGED, SUCEEDED, OUTOFSPACE};
	private DataSourceUpdateStatus mUpdateStatus;
	private DataSourceUpdateStatus mSqlUpdateStatus;
	private HashMap<String, String>mMetadata;

    public LocalDataSource(HashMap<String,String>attributeMap)
    {
        super(attributeMap);
        mPrimaryTablesByName = new HashMap<String, LocalPrimaryTable>();
        // May be absent from the map, in which case getMetaUrl returns blank.
        mMetaUrl = attributeMap.get("metaUrl");
        mMetadata = new HashMap<String,String>();
        mQueryMgrsByPrimaryTableName = new HashMap<String, LocalQueryMgr>();
        mUpdateStatus = DataSourceUpdateStatus.NONE;
        mSqlUpdateStatus = DataSourceUpdateStatus.NONE;
    }

    public void openDatabase()
    {
        if (mDatabase == null)
        {
            mDatabase = new Database(getDatabasePath());
            LogMgr.debug(CLASSTAG, "Database created: " + getName());
        }
        else
        {
            // An existing database is closed before the open below, and on every call metadata is
            // reloaded and launch SQL runs again.
            mDatabase.close();
        }
        mDatabase.open();
        // Must follow open, since it queries __meta_data, and executeLaunchSql in turn reads what
        // this loads.
        loadMetadata();
        executeLaunchSql();
    }

    public void closeDatabase()
    {
        if (mDatabase != null)
        {
            mDatabase.close();
        }
        // Clearing the reference makes the next openDatabase build a new Database object.
        mDatabase = null;
    }

    public String getDatabasePath()
    {
        // For example, an ID of "sales" gives the file "sales.db" under the app documents path.
        return AppResource.getDocumentsAppPathForFile(mDataSourceID + ".db");
    }


	@Override
	public Set<String> getPrimaryTableNames() {
		return mPrimaryTablesByName.keySet();
	}

	@Override
	public void addPrimaryTable(PrimaryTable primaryTable) {
		// A table whose name is already present replaces the earlier one; a PrimaryTable that is
		// not a LocalPrimaryTable makes the cast throw ClassCastException.
		mPrimaryTablesByName.put(primaryTable.getName(), (LocalPrimaryTable) primaryTable);
	}
	
	@Override
	public QueryMgr getQueryMgrWithTableName(String table) {
		LocalQueryMgr queryMgr = mQueryMgrsByPrimaryTableName.get(table);
		if (queryMgr == null)
		{
			LocalPrimaryTable primaryTable = mPrimaryTablesByName.get(table);
			if (primaryTable == null)
			{
				LogMgr.error(CLASSTAG, "Primary Table not valid: Table: " + table + " Datasource ID: " + mDataSourceID);
				// unknown table: hand back an empty, uncached query manager
				queryMgr =  new LocalQueryMgr(new LocalDataSource(new HashMap<String, String>()), new LocalPrimaryTable(new HashMap<String, String>()));
			}
			else {
				// Known tables get one manager each, cached under the table's own name so later
				// calls reuse it.
				queryMgr =  new LocalQueryMgr(this, primaryTable);
				mQueryMgrsByPrimaryTableName.put(primaryTable.getName(), queryMgr);
			}
		}
		return queryMgr;
	}

	@Override
	public List<QueryMgr> getAllQueryMgrs() {
		// Returns a new list, so callers can change it without touching the cache.
		return new ArrayList<QueryMgr>(mQueryMgrsByPrimaryTableName.values());
	}

	public String getUpdateUrl()
	{
		return Util.blankIfNull(mMetadata.get("updateUrl"));
	}

	public Date getCreatedAtDate()
	{
        Date returnDate = null;
		// Null when the metadata lacks createdAt; otherwise whatever Util.parseDate yields for the
		// stored text.
		String createdAtStr = mMetadata.get("createdAt");
		if (createdAtStr != null)
			returnDate  = Util.parseDate(createdAtStr);
		return returnDate;
	}

	public Date getUpdatedAtDate()
	{
        Date returnDate = null;
		String updatedAtStr = mMetadata.get("updatedAt");
		if (updatedAtStr != null)
			returnDate = Util.parseDate(updatedAtStr);
		return returnDate;
	}

    /**
     * Adds the checkAfter hour count to createdAt: createdAt at 10:00 with checkAfter "6" gives
     * 16:00, and "30" rolls into the next day. Returns null if either value is missing; a
     * non-numeric count makes Integer.parseInt throw NumberFormatException.
     */
    public Date getCheckAfterDate()
    {
        Date createdAt = getCreatedAtDate();
        String checkAfterHoursStr = mMetadata.get("checkAfter");
        if (createdAt != null && checkAfterHoursStr != null)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(createdAt);
            int checkAfterHours = Integer.parseInt(checkAfterHoursStr);
            cal.add(Calendar.HOUR, checkAfterHours);
            return cal.getTime();
        }
        return null;
    }

    /**
     * Same arithmetic as getCheckAfterDate, but with the refuseAfter hour count added to
     * createdAt.
     */
    public Date getRefuseAfterDate()
    {
        Date createdAt = getCreatedAtDate();
        String refuseAfterHoursStr = mMetadata.get("refuseAfter");
        if (createdAt != null && refuseAfterHoursStr != null)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(createdAt);
            int refuseAfterHours = Integer.parseInt(refuseAfterHoursStr);
            cal.add(Calendar.HOUR, refuseAfterHours);
            return cal.getTime();
        }
        return null;
    }

    /**
     * Counts from updatedAt rather than createdAt, so calling updateUpdatedAtDate moves this
     * deadline forward.
     */
    public Date getUpdateAfterDate()
    {
        Date updatedAt = getUpdatedAtDate();
        String updateAfterHoursStr = mMetadata.get("updateAfter");
        if (updatedAt != null && updateAfterHoursStr != null)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(updatedAt);
            int updateAfterHours = Integer.parseInt(updateAfterHoursStr);
            cal.add(Calendar.HOUR, updateAfterHours);
            return cal.getTime();
        }
        return null;
    }

	public void updateUpdatedAtDate()
	{
		Date now = Calendar.getInstance().getTime();
		// Uses the first pattern in Constants.METADATA_DATE_FORMATS, and this text is what
		// getUpdatedAtDate later passes to Util.parseDate.
		String updatedAtStr = DateUtils.formatDate(now, com.elrevio.util.Constants.METADATA_DATE_FORMATS[0]);
		String updateSql = "update __meta_data set value = '"+ updatedAtStr + "' where key = 'updatedAt'";
		// The table and the in-memory copy are written together, so getUpdateAfterDate sees the
		// new time without a reload.
		mDatabase.executeSQL(updateSql);
		mMetadata.put("updatedAt", updatedAtStr);
	}

	private void loadMetadata() {
        // Cleared first so that keys removed from the table do not linger after a reopen.
        mMetadata.clear();
        String query = "Select key, value From __meta_data";
        Cursor cursor = mDatabase.executeQuery(query);
        // A null cursor leaves mMetadata empty, and the metadata getters then return null or
        // blank.
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                // Column 0 is the key and column 1 the value, matching the select order; if a key
                // repeats, the last row read wins.
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                mMetadata.put(key, value);
            }
            cursor.close();
        }
	}

    private void executeLaunchSql()
    {
        String launchSql = "launchSql";
        String sql = mMetadata.get(launchSql);
        if (sql != null && sql.length() > 0)
        {
            // $DBDIR$ is replaced with the app documents directory, so stored SQL can refer to
            // files beside the database.
            if (sql.contains("$DBDIR$"))
            {
                sql = sql.replace("$DBDIR$", AppResource.getDocumentsAppDir());
            }
            // Each line runs as its own statement, so stored SQL must hold one complete statement
            // per line.
            String[] sqlArr = sql.split("\n");
            for (String sqlStr:sqlArr)
            {
                mDatabase.executeSQL(sqlStr);
            }
            // Blanking only mMetadata leaves the table row as it is, so the next loadMetadata
            // reads it again and the SQL runs on each open.
            mMetadata.put(launchSql, "");
        }
    }

	/**
	 * Unlike addPrimaryTable, this keys by the given name, which need not match the table's own
	 * name.
	 */
	public void putPrimaryTableByName(String name, LocalPrimaryTable primaryTable) {
		mPrimaryTablesByName.put(name, primaryTable);
	}

	public String getMetaUrl() {
		return Util.blankIfNull(mMetaUrl);
	}

    public Database getDatabase()
    {
        return mDatabase;
    }

	public DataSourceUpdateStatus getUpdateStatus() {
		return mUpdateStatus;
	}

	public void setUpdateStatus(DataSourceUpdateStatus  updateStatus) {
		mUpdateStatus = updateStatus;
	}

	public DataSourceUpdateStatus getSqlUpdateStatus() {
		return mSqlUpdateStatus;
	}

	@Override
	public boolean isExistingFieldDataSourcePath(DataSourcePath dsp) {
		LocalPrimaryTable table = mPrimaryTablesByName.get(dsp.getTable());
		// False both for an unknown table and for a known table without that column.
		return table != null && table.hasFieldWithName(dsp.getColumn());
	}

	public String getDescription() {
		return CLASSTAG + " id=\"" + mDataSourceID + "\" name=\"" + mName;
	}

}
