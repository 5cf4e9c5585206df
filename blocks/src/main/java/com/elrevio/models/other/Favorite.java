/*
 * Keeps favorite records as rows of one SQLite table, with each field held in the inherited row
 * map under its column name. Loading the class migrates any older favorites file, opens the
 * current file through one shared Database, creates the table and puk index if absent, adds any
 * column an older table lacks, and starts an empty in-memory list of current favorites. That list
 * holds favorites keyed by database and table name compared without case, and deleteByExample
 * keeps it in step with the rows it deletes. queryByExample and getFavoriteCount turn a list of
 * FavoriteDatabaseInfo examples into one WHERE clause.
 */
package com.elrevio.models.other;

import android.database.Cursor;
import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.Database.Database;
import com.elrevio.Database.ManagedDatabaseObject;
import com.elrevio.datasource.local.LocalDataObject;
import com.elrevio.managers.LogMgr;
import com.elrevio.other.FavoriteDatabaseInfo;
import com.elrevio.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Favorite - a favorite record persisted in the favorites database.
 */
public class Favorite extends ManagedDatabaseObject {
	private static final String CLASS_TAG = Favorite.class.getSimpleName();
	public static final String FAVORITES_DATABASE_NAME = "favorites3.db";
	public static final String FAVORITES_TABLE_NAME = "favorites";
	public static final String DATABASE_SORT_COLUMN = "orderingIndex";
	public static final String DATABASE_OBJECT_COLUMN_NAME = "dataObjectDict";
	public static final String TABLE_NAME_COLUMN_NAME = "table_name";
	public static final String DATABASE_NAME_COLUMN_NAME = "database_name";
	public static final String PUK_COLUMN_NAME = "puk";
	public static final String DATASOURCE_PATH = "dataSourcePath";
	public static final String DATASOURCE_URL = "dataSourceURL";

	/**
	 * Single connection shared by every instance through getDatabase; the static block opens it
	 * once.
	 */
	private static Database database;

	/**
	 * 
	 * favorites currently held in memory
	 * 
	 */
	private static ArrayList<Favorite> mCurrentFavorites = null;

	@Override
	public Database getDatabase() {
		return database;
	}

	@Override
	public String getTableName() {
		return FAVORITES_TABLE_NAME;
	}

	@Override
	public String[] getColumnNames() {
		return Favorite.columnNames;
	}

	/**
	 * Declared above the static block, so static initialization has already assigned it when the
	 * block creates the table; the same order is used on both sides of the v1 copy and when
	 * building WHERE clauses.
	 */
	private static String[] columnNames = new String[] { DATABASE_NAME_COLUMN_NAME, TABLE_NAME_COLUMN_NAME, PUK_COLUMN_NAME, DATABASE_OBJECT_COLUMN_NAME, DATABASE_SORT_COLUMN, DATASOURCE_URL, DATASOURCE_PATH };
	public static final String FAVORITES_DATABASE_V1_NAME = "favorites.db";
	public static final String FAVORITES_DATABASE_V2_NAME = "favorites2.db";

	static {
		// Runs before the Database below is created, because the migration renames an older file
		// to the current file name.
		upgradeIfNecessary();
		Favorite.database = new Database(AppResource.getDefaultDatabasePathForFile(FAVORITES_DATABASE_NAME));
		Favorite.database.open();

		if (!Favorite.database.hasTableWithName(FAVORITES_TABLE_NAME)) {
			Favorite.database.createTableWithName(FAVORITES_TABLE_NAME, columnNames);
			Favorite.database.createIndexOnTable(FAVORITES_TABLE_NAME, PUK_COLUMN_NAME, false);
		}
		// Tables made by older versions may lack these columns; each is added and then set to ''
		// so existing rows hold an empty string instead of NULL.
		if (!Favorite.database.hasColumnWithName(FAVORITES_TABLE_NAME, DATABASE_SORT_COLUMN)) {
			Favorite.database.executeSQL("alter table " + FAVORITES_TABLE_NAME + " add column " + DATABASE_SORT_COLUMN);
			Favorite.database.executeSQL("update " + FAVORITES_TABLE_NAME + " set " + DATABASE_SORT_COLUMN + "= ''");
		}

		if (!Favorite.database.hasColumnWithName(FAVORITES_TABLE_NAME, DATASOURCE_PATH)) {
			Favorite.database.executeSQL("alter table " + FAVORITES_TABLE_NAME + " add column " + DATASOURCE_PATH);
			Favorite.database.executeSQL("update " + FAVORITES_TABLE_NAME + " set " + DATASOURCE_PATH + "= ''");
		}
		if (!Favorite.database.hasColumnWithName(FAVORITES_TABLE_NAME, DATASOURCE_URL)) {
			Favorite.database.executeSQL("alter table " + FAVORITES_TABLE_NAME + " add column " + DATASOURCE_URL);
			Favorite.database.executeSQL("update " + FAVORITES_TABLE_NAME + " set " + DATASOURCE_URL + "= ''");
		}

		Favorite.database.updateFavoriteSortOrder();

		mCurrentFavorites = new ArrayList<Favorite>();

	}

	/**
	 * Keeps one entry per database and table: an existing entry for the same pair is replaced
	 * where it sits; otherwise the favorite is appended, or written at pos when this same instance
	 * is already listed. For example, with [A(db1,t1)], adding B(db1,t1) finds A at index 0 and
	 * stores B there. A null favorite is only logged.
	 */
	public static void addCurrentFavorite(Favorite favorite, int pos) {
		if (favorite == null) {
			LogMgr.info(CLASS_TAG, "attempted to set nil current favorite");
		} else {
			DataSourcePath path = new DataSourcePath(favorite.getDatabaseName(), favorite.getFavoriteTableName(), null);
			Favorite currentFavorite = getCurrentFavoriteForDataSourcePath(path);
			if (currentFavorite == null) {
				if (mCurrentFavorites.contains(favorite)) {
					// pos must be a valid index, as List.set throws IndexOutOfBoundsException
					// otherwise; the favorite's own index is not used.
					mCurrentFavorites.set(pos, favorite);
				} else {
					mCurrentFavorites.add(favorite);
				}
			} else {
				if (mCurrentFavorites.contains(currentFavorite)) {
					int indexOf = mCurrentFavorites.indexOf(currentFavorite);
					mCurrentFavorites.set(indexOf, favorite);
				} else {
					int indexOf = mCurrentFavorites.indexOf(currentFavorite);
					mCurrentFavorites.add(indexOf, favorite);
				}
			}
		}
	}

	public static void removeCurrentFavoriteForDataSourcePath(DataSourcePath path) {
		Favorite currentFavorite = getCurrentFavoriteForDataSourcePath(path);
		if (currentFavorite != null) {
			mCurrentFavorites.remove(currentFavorite);
		}
	}

	/**
	 * Does nothing unless both names are non-empty; the example favorite has a null puk and no
	 * data object.
	 */
	public static void removeAllFavoritesForDataSourcePath(DataSourcePath path) {
		if (!TextUtils.isEmpty(path.getDatabase()) && !TextUtils.isEmpty(path.getTable())) {
			removeCurrentFavoriteForDataSourcePath(path);
			new Favorite(path, null, null).deleteByExample();
		}
	}

	/**
	 * Deletes through the first current favorite whose database and table names match this one
	 * without case, then removes it from the list; with no match, this object itself is the
	 * example. Both names must be non-null, as equalsIgnoreCase is called on them.
	 */
	@Override
	public void deleteByExample() {
		Favorite targetCurrentFave = null;
		for (Favorite fav : mCurrentFavorites) {
			if (getDatabaseName().equalsIgnoreCase(fav.getDatabaseName()) && getFavoriteTableName().equalsIgnoreCase(fav.getFavoriteTableName())) {
				targetCurrentFave = fav;
				break;
			}
		}
		if (targetCurrentFave != null) {
			// Calling super directly for this object avoids re-entering this override; for another
			// match the nested call finds that same object first, takes the super path and removes
			// it, so the remove below then finds nothing.
			if (targetCurrentFave == this) {
				super.deleteByExample();
			} else {
				targetCurrentFave.deleteByExample();
			}
			mCurrentFavorites.remove(targetCurrentFave);
		} else {
			super.deleteByExample();
		}
	}

	public void deleteForPuk(String puk) {
		super.deleteForPuk(FAVORITES_TABLE_NAME, PUK_COLUMN_NAME, puk);
	}

	public static int getCount(DataSourcePath path) {
		return new Favorite(path, null, null).getCount();
	}

	/**
	 * The database name goes through AppResource, while the table is read straight from
	 * path.table; both must be non-null. Returns the first match ignoring case, or null.
	 */
	public static Favorite getCurrentFavoriteForDataSourcePath(DataSourcePath path) {
		String databaseName = AppResource.getDatabaseNameForDataSourcePath(path);
		String tableName = path.table;

		for (Favorite favorite : mCurrentFavorites) {
			if (databaseName.equalsIgnoreCase(favorite.getDatabaseName()) && tableName.equalsIgnoreCase(favorite.getFavoriteTableName())) {
				return favorite;
			}
		}

		return null;
	}

	/**
	 * Needed by getClass().newInstance() in queryByExample, which requires a no-argument
	 * constructor.
	 */
	public Favorite() {

	}

	public Favorite(DataSourcePath path, String puk, Map<String, String> dataObjectDict) {
		this(path, puk, dataObjectDict, null);
	}

	/**
	 * setSortOrder reads the data object map, so the map is set before it.
	 */
	public Favorite(DataSourcePath path, String puk, Map<String, String> dataObjectDict, String sortOrder) {
		super();
		setDatabaseName(AppResource.getDatabaseNameForDataSourcePath(path));
		setFavoriteTableName(path.getTable());
		setPuk(puk);
		setDataObjectDict(dataObjectDict);
		setSortOrder(sortOrder);
	}

	public String getDataSourcePath() {
		return getObjectForKey(DATASOURCE_PATH);
	}

	public void setDataSourcePath(String path) {
		setObject(DATASOURCE_PATH, path);
	}

	public String getDataSourceURL() {
		return getObjectForKey(DATASOURCE_URL);
	}

	public void setDataSourceURL(String url) {
		setObject(DATASOURCE_URL, url);
	}

	public String getDatabaseName() {
		return getObjectForKey(DATABASE_NAME_COLUMN_NAME);
	}

	public void setDatabaseName(String databaseName) {
		setObject(DATABASE_NAME_COLUMN_NAME, databaseName);
	}

	/**
	 * With a stored maximum of 4.0, the row is saved with sort order "5.0" through the float
	 * overload.
	 */
	public void saveAndIncrement() {
		/**
		 * new favorites get a sort order one above the current maximum
		 */
		setSortOrder(getDatabase().getMAXFavoriteSortValue() + 1.0f);
		super.save();
	}

	/**
	 * When the table has more columns than the seven known here, as after queryByExample adds sort
	 * columns, each table column named by a key in the data object map is copied from the map into
	 * this row. The sort value is stored only when Util.isValidFloat accepts it; otherwise the
	 * previous value is kept.
	 */
	public void setSortOrder(String index) {

		String[] favColumns = getDatabase().getColumnNames(FAVORITES_TABLE_NAME);

		if (Favorite.this.getColumnNames().length < favColumns.length) {
			for (int i = 0; i < favColumns.length; i++) {
				if (Favorite.this.getDataObjectDict().containsKey(favColumns[i])) {
					Favorite.this.setObject(favColumns[i], Favorite.this.getDataObjectDict().get(favColumns[i]));
				}
			}
		}
		if (Util.isValidFloat(index)) {
			setObject(DATABASE_SORT_COLUMN, index);
		}
	}

	/**
	 * Same column copy as the String overload, but the value is always stored as String.valueOf
	 * gives it: 3f becomes "3.0".
	 */
	public void setSortOrder(float index) {

		String[] favColumns = getDatabase().getColumnNames(FAVORITES_TABLE_NAME);

		if (Favorite.this.getColumnNames().length < favColumns.length) {
			for (int i = 0; i < favColumns.length; i++) {
				if (Favorite.this.getDataObjectDict().containsKey(favColumns[i])) {
					Favorite.this.setObject(favColumns[i], Favorite.this.getDataObjectDict().get(favColumns[i]));
				}
			}
		}
		setObject(DATABASE_SORT_COLUMN, String.valueOf(index));
	}

	public String getSortOrder() {
		return getObjectForKey(DATABASE_SORT_COLUMN);
	}

	/**
	 * Falls back to -1.0 when Util.isValidFloat rejects the stored value.
	 */
	public float getSortOrderFloat() {
		return Util.isValidFloat(getSortOrder()) ? Float.valueOf(getSortOrder()) : -1.0f;
	}

	public String getFavoriteTableName() {
		return getObjectForKey(TABLE_NAME_COLUMN_NAME);
	}

	public void setFavoriteTableName(String tableName) {
		setObject(TABLE_NAME_COLUMN_NAME, tableName);
	}

	public String getPuk() {
		return getObjectForKey(PUK_COLUMN_NAME);
	}

	public void setPuk(String puk) {
		setObject(PUK_COLUMN_NAME, puk);
	}

	/**
	 * Parses the stored JSON into a new map on each call, so changing the result does not change
	 * the row; setDataObjectDict stores changes. An empty column gives an empty map, and a parse
	 * failure is logged and returns the keys read before it.
	 */
	public HashMap<String, String> getDataObjectDict() {

		HashMap<String, String> dict = new HashMap<String, String>();
		String columnValue = getObjectForKey(DATABASE_OBJECT_COLUMN_NAME);
		if (TextUtils.isEmpty(columnValue)) {
			return new HashMap<String, String>();
		}

		try {
			JSONObject json = new JSONObject(columnValue);
			for (Iterator<String> i = json.keys(); i.hasNext();) {
				String key = i.next();
				dict.put(key, json.getString(key));
			}
		} catch (Exception e) {
			LogMgr.error(CLASS_TAG, e.getMessage());
		}

		return dict;
	}

	@Override
	public int getCount() {
		return queryByExampleWithLimit(0).size();
	}

	/**
	 * Each FavoriteDatabaseInfo becomes an AND of its non-empty column values, quoted after
	 * Util.sqlEncode, and the groups are joined by OR. For example, infos {database_name=a,
	 * table_name=t} and {database_name=b} give ("database_name" = 'a' AND "table_name" = 't') OR
	 * ("database_name" = 'b'). The matching rows are then counted one by one.
	 */
	public int getFavoriteCount(List<FavoriteDatabaseInfo> mFavoriteDatabases) {
		String[] columns = { "rowid" };

		StringBuilder selection = new StringBuilder();

		String[] columnNames = getColumnNames();
		int count = 0;
		for (FavoriteDatabaseInfo fdi : mFavoriteDatabases) {

			if (count > 0) {
				selection.append(" OR ");
			}
			
			StringBuilder selectionTmp = null;
			for (int i = 0; i < columnNames.length; i++) {
				String key = columnNames[i];
				String value = Util.sqlEncode(fdi.getObjectForKey(key));

				if (value == null || "".equals(value.trim())) {
					continue;
				}
				
				if(selectionTmp == null){
					selectionTmp = new StringBuilder(String.format("(\"%s\" = '%s'", key, value));
				} else {
					selectionTmp.append(String.format(" AND \"%s\" = '%s'", key, value));
				}
			}
			
			if(selectionTmp != null){
				selection.append(selectionTmp).append(")");
			} else {
				LogMgr.error(CLASS_TAG, "getFavoriteCount Query should never be empty");
			}

			// Here count only tells whether a group came before; it is reset below to count cursor
			// rows.
			count++;
		}

		Cursor cursor = getDatabase().executeQuery(getTableName(), columns, selection.toString(), null, null, null, null, null);

		count = 0;
		while (cursor.moveToNext()) {
			count++;
		}

		cursor.close();
		return count;
	}

	/**
	 * Returns objects carrying only the row IDs of rows matching any example, using the same
	 * OR-of-AND clause as getFavoriteCount. Sort columns the table lacks are added and filled from
	 * each matched row's JSON data object before the sorted query runs.
	 */
	public ArrayList<LocalDataObject> queryByExample(List<FavoriteDatabaseInfo> mFavoriteDatabases, String orderByStatement) {

		String sort = null;
		String[] columns = { "rowid" };
		String limitString = null;

		String[] columnNames = getColumnNames();

		StringBuilder sb = new StringBuilder();

		String[] favSort = new String[]{};
		// sort drops DESC or ASC, matched with case, but keeps the rest; favSort strips directions
		// in any case and splits on commas. For "title DESC", sort is "title " and favSort is
		// ["title"].
		if(!TextUtils.isEmpty(orderByStatement)){
			if(orderByStatement.contains("DESC")){
				sort = orderByStatement.replace("DESC", "");
			} else if(orderByStatement.contains("ASC")){
				sort = orderByStatement.replace("ASC", "");
			} else {
				sort = orderByStatement;
			}
			
			favSort = orderByStatement.replaceAll("(?i)\\s+(DESC|ASC)\\b", "").trim().split("\\s*,\\s*");
		}
		

		// With no order given, rows come back by the stored sort column.
		if (TextUtils.isEmpty(sort)) {
			sort = DATABASE_SORT_COLUMN;
		}

		int count = 0;
		for (FavoriteDatabaseInfo fdi : mFavoriteDatabases) {

			if (count > 0) {
				sb.append(" OR ");
			}

			boolean first = true;
			for (int i = 0; i < columnNames.length; i++) {
				String key = columnNames[i];
				String value = Util.sqlEncode(fdi.getObjectForKey(key));
				if (value == null || "".equals(value.trim())) {
					continue;
				}

				if (first) {
					sb.append(String.format("(\"%s\" = '%s'", key, value));
					first = false;
				} else {
					sb.append(String.format(" and \"%s\" = '%s'", key, value));
				}
			}
			
			//add paren to query
			if(!first){
				sb.append(")");
			}

			count++;

		}

		//add any sort columns missing from the table
		boolean needsUpdate = false;
		for (int i = 0; i < favSort.length; i++) {
			//check - to make sure the columns exist
			if(!getDatabase().hasColumnWithName(FAVORITES_TABLE_NAME, favSort[i])){
				needsUpdate = true;
				getDatabase().executeSQL(String.format("alter table %s add column %s", FAVORITES_TABLE_NAME, favSort[i]));
				getDatabase().executeSQL(String.format("update %s set %s= ''", FAVORITES_TABLE_NAME, favSort[i]));
			}
		}
		
		//fill the newly added columns from each row's stored data object
		if(needsUpdate){
			// Only rows matched by the current selection get this back-fill; other rows keep ''.
			Cursor cursor = getDatabase().executeQuery(getTableName(), new String[]{"rowid", DATABASE_OBJECT_COLUMN_NAME}, sb.toString(), null, null, null, null, limitString);
			while (cursor.moveToNext()) {
				LocalDataObject object;
				try {
					object = (LocalDataObject) getClass().newInstance();
				} catch (Exception e) {
					LogMgr.error("MangedDatabaseObject", e);
					object = new LocalDataObject();
				}
				object.setRowID(cursor.getString(0));
									
				try {
					JSONObject data = new JSONObject(cursor.getString(1));
					for (int i = 0; i < favSort.length; i++) {
						if(data.has(favSort[i])){						
							// Each value found in the JSON is written into its new column, matched
							// by rowid, after Util.sqlEncode.
							getDatabase().executeSQL(String.format("UPDATE %s SET %s='%s' WHERE %s='%s'", 
										FAVORITES_TABLE_NAME, 
										favSort[i], 
										Util.sqlEncode(data.getString(favSort[i])), 
										"rowid", 
										cursor.getString(0)));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}	
		
		// Only rowid is selected, so each returned object gets just its row ID; it is an instance
		// of this class when newInstance succeeds and a plain LocalDataObject otherwise.
		Cursor cursor = getDatabase().executeQuery(getTableName(), columns, sb.toString(), null, null, null, sort, limitString);

		ArrayList<LocalDataObject> objects = new ArrayList<LocalDataObject>();
		while (cursor.moveToNext()) {
			LocalDataObject object;
			try {
				object = (LocalDataObject) getClass().newInstance();
			} catch (Exception e) {
				LogMgr.error("MangedDatabaseObject", e);
				object = new LocalDataObject();
			}

			object.setRowID(cursor.getString(0));

			objects.add(object);
		}
		cursor.close();

		return objects;
	}

	/**
	 * A null map leaves the stored value as it is; otherwise the map is stored as JSON text, so
	 * {a=1} becomes {"a":"1"}.
	 */
	public void setDataObjectDict(Map<String, String> dataObjectDict) {
		if (dataObjectDict != null) {
			setObject(Favorite.DATABASE_OBJECT_COLUMN_NAME, new JSONObject(dataObjectDict).toString());
		}
	}

	/**
	 * Acts only when no file exists under the current name but a v1 or v2 file does. A v1 file
	 * gets the four newer columns and is renamed to the current name unless a v2 file exists; a v2
	 * file gets the three newer columns, takes a copy of the v1 rows when v1 is present, and is
	 * then renamed. Renames run the shell mv command.
	 */
	private static void upgradeIfNecessary() {
		String vTwoPath = AppResource.getDocumentsPathForFile(FAVORITES_DATABASE_NAME);
		String vOnePath = AppResource.getDocumentsPathForFile(FAVORITES_DATABASE_V1_NAME);
		String vTwoDbPath = AppResource.getDocumentsPathForFile(FAVORITES_DATABASE_V2_NAME);
		
		File fileTwo = new File(vTwoPath);
		File file = new File(vOnePath);
		File fileTwoDb = new File(vTwoDbPath);

		if (!fileTwo.exists() && (file.exists() || fileTwoDb.exists())) {

			if (file.exists()) {
				Database db = new Database(vOnePath);
				db.open();
				db.executeSQL("alter table " + FAVORITES_TABLE_NAME + " add column " + DATABASE_OBJECT_COLUMN_NAME);
				db.executeSQL("update " + FAVORITES_TABLE_NAME + " set " + DATABASE_OBJECT_COLUMN_NAME + " = ''");
				db.close();
				db.open();
				db.executeSQL("alter table " + FAVORITES_TABLE_NAME + " add column " + DATABASE_SORT_COLUMN);
				db.executeSQL("update " + FAVORITES_TABLE_NAME + " set " + DATABASE_SORT_COLUMN + "= ''");
				db.close();
				db.open();
				db.executeSQL("alter table " + FAVORITES_TABLE_NAME + " add column " + DATASOURCE_PATH);
				db.executeSQL("update " + FAVORITES_TABLE_NAME + " set " + DATASOURCE_PATH + "= ''");
				db.close();
				db.open();
				db.executeSQL("alter table " + FAVORITES_TABLE_NAME + " add column " + DATASOURCE_URL);
				db.executeSQL("update " + FAVORITES_TABLE_NAME + " set " + DATASOURCE_URL + "= ''");
				db.close();

				Process proc;
				try {
					if (!fileTwoDb.exists()) {
						proc = Runtime.getRuntime().exec("mv " + vOnePath + " " + vTwoPath);

						// Reading one byte blocks until mv writes an error or its error stream
						// ends; any byte read is logged as failure.
						if (proc.getErrorStream().read() != -1) {
							LogMgr.error(CLASS_TAG, "move file failed with error");
						}
					}
				} catch (IOException e) {
					LogMgr.error(CLASS_TAG, e);
				}

			}
			
			if (fileTwoDb.exists()){
				Database db = new Database(vTwoDbPath);
				db.open();
				db.executeSQL("alter table " + FAVORITES_TABLE_NAME + " add column " + DATABASE_SORT_COLUMN);
				db.executeSQL("update " + FAVORITES_TABLE_NAME + " set " + DATABASE_SORT_COLUMN + "= ''");
				db.close();
				db.open();
				db.executeSQL("alter table " + FAVORITES_TABLE_NAME + " add column " + DATASOURCE_PATH);
				db.executeSQL("update " + FAVORITES_TABLE_NAME + " set " + DATASOURCE_PATH + "= ''");
				db.close();
				db.open();
				db.executeSQL("alter table " + FAVORITES_TABLE_NAME + " add column " + DATASOURCE_URL);
				db.executeSQL("update " + FAVORITES_TABLE_NAME + " set " + DATASOURCE_URL + "= ''");
				db.close();

				// v1 is still present here whenever it existed, because its rename above is
				// skipped when a v2 file exists, and it now has the same seven columns, so its
				// rows can be copied in.
				if (file.exists()) {
					String cols = TextUtils.join(", ", columnNames);
					db.open();
					db.executeSQL("attach database '" + vOnePath + "' as v1");
					db.executeSQL("insert into " + FAVORITES_TABLE_NAME + " (" + cols + ") select " + cols + " from v1." + FAVORITES_TABLE_NAME);
					db.executeSQL("detach database v1");
					db.close();
				}

				Process proc;
				try {
					proc = Runtime.getRuntime().exec("mv " + vTwoDbPath + " " + vTwoPath);

					if (proc.getErrorStream().read() != -1) {
						LogMgr.error(CLASS_TAG, "move file failed with error");
					}
				} catch (IOException e) {
					LogMgr.error(CLASS_TAG, e);
				}

			}
		}
	}
}
