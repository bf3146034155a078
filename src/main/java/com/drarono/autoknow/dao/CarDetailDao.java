/*
 * Keeps one "car_detail" row per carid, holding the single string set beforehand with setObject
 * plus an updateTime stamp. insertOrUpdate runs delete, insert and update in that order, each in
 * its own transaction bracket, so the row is replaced and then stamped with DateTools.getMonth().
 * queryDB reads the first matching row into a CarParamValueModel. The pending string lives in a
 * field of the shared instance, so setObject must run before insert for the intended car.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.CarParamValueModel;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.Logger;

public class CarDetailDao extends BaseDao{

	private final static String TAG = "LocalCarDetailDao";
	/**
	 * Pending value for the "key" column. It stays set between calls, so a later insert without a
	 * new setObject writes the same string again.
	 */
	private String values;
	private final static String TABLE_NAME = "car_detail";
	private static final CarDetailDao localCarDetailDao = new CarDetailDao();
	private CarDetailDao(){
		
	}
	public static CarDetailDao getInstance(){
		return localCarDetailDao;
	}
	public void  setObject(String values){
		this.values = values;
	}
	
	/**
	 * The order matters: update only finds the row after insert has written it, and the delete
	 * first keeps one row per carid.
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
		// count is the value returned by the insert, written to the log only.
		long count = dbHandler.insert(TABLE_NAME, "", cv);
		Logger.d(TAG, "count = " + count);
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	   //更新该车的updateTime
	   public void update( String carid){
		   init();
		   
		   dbHandler.beginTransaction();
		   ContentValues cv = buildupdate();
		   String whereClause = " carid=?";
	       dbHandler.update(TABLE_NAME, cv, whereClause, new String[]{String.valueOf(carid)});
		   dbHandler.commitTransaction();
		   dbHandler.endTransaction();
	   }
	    
	  
	   public CarParamValueModel queryDB(String car_id){
		    init();
		    
			String selection = " carid=?";
			Cursor cursor = dbHandler.query(TABLE_NAME, null, selection, new String[]{String.valueOf(car_id)}, null, null, null);
			CarParamValueModel paramValue = cursor2Object(cursor);
			cursor.close();
			return paramValue;
	   }

	   
	   public void delete(String car_id){
		      init();
		      
			dbHandler.beginTransaction();
			String  whereClause = " carid=?";
			dbHandler.delete(TABLE_NAME, whereClause, new String[]{String.valueOf(car_id)});
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
	   }

	   private ContentValues build(String car_id){
		   ContentValues cv = new ContentValues();
		   cv.put("key", values);
		   cv.put("carid", car_id);
		   return cv;
	   }
	   /**
	    * Only the timestamp column is set, so key and carid keep the values written by insert.
	    */
	   private ContentValues buildupdate(){
		   ContentValues cv = new ContentValues();
		   cv.put("updateTime", DateTools.getMonth());
		   return cv;
	   }
	   /**
	    * Only the first row is read. When nothing matches, the model comes back with its fields
	    * unset rather than as null.
	    */
	   private CarParamValueModel cursor2Object(Cursor cursor){
		   CarParamValueModel paramValue = new CarParamValueModel();

			if (cursor.moveToFirst()) {
				paramValue.setKey(cursor.getString(cursor.getColumnIndex("key")));
				paramValue.setCarid(cursor.getString(cursor.getColumnIndex("carid")));
				paramValue.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			}

			return paramValue;
	   }


}
