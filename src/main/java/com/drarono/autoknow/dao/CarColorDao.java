/*
 * Stores the colour rows of each car in the "carColor" table, keyed by a carid column, through one
 * shared instance. insertAndDelete replaces all rows of a car with a new list inside one
 * begin/commit/end transaction bracket on the inherited dbHandler. queryCarColor reads them back
 * through cursor2List, and delete drops them. Each public method calls init() before it touches
 * dbHandler.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.CarColorModel;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

/**颜色
 * 
 *
 */
public class CarColorDao extends BaseDao{

	private final static String TAG = "LocalCarColorDao";
	private final static String TABLE_NAME = "carColor";
	private ArrayList<CarColorModel> list;
	/**
	 * Single instance, created when the class loads. The private constructor keeps callers on
	 * getInstance().
	 */
	private final static CarColorDao localCarColorDao = new CarColorDao();
	private CarColorDao(){
		
	}
	public static CarColorDao getInstance(){
		return localCarColorDao;
	}
	public void  setList( ArrayList<CarColorModel> list){
		this.list = list;
	}
	
   /**
    * Old rows are deleted only when ToolBox.isEmpty reports the new list as non-empty, so an empty
    * list leaves a car's stored colours in place rather than clearing them.
    */
   public void insertAndDelete(ArrayList<CarColorModel> mCarColors, String mCarId) {
	   if(!ToolBox.isEmpty(mCarColors)) {
		   init();
			dbHandler.beginTransaction();
			
			String  whereClause = " carid=?";
			dbHandler.delete(TABLE_NAME, whereClause, new String[]{String.valueOf(mCarId)});
			// Null entries are skipped, so a list of three with one null stores two rows.
			for(CarColorModel carColor : mCarColors) {
				if(carColor==null){
					continue;
				}
				dbHandler.insert(TABLE_NAME, getContentValue(carColor, mCarId));
			}
			
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
	   }
	   
   }	
   /**
    * The model supplies its own column values, and carid is put over them afterwards, so every row
    * is tied to the car being replaced.
    */
   private ContentValues getContentValue(CarColorModel mCarColor, String mCarId) {
	   ContentValues values = mCarColor.getContentValues();
	   values.put("carid", mCarId);
	   return values;
   }
   public ArrayList<CarColorModel> queryCarColor(String carid){
	   init();
	   
	   String selection = " carid=?";
		Cursor cursor = dbHandler.query(TABLE_NAME, null, selection, new String[]{String.valueOf(carid)}, null, null, null);
		ArrayList<CarColorModel> list = cursor2List(cursor);
		cursor.close();
		return list;
   }
   
   public void delete(String car_id){
	   init();
		dbHandler.beginTransaction();
		String  whereClause = " carid=?";
		dbHandler.delete(TABLE_NAME, whereClause, new String[]{String.valueOf(car_id)});
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
   }
	/**
	 * The loop starts before the first row and reads to the end, one model per row. An empty
	 * cursor gives an empty list, not null.
	 */
	private ArrayList<CarColorModel> cursor2List(Cursor cursor){
		     ArrayList<CarColorModel>list= new ArrayList<CarColorModel>();   
		     
			while (cursor.moveToNext()) {
				
				CarColorModel carColor = new CarColorModel();
				carColor.setCarid(cursor.getString(cursor.getColumnIndex("carid")));
				carColor.setName(cursor.getString(cursor.getColumnIndex("Name")));
				carColor.setRGB(cursor.getString(cursor.getColumnIndex("RGB")));
				carColor.setColorid(cursor.getString(cursor.getColumnIndex("colorid")));
				carColor.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
				carColor.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
				carColor.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
				
				list.add(carColor);	
				}
			return list;
	}
	

}
