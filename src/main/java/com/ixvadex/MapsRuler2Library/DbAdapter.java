package com.ixvadex.MapsRuler2Library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbAdapter {


	/**
	 * Raising this number runs onUpgrade, which drops the table and loses every stored row.
	 */
	private static final int DATABASE_VERSION =2;

	/**
	 * Database table names
	 */
	public static final String TABLE_NAME_CONTENTPROVIDER = "pathobjecttable";
	public static final String KEY_CONTENTPROVIDER_PATHOBJECT = "pathobject";
	public static final String KEY_CONTENTPROVIDER_MIME_TYPE = "mime_type";
	public static final String KEY_CONTENTPROVIDER_THUMB_BINARYDATA="thumbbinarydata";


	

	public static final String KEY_ROWID = "_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_BODY = "body";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_SHA1DKEY = "sha1dkey";



	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;


	/**
	 * Column definitions of the content provider table, each written as
	 * "_id integer primary key" or "email text not null".
	 */
	
	public static final String[] COLUMNS_CONTENTPROVIDER = new String[]{

		KEY_ROWID + " integer primary key autoincrement",
		KEY_CONTENTPROVIDER_PATHOBJECT+ " blob not null",

	};
	

	/**
	 * Joins the column definitions with commas and trims the trailing comma. For example, ("t",
	 * {"a int", "b text"}) gives "create table t (a int,b text);". With an empty array, the trim
	 * removes the opening parenthesis instead.
	 */
	public static String createTableString(String tableName,String[] columnsWithDetails){
		// Add the columns to the querystring.
		String sqlQuery = "(";                   
		for(int i=0;i<columnsWithDetails.length;i++){     
			sqlQuery = sqlQuery+columnsWithDetails[i] + ",";
	}
		sqlQuery = sqlQuery.substring(0,sqlQuery.length() -1) + ");";
		String createTableQuery="create table "+tableName+" "+sqlQuery;
		Log.i("sqlQuery",createTableQuery);
		System.out.println("finalqueryStrin=="+createTableQuery);
		return createTableQuery;
	}
	
	public void createTable(String tableName,String[] columnsWithDetails)
	{
	mDb.execSQL(createTableString(tableName,columnsWithDetails ));
	}
	
	
	

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, Constants.DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {


			db.execSQL(createTableString(TABLE_NAME_CONTENTPROVIDER, COLUMNS_CONTENTPROVIDER));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(Constants.LOG_TAG, "Upgrading database from version " + oldVersion
					+ " to " + newVersion + ", which will destroy all old data");
			// IF EXISTS lets the upgrade run even when the table was never created.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CONTENTPROVIDER);
			onCreate(db);
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public DbAdapter(Context ctx) {
		this.mCtx = ctx;
		
	}

	/**
	 * Open the database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public DbAdapter open() throws SQLException {
		// Must be called before any query or update, because mDb stays null until then.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	

	



	public void close() {
		mDbHelper.close();
	}

	
	
	
	
	
	
	
	/**
	 * Delete the table with given tablename
	 */
	public void dropTable(String tableName) {

		// Has no IF EXISTS, so dropping a table that is not there throws SQLException.
		mDb.execSQL("DROP TABLE " + tableName);

	}

	/**
	 * CONTENTPROVIDER RELATED STRUCT FUNCTIONS
	 */

	/**
	 * Insert a new row with the given binary data. If the row is
	 * successfully created return the new rowId, otherwise return
	 * a -1 to indicate failure.
	 */
	public long insertTableCONTENTPROVIDER(byte[] binarydata) {

		ContentValues initialValues = new ContentValues();

		
		initialValues.put(KEY_CONTENTPROVIDER_PATHOBJECT, binarydata);

		return mDb.insert(TABLE_NAME_CONTENTPROVIDER, null, initialValues);
	}

	/**
	 * Update the row
	 */
	public boolean updateTableCONTENTPROVIDER(Long rowId,byte[] binarydata) {
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_CONTENTPROVIDER_PATHOBJECT, binarydata);
		// The id is concatenated into the where clause. A null rowId becomes "_id=null", which
		// matches no row, so the call returns false.
		return mDb.update(TABLE_NAME_CONTENTPROVIDER, initialValues, KEY_ROWID + "="
				+ rowId, null) > 0;
	}

	/**
	 * Delete the row with the given rowId
	 * 
	 * @param rowId
	 *            id of row to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteCONTENTPROVIDER_ENTRY(long rowId) {

		return mDb.delete(TABLE_NAME_CONTENTPROVIDER, KEY_ROWID + "=" + rowId, null) > 0;
	}

	/**
	 * Return a Cursor over the binary path object of the row with the given rowId
	 * 
	 * @return Cursor positioned to the matching row
	 */
	public Cursor getPathObjectCursor(long rowId) throws SQLException {
		// The cursor is moved to the first row. If the id matches nothing, the cursor is empty and
		// callers must check its count before reading.
		Cursor mCursor = mDb.query(true, TABLE_NAME_CONTENTPROVIDER,
				new String[] { KEY_CONTENTPROVIDER_PATHOBJECT, },
				KEY_ROWID + "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	
	

	/**
	 * Return a Cursor positioned at the row that matches the given rowId
	 * 
	 * @param rowId
	 *            id of row to retrieve
	 * @return Cursor positioned to matching row, if found
	 * @throws SQLException
	 *             if row could not be found/retrieved
	 */
	public Cursor getCONTENTPROVIDER_Cursor(long rowId) throws SQLException {

		Cursor mCursor = mDb.query(true, TABLE_NAME_CONTENTPROVIDER, new String[] { KEY_ROWID,
				KEY_CONTENTPROVIDER_PATHOBJECT, }, KEY_ROWID + "=" + rowId, null, null, null,
				null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Return a Cursor over the list of all rows in the table
	 * 
	 * @return Cursor over all rows
	 */
	public Cursor getCONTENTPROVIDER_Cursor() throws SQLException {
		// Autoincrement ids start at 1, so "_id>0" selects every row.
		Cursor mCursor = mDb.query(true, TABLE_NAME_CONTENTPROVIDER, new String[] { KEY_ROWID,
				KEY_CONTENTPROVIDER_PATHOBJECT, }, KEY_ROWID + ">0", null, null, null, null,
				null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	

}
