/*
 * Wraps the user table with insert, update, delete and lookup operations. Each method gets a
 * database handle from the shared DBOpenHelper, runs one statement and closes the handle. Rows are
 * matched on the id column, using the string id from UserInfo as a bound argument. Lookups copy
 * columns either back into the passed UserInfo or into maps keyed by the DBOpenHelper column
 * names, one map per row.
 */
package com.peldato.DataUtil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtil {
	/**
	 * One helper per DBUtil; every method opens its own handle from it, so calls do not share an
	 * open database.
	 */
	private DBOpenHelper dbOpenHelper;
	
	public DBUtil(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}
	
	public void insertUser(UserInfo userInfo) {
		SQLiteDatabase wdb = dbOpenHelper.getWritableDatabase();
		// The id is left out so SQLite assigns the next autoincrement value; any id already set on
		// userInfo is ignored.
		ContentValues values = new ContentValues();
		values.put(DBOpenHelper.USER_PHONE, userInfo.getUserPhone());
		values.put(DBOpenHelper.USER_CODEM, userInfo.getUserlCodeM());
		values.put(DBOpenHelper.USER_CODEA, userInfo.getUserlCodeA());
		try {
			wdb.insert(DBOpenHelper.DB_TAB, null, values);
			wdb.close();
		}catch (Exception e) {
		}		
	}
	
	public void deleteUser(UserInfo userInfo) {
		SQLiteDatabase wdb = dbOpenHelper.getWritableDatabase();
		try {
			// Removes at most one row because id is the primary key; an id with no matching row
			// deletes nothing.
			wdb.delete(DBOpenHelper.DB_TAB, 
					DBOpenHelper.USER_ID + "=?", new String[] {userInfo.getUserID()});
			wdb.close();
		}catch (Exception e) {
		}
	}
	
	public void updateUser(UserInfo userInfo) {
		SQLiteDatabase wdb = dbOpenHelper.getWritableDatabase();
		// All three data columns are overwritten, so a null field in userInfo writes NULL to that
		// column.
		ContentValues values = new ContentValues();
		values.put(DBOpenHelper.USER_PHONE, userInfo.getUserPhone() );
		values.put(DBOpenHelper.USER_CODEM, userInfo.getUserlCodeM() );
		values.put(DBOpenHelper.USER_CODEA, userInfo.getUserlCodeA() );
		try {
			wdb.update(DBOpenHelper.DB_TAB, values, 
					DBOpenHelper.USER_ID + "=?", new String[] {userInfo.getUserID()});
			wdb.close();
		}catch (Exception e) {
		}
	}
	
	/**
	 * Uses only the id of the passed object as input, fills its phone and code fields in place and
	 * returns that same object.
	 */
	public UserInfo queryUser(UserInfo userInfo) {
		SQLiteDatabase rdb = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = rdb.query(DBOpenHelper.DB_TAB, 
					new String[] {DBOpenHelper.USER_PHONE, 
							DBOpenHelper.USER_CODEM, 
							DBOpenHelper.USER_CODEA}, 
					DBOpenHelper.USER_ID + "=?", new String[] {userInfo.getUserID()}, null, null, null, null);
		}catch (Exception e) {
		}
		if (cursor != null) {
			// Only the first row is read; id is the primary key, so no more than one row can
			// match. With no match the fields are left as they are.
			if (cursor.moveToFirst()) {
				userInfo.setUserPhone(cursor.getString(cursor.getColumnIndex(DBOpenHelper.USER_PHONE)));
				userInfo.setUserlCodeM(cursor.getString(cursor.getColumnIndex(DBOpenHelper.USER_CODEM )));
				userInfo.setUserlCodeA(cursor.getString(cursor.getColumnIndex(DBOpenHelper.USER_CODEA )));
			}
			cursor.close();
		}
		rdb.close();
		return userInfo;
	}
	
	/**
	 * Returns every row in cursor order as a map from column name to string value; an empty table
	 * gives an empty list.
	 */
	public List<Map<String, String>> queryUserList() {
		SQLiteDatabase rdb = dbOpenHelper.getReadableDatabase();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = null;
		
		try {
			cursor = rdb.query(DBOpenHelper.DB_TAB, 
					new String[] {
					DBOpenHelper.USER_ID,
					DBOpenHelper.USER_PHONE, 
					DBOpenHelper.USER_CODEM, 
					DBOpenHelper.USER_CODEA}, 
					null, null, null, null, null);
		}catch (Exception e){
		}
		
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			// getString on the integer id column gives its decimal text, for example 3 becomes
			// "3", the same string form used to look rows up by id.
			map.put(DBOpenHelper.USER_ID, 
					cursor.getString(cursor.getColumnIndex(DBOpenHelper.USER_ID)));
			map.put(DBOpenHelper.USER_PHONE, 
					cursor.getString(cursor.getColumnIndex(DBOpenHelper.USER_PHONE)));
			map.put(DBOpenHelper.USER_CODEM, 
					cursor.getString(cursor.getColumnIndex(DBOpenHelper.USER_CODEM)));
			map.put(DBOpenHelper.USER_CODEA, 
					cursor.getString(cursor.getColumnIndex(DBOpenHelper.USER_CODEA)));
			list.add(map);
		}
		cursor.close();
		rdb.close();
		return list;
	}
	
	/**
	 * Same query and row mapping as queryUserList, but declared to return ArrayList.
	 */
	public ArrayList<Map<String, String>> queryUserList2() {
		SQLiteDatabase rdb = dbOpenHelper.getReadableDatabase();
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = null;
		
		try {
			cursor = rdb.query(DBOpenHelper.DB_TAB, 
					new String[] {
					DBOpenHelper.USER_ID,
					DBOpenHelper.USER_PHONE, 
					DBOpenHelper.USER_CODEM, 
					DBOpenHelper.USER_CODEA}, 
					null, null, null, null, null);
		}catch (Exception e){
		}
		
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(DBOpenHelper.USER_ID, 
					cursor.getString(cursor.getColumnIndex(DBOpenHelper.USER_ID)));
			map.put(DBOpenHelper.USER_PHONE, 
					cursor.getString(cursor.getColumnIndex(DBOpenHelper.USER_PHONE)));
			map.put(DBOpenHelper.USER_CODEM, 
					cursor.getString(cursor.getColumnIndex(DBOpenHelper.USER_CODEM)));
			map.put(DBOpenHelper.USER_CODEA, 
					cursor.getString(cursor.getColumnIndex(DBOpenHelper.USER_CODEA)));
			list.add(map);
		}
		cursor.close();
		rdb.close();
		return list;
	}
	
}
