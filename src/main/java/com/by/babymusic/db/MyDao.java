/*
 * Stores music entries in the m_music table of one database shared by all instances and reads them
 * back newest first. The constructor opens the handle through initDB, insertMusic and qureyMusic
 * use it, and closdDB releases it, so calls belong between construction and the last close.
 */
package com.by.babymusic.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.by.itingnew.entity.Music;

import java.util.ArrayList;
import java.util.List;

//音乐和最近播放的数据库
public class MyDao {

	/**
	 * Static, so one helper and its one database are shared by every MyDao; opened counts the
	 * instances that have not closed it yet.
	 */
	private static DBFactory factory;
	private static int opened;
	private SQLiteDatabase db;
	private Context context;
	private SharedPreferences sp;
	private static final String SAVEDIR = Environment
			.getExternalStorageDirectory() + "/crosstalk/";

	public MyDao(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("m_music", 0);
		initDB();
	}

	/**
	 * Rows come back by descending i_id, so rows with i_id 1, 2 and 3 arrive as 3, 2, 1, latest
	 * inserted first.
	 */
	public List<Music> qureyMusic() {
		List<Music> list = new ArrayList<Music>();
		Cursor cursor = db.rawQuery("select * from m_music order by i_id desc",
				null);
		while (cursor.moveToNext()) {
			Music music = new Music();
			music.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			music.setName(cursor.getString(cursor.getColumnIndex("name")));
			music.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			music.setSpecialid(cursor.getInt(cursor.getColumnIndex("specid")));
			music.setPic(cursor.getString(cursor.getColumnIndex("pic")));
			list.add(music);
		}
		cursor.close();
		return list;
	}
	
	public void insertMusic(Music music) {
		ContentValues values = new ContentValues();
		values.put("_id", music.getId());
		values.put("name", music.getName());
		values.put("url", music.getUrl());
		values.put("specid", music.getSpecialid());
		values.put("pic", music.getPic());
		// Any earlier row with the same _id is deleted before the insert, so re-adding id 7 drops
		// its old row and the new one gets a higher i_id, moving it to the front of qureyMusic.
		String str_id = music.getId() +"";
		Cursor cursor = db.rawQuery("select * from m_music where _id = ?",
				new String[] { str_id });
		if (cursor.moveToNext()) {
			deletetryitem(str_id);
		}
		cursor.close();
		
		db.insert("m_music", null, values);
		

	}

	/**
	 * Builds the helper only once for all instances, while each instance opens its own handle once
	 * and adds one to opened.
	 */
	public void initDB() {
		if (factory == null) {
			factory = new DBFactory(context);
		}
		if (db == null) {
			db = factory.getReadableDatabase();
			opened++;
		}
	}

	public void deletetryitem(String id) {
		db.delete("m_music", "_id =?",
				new String[] { id + "" });
	}

	public void closdDB() {
		// Only the last open instance closes the shared database.
		if (--opened > 0) {
			return;
		}
		try {
			db.close();
			factory.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
