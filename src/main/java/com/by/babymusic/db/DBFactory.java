/*
 * Opens the SQLite file bybook.db at schema version 1 and creates its single m_music table when
 * the file is first made.
 */
package com.by.babymusic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBFactory extends SQLiteOpenHelper {

	private static final String BBYDB = "bybook.db";
	private static final int VERSION = 1;

	public DBFactory(Context context) {
		super(context, BBYDB, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// i_id orders rows by insertion, while _id holds the music id and is not unique at the
		// table level.
		db.execSQL("create table m_music(i_id integer primary key autoincrement,"
				+ "name varchar(36),"
				+ "_id integer,"
				+ "url varchar(36),"
				+ "specid integer,"
				+ "pic varchar(36))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
