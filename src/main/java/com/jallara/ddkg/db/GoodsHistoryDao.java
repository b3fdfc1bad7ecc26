/*
 * Keeps a local record of viewed goods in the SQLite table goods_history and reads it back as
 * GoodsBasicInfoVo objects. Each public method creates its own DBAdapter, runs a single insert,
 * update, delete, clear or full scan, and closes the adapter before returning. No connection is
 * kept between calls, so the methods can be called in any order. The table must already exist in
 * the database DBAdapter opens, built from DATABASE_CREATE, before any method here runs.
 */
package com.jallara.ddkg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallara.ddkg.entity.GoodsBasicInfoVo;
import com.jallara.ddkg.util.DBAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsHistoryDao {

	
	 static final String DATABASE_TABLE = "goods_history";
	 
	 static final String KEY_GOODS_BASICINFOID = "goodsbasicinfoId";
	 static final String KEY_GOOD_INFONAME = "goodInfoName";
	 static final String KEY_GOOD_PIC = "goodPic";
	 static final String KEY_GOOD_JOINTIME = "joinTime";
	 static final String KEY_GOOD_SUPPLIERID = "supplierId";
	 static final String DATABASE_ID = "id";
	 
	 private Context con;
	 
	 //創建數據庫表的SQL
	 public final static String DATABASE_CREATE = "create table " + DATABASE_TABLE + "("
	                                                             + DATABASE_ID+ " integer primary key autoincrement,"
	                                                             + KEY_GOODS_BASICINFOID + " text not null,"
	                                                             + KEY_GOOD_INFONAME + " text not null,"
	                                                             + KEY_GOOD_PIC + " text not null,"
	                                                             + KEY_GOOD_SUPPLIERID + " text not null,"
	                                                             + KEY_GOOD_JOINTIME + " text not null);";
	                                                         
	 public GoodsHistoryDao(Context context)
	 {
	  this.con = context;
	 }

	 /**
	  * 插入新的浏览记录
	  * 
	  * @return 返回是否成功
	  */
	 public boolean insertContact(String goodsbasicinfoId,String goodInfoName,String goodPic,String joinTime,String supplierId)
	 {
	  ContentValues initialValues = new ContentValues();      
	  DBAdapter mDbHelper = new DBAdapter(con);
	  
	  SQLiteDatabase db = mDbHelper.DBHelper.getReadableDatabase();
	  initialValues.put(KEY_GOODS_BASICINFOID, goodsbasicinfoId);
	  initialValues.put(KEY_GOOD_INFONAME, goodInfoName);
	  initialValues.put(KEY_GOOD_PIC, goodPic);
	  initialValues.put(KEY_GOOD_JOINTIME, joinTime);
	  initialValues.put(KEY_GOOD_SUPPLIERID, supplierId);
	  // insert returns the new row id, or -1 if the write fails, for example when a null argument
	  // breaks a not-null column. Autoincrement ids start at 1, so a result greater than 0 means a
	  // row was written.
	  boolean r = db.insert(DATABASE_TABLE, null, initialValues) > 0;
	  // The result is saved in r before close, so closing the helper does not change what is
	  // returned.
	  mDbHelper.close();
	  return r;
	 }
	 
	 public void clearContact()
	 {
	  // Removes every row but keeps the table, so later inserts work without recreating it.
	  String sql = "DELETE FROM " + DATABASE_TABLE + ";";
	  DBAdapter mDbHelper = new DBAdapter(con);
	  
	  SQLiteDatabase db = mDbHelper.DBHelper.getReadableDatabase();
	  db.execSQL(sql);
	  mDbHelper.close();
	 }

	 /**
	  * 查詢所有的浏览记录
	  * 
	  * @return 返回所有的浏览记录
	  */
	 public List<GoodsBasicInfoVo> queryAllSearch()
	 {
		 List<GoodsBasicInfoVo> searchList = new ArrayList<GoodsBasicInfoVo>();
	  DBAdapter mDbHelper = new DBAdapter(con);
	  SQLiteDatabase db = mDbHelper.DBHelper.getReadableDatabase();
	  // No selection and no order-by, so every row is returned in the order SQLite yields it, with
	  // no sort by join time; an empty table gives an empty list, not null.
	  Cursor cursor = db.query(DATABASE_TABLE, new String[] {DATABASE_ID,KEY_GOODS_BASICINFOID, KEY_GOOD_INFONAME,KEY_GOOD_PIC,KEY_GOOD_JOINTIME,KEY_GOOD_SUPPLIERID}, null, null, null,
	    null, null);
	  
	  while (cursor.moveToNext())
	  {
		  GoodsBasicInfoVo  gvo = new   GoodsBasicInfoVo();
	   // The local autoincrement id goes into ucode as a string; parsed to a long, it is the rowId
	   // that updateContact and delete expect.
	   gvo.setUcode(cursor.getString(cursor.getColumnIndex(DATABASE_ID)));
	   // Ids stored as text are parsed back to Integer; a non-numeric value throws
	   // NumberFormatException, which leaves this method.
	   gvo.setGoodsbasicinfoId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_GOODS_BASICINFOID))));
	   gvo.setGoodInfoName(cursor.getString(cursor.getColumnIndex(KEY_GOOD_INFONAME)));
	   gvo.setGoodPic(cursor.getString(cursor.getColumnIndex(KEY_GOOD_PIC)));
	   // The stored join time is exposed through the ctime field of the value object.
	   gvo.setCtime(cursor.getString(cursor.getColumnIndex(KEY_GOOD_JOINTIME)));
	   gvo.setSupplierId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_GOOD_SUPPLIERID))));
	   searchList.add(gvo);
	  }
	  cursor.close();
	  mDbHelper.close();
	  return searchList;
	 }

	 /**
	  * 更新浏览时间
	  * 
	  * @param rowId
	  * @return
	  */

	 public boolean updateContact(long rowId,String time)
	 {
	  DBAdapter mDbHelper = new DBAdapter(con);
	  
	  SQLiteDatabase db = mDbHelper.DBHelper.getWritableDatabase();

	  ContentValues args = new ContentValues();  
	  args.put(KEY_GOOD_JOINTIME, time);

	  // The where clause is built from the numeric rowId, so rowId 7 gives "id=7". It returns true
	  // when at least one row changed and false for an id that does not exist.
	  boolean r = db.update(DATABASE_TABLE, args, DATABASE_ID + "=" + rowId,
	    null) > 0;
	  mDbHelper.close();
	  return r;
	 }
	 public boolean delete(long rowId)
	 {
	  DBAdapter mDbHelper = new DBAdapter(con);
	  
	  SQLiteDatabase db = mDbHelper.DBHelper.getWritableDatabase();
	  // Uses the same "id=" clause as updateContact and is true only when a row was removed.
	  boolean r = db.delete(DATABASE_TABLE, DATABASE_ID + "=" + rowId,
	    null) > 0;
	  mDbHelper.close();
	  return r;
	 }
	 
	 
}
