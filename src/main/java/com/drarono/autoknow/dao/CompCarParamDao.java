/*
 * Keeps one "comp_carparam" row per carid. The row holds the string passed earlier through
 * setObject, plus an updateTime taken from DateTools.getMonth(). insertOrUpdate runs delete,
 * insert and update in that order, each in its own transaction bracket. queryDB turns the first
 * matching row into a ComCarParamValueModel. The pending string is a field of the shared instance,
 * so setObject must come before insert for the car meant.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.ComCarParamValueModel;
import com.drarono.autoknow.utils.DateTools;

public class CompCarParamDao extends BaseDao{

	private final static String TAG = "CompCarParamDao";
	/**
	 * Written into the "key" column by build. It is never cleared, so it carries over to later
	 * inserts until setObject replaces it.
	 */
	private String values;
	private static CompCarParamDao mCompCarParamDao;

	
	private CompCarParamDao(){

	}
	public static CompCarParamDao getInstance(){
		if(mCompCarParamDao ==null){
			mCompCarParamDao = new CompCarParamDao();
		}
		return mCompCarParamDao;
	}
	public void  setObject(String values){
		this.values = values;
	}
	
	
	/**
	 * update has to follow insert, since it changes only rows that already exist. The delete first
	 * leaves a single row for the carid.
	 */
	public void insertOrUpdate(String carid){
		delete(carid);
		insert(carid);
		update(carid);
	}
	
	
	public void insert(String carid){
		init();
		
		dbHandler.beginTransaction();
		ContentValues cv = build( carid);
		dbHandler.insert("comp_carparam", "", cv);
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	   //更新该车的updateTime
	   public void update( String carid){
		   init();
		   
		   dbHandler.beginTransaction();
		   // Only updateTime is written, so the key and carid stored by insert are kept.
		   ContentValues cv = buildupdate();
		   String whereClause = " carid=?";
	       dbHandler.update("comp_carparam", cv, whereClause, new String[]{String.valueOf(carid)});
		   dbHandler.commitTransaction();
		   dbHandler.endTransaction();
	   }
	    
	  
	   public ComCarParamValueModel queryDB(String car_id){
		    init();
		    
			String selection = " carid=?";
			Cursor cursor = dbHandler.query("comp_carparam", null, selection, new String[]{String.valueOf(car_id)}, null, null, null);
			ComCarParamValueModel paramValue = cursor2Object(cursor);
			cursor.close();
			return paramValue;
	   }

	   
	   public void delete(String car_id){
		      init();
		      
			dbHandler.beginTransaction();
			String  whereClause = " carid=?";
			dbHandler.delete("comp_carparam", whereClause, new String[]{String.valueOf(car_id)});
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
	   }

	   private ContentValues build(String car_id){
		   ContentValues cv = new ContentValues();
		   cv.put("key", values);
		   cv.put("carid", car_id);
		   return cv;
	   }
	   private ContentValues buildupdate(){
		   ContentValues cv = new ContentValues();
		   cv.put("updateTime", DateTools.getMonth());
		   return cv;
	   }
	   /**
	    * Reads the first row only. When nothing matches, a model with unset fields is returned
	    * instead of null.
	    */
	   private ComCarParamValueModel cursor2Object(Cursor cursor){
		   ComCarParamValueModel paramValue = new ComCarParamValueModel();

			if (cursor.moveToFirst()) {
				paramValue.setKey(cursor.getString(cursor.getColumnIndex("key")));
				paramValue.setCarid(cursor.getString(cursor.getColumnIndex("carid")));
				paramValue.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			}

			return paramValue;
	   }


}
