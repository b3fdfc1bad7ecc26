/*
 * Stores the user's search terms in the SQLite table search_list, one row per insert, and can list
 * or clear them. As in the browsing history store, each method opens a new DBAdapter and closes it
 * before returning. Nothing checks for duplicates, so entering the same text twice gives two rows.
 */
package com.jallara.ddkg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallara.ddkg.entity.SearchEntity;
import com.jallara.ddkg.util.DBAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchListDao {

	
	 static final String DATABASE_TABLE = "search_list";
	 
	 static final String KEY_ROWID = "id";
	 static final String KEY_SEARCH_CON = "search_con";
	
	 private Context con;
	 
	 //創建數據庫表的SQL
	 public final static String DATABASE_CREATE = "create table " + DATABASE_TABLE + "("
	                                                            + KEY_ROWID+ " integer primary key autoincrement,"
	                                                             + KEY_SEARCH_CON + " text not null);";
	                                                         
	 public SearchListDao(Context context)
	 {
	  this.con = context;
	 }

	 /**
	  * 插入新的搜索记录
	  * 
	  * @param search_con
	  *            搜索内容
	  * @return 返回是否成功
	  */
	 public boolean insertContact(String search_con)
	 {
	  ContentValues initialValues = new ContentValues();      
	  DBAdapter mDbHelper = new DBAdapter(con);
	  
	  SQLiteDatabase db = mDbHelper.DBHelper.getReadableDatabase();
	  initialValues.put(KEY_SEARCH_CON, search_con);
	  
	  // A result greater than 0 is a new row id; a failed write returns -1, for example a null
	  // search_con that breaks the not-null column.
	  boolean r = db.insert(DATABASE_TABLE, null, initialValues) > 0;
	  mDbHelper.close();
	  return r;
	 }
	 
	 public void clearContact()
	 {
	  // DELETE empties the table, but SQLite does not reset an AUTOINCREMENT counter, so new ids
	  // go on from the highest id used before.
	  String sql = "DELETE FROM " + DATABASE_TABLE + ";";
	  DBAdapter mDbHelper = new DBAdapter(con);
	  
	  SQLiteDatabase db = mDbHelper.DBHelper.getReadableDatabase();
	  db.execSQL(sql);
	  mDbHelper.close();
	 }

	 /**
	  * 查詢所有的搜索记录
	  * 
	  * @return 返回所有的搜索记录
	  */
	 public List<SearchEntity> queryAllSearch()
	 {
		 List<SearchEntity> searchList = new ArrayList<SearchEntity>();
	  DBAdapter mDbHelper = new DBAdapter(con);
	  SQLiteDatabase db = mDbHelper.DBHelper.getReadableDatabase();
	  // With no order-by, rows come back in SQLite's own order; an empty table gives an empty
	  // list, never null.
	  Cursor cursor = db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_SEARCH_CON}, null, null, null,null, null);
	  while (cursor.moveToNext())
	  {
		  SearchEntity  sl = new   SearchEntity();
	   sl.setId(cursor.getInt(cursor.getColumnIndex(KEY_ROWID)));
	   sl.setSearch_con(cursor.getString(cursor.getColumnIndex(KEY_SEARCH_CON)));
	   
	   searchList.add(sl);
	  }
	  cursor.close();
	  mDbHelper.close();
	  return searchList;
	 }
		 
}
