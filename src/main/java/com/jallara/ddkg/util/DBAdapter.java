/*
 * Wraps a local SQLite database through SQLiteOpenHelper and offers insert, delete, single and
 * full queries, and update on the vip_member table, with each row keyed by its autoincrement id.
 * The constructor only builds the helper. open() must run before any data method, because it is
 * what sets db, and close() releases the helper's connection. The nested helper creates
 * vip_member, search_list and goods_history on first use. When the version changes, it creates the
 * two side tables if they are absent and then reruns onCreate.
 */
package com.jallara.ddkg.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
		static final String KEY_MID = "memberId";
		static final String KEY_EMAIL = "email";
		static final String KEY_NAME = "memberName";
		static final String KEY_ROWID = "id";

		static final String TAG = "DBAdapter";

		static final String DATABASE_NAME = "ddkg_vip.db";
		static final String DATABASE_TABLE = "vip_member";
		public DatabaseHelper DBHelper;
		SQLiteDatabase db;
		/**
		 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose stored
		 * database has a lower version.
		 */
		static final int DATABASE_VERSION = 3;
		static final String DATABASE_CREATE = 
				"create table vip_member(id integer primary key autoincrement, memberName text not null,memberId text not null);";

		final Context context;


		public DBAdapter(Context cxt) {

			this.context = cxt;
			DBHelper = new DatabaseHelper(context);

		}
		

		/**
		 * getWritableDatabase runs onCreate when the file is new, or onUpgrade when its stored
		 * version is below DATABASE_VERSION. Returning this lets a caller chain new
		 * DBAdapter(c).open().
		 */
		public DBAdapter open() throws SQLException {
			db = DBHelper.getWritableDatabase();
			return this;

		}

		public void close() {

			DBHelper.close();
		}

		// *********************Insertion * @return the row ID of the newly
		// inserted row, or -1 if an error occurred
		public long insertContact(String memberName, String memberId) {
			// Only the two not-null text columns are supplied, and SQLite's autoincrement fills
			// id.
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_NAME, memberName);
			initialValues.put(KEY_MID, memberId);

			return db.insert(DATABASE_TABLE, null, initialValues);
		}

		// *********************Deletion
		// public method
		public boolean deleteContact(long rowId) {

			// The id is concatenated as a number, so rowId 5 gives the clause "id=5". The method
			// returns false when no row matched.
			return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
		}

		// *********************Retrieval***************************************
		// public method
		public Cursor getAllContacts() {
			return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_NAME,
					KEY_MID  }, null, null, null, null, null);
		}

		public Cursor getContact(long rowId) throws SQLException {
			// The first argument true makes this a distinct query. When id matches nothing, the
			// cursor is empty and moveToFirst leaves it with no current row, so callers must check
			// getCount before reading.
			Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {
					KEY_ROWID, KEY_NAME, KEY_MID }, KEY_ROWID + "=" + rowId,
					null, null, null, null, null);

			if (mCursor != null) {
				mCursor.moveToFirst();
			}

			return mCursor;
		}

		// *********************Updation***************************************
		// public method
		// * @return true if the row was successfully updated, false otherwise
		public boolean updateContact(long rowId, String name, String email) {
			ContentValues args = new ContentValues();
			args.put(KEY_NAME, name);
			// The email argument is written into the memberId column, since the table has no email
			// column.
			args.put(KEY_MID, email);

			return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId,
					null) > 0;
		}

		// *************Helping Class for db***************************

		public static class DatabaseHelper extends SQLiteOpenHelper {

			DatabaseHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				// The three statements run in order. An SQLException skips any that remain, and
				// since it is only printed, onCreate still returns normally.
				try {
					db.execSQL(DATABASE_CREATE);
					db.execSQL("create table search_list"
							+ "(id integer primary key autoincrement,"
							+ "search_con text not null);");
					db.execSQL("create table goods_history"
							+ "(id integer primary key autoincrement,"
							+ "goodsbasicinfoId text not null,"
							+ "goodInfoName text not null,"
							+ "goodPic text not null,"
							+ "supplierId text not null,"
							+ "joinTime text not null);");

				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
				Log.wtf(TAG, "Upgrading database from version " + oldVersion
						+ "to " + newVersion
						+ ", which will destroy all old data");
				db.execSQL("DROP TABLE IF EXISTS contacts");
				// "if not exists" keeps these statements from failing when the tables are already
				// present.
				db.execSQL("create table if not exists search_list"
						+ "(id integer primary key autoincrement,"
						+ "search_con text not null);");
				db.execSQL("create table if not exists goods_history"
						+ "(id integer primary key autoincrement,"
						+ "goodsbasicinfoId text not null,"
						+ "goodInfoName text not null,"
						+ "goodPic text not null,"
						+ "supplierId text not null,"
						+ "joinTime text not null);");
				// onCreate's plain CREATE statements meet tables that may already exist, and the
				// SQLException that results is absorbed by onCreate's catch block.
				onCreate(db);
			}

		}
		
		}
