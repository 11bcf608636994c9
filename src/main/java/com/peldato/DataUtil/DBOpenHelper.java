/*
 * Creates and opens the local SQLite database that holds one table of user records. Each record
 * has an autoincrement integer id plus phone and two code columns, all text. The column-name
 * constants are shared with the code that reads and writes rows.
 */
package com.peldato.DataUtil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "USER_DB";
	private static final int DB_VERSION = 1;
	
	public static final String DB_TAB = "USER";
	public static final String USER_ID = "id_U";		
	public static final String USER_PHONE = "phone_U";
	public static final String USER_CODEM = "codem_U";	
	public static final String USER_CODEA = "codea_U";
	
	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created, so a change to this statement has no
		// effect on a database that already exists.
		String sql = "Create table %s (%s integer primary key autoincrement," +
				"%s text, %s text, %s text);";		
		sql = String.format(sql, DB_TAB, 
				USER_ID,
				USER_PHONE, 
				USER_CODEM, 
				USER_CODEA);
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
