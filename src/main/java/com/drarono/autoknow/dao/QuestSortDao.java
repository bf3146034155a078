/*
 * Replaces and reads the question-sort list stored in quest_sort, mapping its questid, str and
 * updateTime columns onto QuestSortModel fields. The single instance is made when the class loads.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.QuestSortModel;

import java.util.ArrayList;

public class QuestSortDao extends BaseDao{
	
	private static QuestSortDao mQuestDao ;
	
	static{
		mQuestDao = new QuestSortDao();
	}
	
	private QuestSortDao(){
		
	}
	
	public static QuestSortDao getInstance(){
		return mQuestDao;
	}
	
	public void insertAndDelete(ArrayList<QuestSortModel> mModels){
		
		// There is no empty check, so an empty list still clears quest_sort. The list must not be
		// null: the for-each would throw after the transaction has begun.
		init();
		dbHandler.beginTransaction();
		dbHandler.delete("quest_sort", null, null);
		for(QuestSortModel model : mModels){
			if(model!=null){
				dbHandler.insert("quest_sort", getContentValue(model));
			}
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	public ArrayList<QuestSortModel> query(){
		init();
		ArrayList<QuestSortModel> models = new ArrayList<QuestSortModel>();
		// Reads every row with no filter or order, outside any transaction.
		Cursor cursor = dbHandler.query("quest_sort", null, null, null, null);
		 models = CursorToList(cursor);
		cursor.close();
		return models;
	}
	
	public ContentValues getContentValue(QuestSortModel model){
		return model.getContentValues();
	}
	
	public ArrayList<QuestSortModel> CursorToList(Cursor cursor){
		ArrayList<QuestSortModel> models = new ArrayList<QuestSortModel>();
		while(cursor.moveToNext()){
			QuestSortModel model = new QuestSortModel();
			model.setmTypeId(cursor.getString(cursor.getColumnIndex("questid")));
			model.setmTypeStr(cursor.getString(cursor.getColumnIndex("str")));
			model.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			models.add(model);
		}
		
		return models;
	}
}
