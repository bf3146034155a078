/*
 * Keeps a history of question strings in the "common_quset" table, each stamped with
 * System.currentTimeMillis(). insert removes any earlier row with the same text before adding it
 * again, so a repeated question moves to the newest position. query reads pages of ten, newest
 * first. When a page comes back full, it clears the table and writes that page back.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * 常见问题 
 *
 */
public class CommonQuestDao extends BaseDao {
	private static CommonQuestDao mCommonQuestDao;
	private CommonQuestDao() {
	}
	
	public static CommonQuestDao getInstance() {
		if(mCommonQuestDao ==null){
			mCommonQuestDao =  new CommonQuestDao();
		}
		return mCommonQuestDao;
	}
	
	public void insert(String str) {
		init();
		String selection = "str=?";
		String[] selectionArgs = new String[]{String.valueOf(str)};
		Cursor cursor = dbHandler.query("common_quset", null, selection, selectionArgs, null, null, null);
        // Deleting the old copy first keeps a single row per string, and the new row then gets a
        // fresh timestamp.
        if(cursor.getCount()>0){
        	dbHandler.delete("common_quset", selection, selectionArgs);
        }
        cursor.close();
		
		ContentValues values = getContValue(str);
		dbHandler.insert("common_quset", values);
		
	}
	 private ContentValues getContValue(String mStr) {
		 ContentValues values = new  ContentValues();
		 values.put("str", mStr);
		 values.put("updateTime", System.currentTimeMillis());
		 return values;
		 
		 
	 }
	
	public ArrayList<String> query(int mPageIndex) {
		init();
		
		String orderby = "updateTime" +  " " + "desc";
		// SQLite "offset,count" limit string. For example, page 0 gives "0,10" and page 2 gives
		// "20,10".
		String limit = (mPageIndex*10) + "" + ","+ "10";
		
		Cursor cursor = dbHandler.query("common_quset", null, null, null, null, null, orderby, limit);
		ArrayList<String> mList = CursorToList(cursor);
		cursor.close();
		// A full page of ten empties the table and rewrites only this page, so the table shrinks
		// to ten rows. For page 0, these are the ten newest questions.
		if(mList.size() >= 10){
			
			dbHandler.delete("common_quset", null, null);
			orderInsert(mList);
		}
		return mList; 

		
	}
	
	/**
	 * Rows are inserted from the last index down to 0, so index 0 (the newest) is written last,
	 * gets the latest timestamp and stays first under "desc" ordering. For a page of 10, last is
	 * 9.
	 */
	private void orderInsert(ArrayList<String> mList) {
		int last = 0;
		init();
		if(mList.size() > 10) {
			last = 9;
		}else {
			last = mList.size() - 1;
		}
		for(int  i = last; i>= 0;i--) {
			String str = mList.get(i);
			// Null strings are skipped rather than stored.
			if(str==null){
				continue;
			}
			ContentValues values = getContValue(str);
			dbHandler.insert("common_quset", values);
					
		}
		
	}
	private void insert(ArrayList<String> mList) {
		init();
		for(String str : mList) {
			
			if(str==null){
				continue;
			}
			ContentValues values = getContValue(str);
			dbHandler.insert("common_quset", values);
					
		}
		
	}
    public void delete() {
    	init();
    	dbHandler.delete("common_quset", null, null);
    }
	private ArrayList<String> CursorToList(Cursor cursor){
	     ArrayList<String>list= new ArrayList<String>();   
	 
		while (cursor.moveToNext()) {
			String str = 
					cursor.getString(cursor.getColumnIndex("str"));
        
			list.add(str);	
			}
		return list;
    }

}
