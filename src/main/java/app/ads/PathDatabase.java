/*
 * Stores serialized path objects as blobs in one SQLite table keyed by an autoincrement row id.
 * PathDbHelper creates the table from TABLE_COLUMNS and recreates it on any version upgrade.
 * Callers must call open before any query, insert, update or delete, because database is assigned
 * only there, and call close afterwards. Cursors from the query methods are already moved to their
 * first row and must be closed by the caller.
 */
package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * SQLite storage for serialized path objects.
 */
public class PathDatabase {
	/**
	 * Column definitions fed to buildCreateTableSql; the blob column name must match
	 * KEY_PATHOBJECT.
	 */
	public final static String[] TABLE_COLUMNS = {BaseColumns._ID + " integer primary key autoincrement",
			"pathobject blob not null"};

    private static class PathDbHelper extends SQLiteOpenHelper {
		private static final int DATABASE_VERSION = 2;
		private static final String DATABASE_NAME = "mapsruler2";
		private static final String DATABASE_TABLE = "pathobjecttable";

		PathDbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
			String sql = buildCreateTableSql(DATABASE_TABLE, TABLE_COLUMNS);
			database.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("MapsRuler2", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	private final Context context;
	private PathDbHelper dbHelper;
	private SQLiteDatabase database;
	private static final String KEY_PATHOBJECT = "pathobject";
	private static final String KEY_ROWID = BaseColumns._ID;
	private static final String DATABASE_TABLE = "pathobjecttable";

	public PathDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Joins the definitions with commas, then trims the last comma. Table t with {"a int", "b
	 * blob"} becomes "create table t (a int,b blob);". Expects at least one column.
	 */
	public static String buildCreateTableSql(String tableName, String[] columns) {
		String columnList = "(";
		for (int i = 0; i < columns.length; i++) {
			columnList += columns[i] + ",";
		}
		columnList = columnList.substring(0, columnList.length() - 1);
		columnList += ");";
		String createTableQuery = "create table " + tableName + " " + columnList;
		Log.i("sqlQuery", createTableQuery);
		System.out.println("finalqueryStrin==" + createTableQuery);

		return createTableQuery;
	}
	public void close() {
		dbHelper.close();
	}
	public boolean deletePath(long rowId) {
		// Returns true only when a row with that id was removed.
		return database.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public Cursor queryAll() {
		// A distinct query over every row with a positive id; when the table is empty the cursor
		// has no rows even after moveToFirst.
		Cursor c = database.query(true, DATABASE_TABLE, new String[]{KEY_ROWID, KEY_PATHOBJECT}, KEY_ROWID
				+ ">0", null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	public Cursor queryById(long rowId) {

		Cursor c = database.query(true, DATABASE_TABLE, new String[]{KEY_ROWID, KEY_PATHOBJECT}, KEY_ROWID
				+ "=" + rowId, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	/**
	 * Inserts a serialized path object.
	 *
	 * @return rowId or -1 if failed
	 */
	public long insertPath(byte[] pathObject) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PATHOBJECT, pathObject);
		return database.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Creates the helper and opens a writable database, which runs onCreate or onUpgrade as
	 * needed; returns this so calls can be chained.
	 */
	public PathDatabase open() {
		dbHelper = new PathDbHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public boolean updatePath(Long rowId, byte[] pathObject) {

		ContentValues args = new ContentValues();
		args.put(KEY_PATHOBJECT, pathObject);

		// Returns false when no row has the id, and savePathToDatabase then falls back to an
		// insert.
		return database.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}


}
