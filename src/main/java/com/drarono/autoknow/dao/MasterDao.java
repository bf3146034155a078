/*
 * Keeps the brand table in line with a supplied brand list and reads it back as MasterModel
 * objects. insertAfterDeleteOld replaces the whole table inside one transaction, and queryAll
 * reads it through cursorToList. The single instance is built when the class loads, so getInstance
 * never returns null.
 */
package com.drarono.autoknow.dao;

import android.database.Cursor;

import com.drarono.autoknow.model.MasterModel;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

public class MasterDao extends BaseDao{
	private static MasterDao masterDao;
	
	static{
		masterDao = new MasterDao();
	}
	
	private MasterDao(){
		
	}
	public static MasterDao getInstance(){
		return masterDao;
	}
	
	/**
	 * 插入数据，并删除原有的所有数据
	 * @param masterList
	 */
	public void insertAfterDeleteOld(ArrayList<MasterModel> masterList){
		// An empty list returns early, leaving the stored brand rows in place.
		if(!ToolBox.isEmpty(masterList)){
			init();
			dbHandler.beginTransaction();
			// A null where clause removes every brand row before the new ones are inserted. Null
			// entries in the list are skipped.
			dbHandler.delete("brand", null, null);
			for(MasterModel master : masterList){
				if(master!=null){
					dbHandler.insert("brand", master.getContentValues());
				}
			}
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
		}
	}
	
	public ArrayList<MasterModel> queryAll() { 
		 init();
		   // Only brands with a non-null CoverPhoto are returned, sorted by Initial ascending.
		   // This read runs outside any transaction.
		   String queryStr = "CoverPhoto is not null";
		   String sort = "Initial ASC";
		   Cursor cursor = dbHandler.query("brand", null, queryStr, null, null, null, sort); 
		   ArrayList<MasterModel> list = cursorToList(cursor);
		   cursor.close();
		   return list;
	}
	public ArrayList<MasterModel> cursorToList(Cursor cursor){
		ArrayList<MasterModel> list = new ArrayList<MasterModel>();
		while(cursor.moveToNext()){
			MasterModel master = new MasterModel();
			master.setMasterId(cursor.getString(cursor.getColumnIndex("MasterID")));
			master.setInitial(cursor.getString(cursor.getColumnIndex("Initial")));
			master.setCoverPhoto(cursor.getString(cursor.getColumnIndex("CoverPhoto")));
			master.setQuestCount(cursor.getString(cursor.getColumnIndex("quest_count")));
			master.setName(cursor.getString(cursor.getColumnIndex("Name")));
			master.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			master.setSpelling(cursor.getString(cursor.getColumnIndex("Spelling")));
			list.add(master);
		}
		return list;
	}
	
}
