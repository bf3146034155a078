/*
 * Keeps parameter header rows (key, title, units, name, updateTime) in the "carParameter3" table,
 * built from a list handed in through setList on the shared instance. insertOrUpdate first deletes
 * the stored rows whose key matches an entry of that list, then inserts the whole list. Headers
 * are therefore replaced key by key while rows with other keys stay. query returns every row of
 * the table, with no filter and no order.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.utils.DateTools;

import java.util.ArrayList;

/**车的参数标题
 * 
 *
 */
public class CarParamAllHeaderDao extends BaseDao{

	private final static String TAG = "LocalCarParameterHeaderDao";
	/**
	 * Set by setList and read by both insert and delete. It stays set until it is replaced, so
	 * both calls work on the same list.
	 */
	private ArrayList<CarParamModel> list;
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static CarParamAllHeaderDao mCarParamDao;

	
	private CarParamAllHeaderDao(){
		
	}

	public static CarParamAllHeaderDao getInstance(){
		if(mCarParamDao ==null){
			mCarParamDao = new CarParamAllHeaderDao();
		}
		return mCarParamDao;
	}
	public void  setList( ArrayList<CarParamModel> list){
		this.list = list;
	}
	
	
	/**
	 * Deleting before inserting stops rows with the same keys from piling up when the same list is
	 * saved again.
	 */
	public void insertOrUpdate(){
		delete();
		insert();
	}
	
	
	public void insert(){
		init();
		dbHandler.beginTransaction();
		// A null or empty list still opens and closes the transaction, but writes nothing.
		if(list!=null&&list.size()>0){
			for(int i = 0;i<list.size();i++){
				CarParamModel carPara = list.get(i);
			ContentValues cv = build( carPara);
			dbHandler.insert("carParameter3", "", cv);
			}
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	   
	   
	   public ArrayList<CarParamModel> query(){
		   init();
		   Cursor cursor = dbHandler.query("carParameter3", null, null, null, null, null, null);
		   ArrayList<CarParamModel> list = cursor2List(cursor);
			cursor.close();
			return list;
	   }

	   
	   /**
	    * Removes only keys found in the current list. With a null list nothing is deleted, though
	    * the transaction bracket still runs.
	    */
	   public void delete(){
		   init();
		   dbHandler.beginTransaction();
		   if(list!=null){
			   for(int i = 0; i< list.size();i++){
			       CarParamModel carPara = list.get(i);
						String  whereClause = " key=?";
						dbHandler.delete("carParameter3", whereClause, new String[]{String.valueOf(carPara.getKey())});
			   }
		   }
		   dbHandler.commitTransaction();
		   dbHandler.endTransaction();
	   }
	 
	  
	   private ContentValues buildupdate(CarParamModel carPara){
		   ContentValues cv = new ContentValues();
		   cv.put("updateTime", DateTools.getMonth());
		   return cv;
	   }

	   private ContentValues build(CarParamModel carPara){
		   ContentValues cv = new ContentValues();
		   cv.put("key", carPara.getKey());
		   cv.put("title", carPara.getTitle());
		   cv.put("units", carPara.getUnits());
		   cv.put("name", carPara.getName());
		   // updateTime is stamped with DateTools.getMonth() at write time, not taken from the
		   // model.
		   cv.put("updateTime", DateTools.getMonth());
		   return cv;
	   }
	   
		private ArrayList<CarParamModel> cursor2List(Cursor cursor){
			     ArrayList<CarParamModel>list= new ArrayList<CarParamModel>();   
			     
				// moveToNext from before the first row visits every row, so an empty table gives
				// an empty list.
				while (cursor.moveToNext()) {
					CarParamModel carPara = new CarParamModel();
					carPara.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
					carPara.setName(cursor.getString(cursor.getColumnIndex("name")));
					carPara.setKey(cursor.getString(cursor.getColumnIndex("key")));
					carPara.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					carPara.setUnits(cursor.getString(cursor.getColumnIndex("units")));
					
					list.add(carPara);	
					}
				return list;
		}
}
