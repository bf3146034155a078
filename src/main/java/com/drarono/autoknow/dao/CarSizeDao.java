/*
 * Stores one size record per car in the "carSize" table. insertOrUpdate deletes any row for the
 * carid, then inserts the model's values plus that carid, all inside one transaction bracket.
 * queryCarSize maps the first matching row back into a CarSizeModel. The shared instance is
 * created on the first getInstance call.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.CarSizeModel;

/**车尺寸
 * 
 *
 */
public class CarSizeDao extends BaseDao{

	private final static String TAG = "LocalCarSizeDao";
	private final static String TABLE_NAME = "carSize";

	private static CarSizeDao mCarSizeDao;

	
	private CarSizeDao(){

		
	}
	public static CarSizeDao getInstance(){
		if(mCarSizeDao ==null){
			mCarSizeDao = new CarSizeDao();
		}
		return mCarSizeDao;
	}
	

	
	
	/**
	 * There is no empty check here, so the delete always runs. carSize must be non-null, because
	 * build calls getContentValues on it.
	 */
	public void insertOrUpdate(CarSizeModel carSize,String carid){
		init();
		dbHandler.beginTransaction();
		
		String  whereClause = " carid=?";
		dbHandler.delete(TABLE_NAME, whereClause, new String[]{String.valueOf(carid)});
		
		ContentValues cv = build( carSize, carid);
		// The empty string is passed as the nullColumnHack argument of the insert.
		dbHandler.insert(TABLE_NAME, "", cv);
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		
	}
	
	
	 
	   public CarSizeModel queryCarSize(String carid){
		    init();
		    
			String selection = " carid=?";
			Cursor cursor = dbHandler.query(TABLE_NAME, null, selection, new String[]{String.valueOf(carid)}, null, null, null);
			CarSizeModel list = cursor2List(cursor);
			cursor.close();
			return list;
	   }
	   
	   private ContentValues build(CarSizeModel carSize, String carid){

		   ContentValues cv = carSize.getContentValues();
		   // carid is put after the model's values, so it overrides any carid those values carry.
		   cv.put("carid", carid);
		 
		   return cv;
	   }


	/**
	 * Although the name suggests a list, this reads at most the first row. When nothing matches,
	 * it returns an empty model rather than null.
	 */
	private CarSizeModel cursor2List(Cursor cursor){
			     CarSizeModel carSize  = new CarSizeModel();   
			     
				if (cursor.moveToNext()) {
					carSize.setCarid(cursor.getString(cursor.getColumnIndex("carid")));
					carSize.setOutSet_AwayCorner(cursor.getString(cursor.getColumnIndex("OutSet_AwayCorner")));
					carSize.setOutSet_BackTread(cursor.getString(cursor.getColumnIndex("OutSet_BackTread")));
					carSize.setOutSet_BhangLength(cursor.getString(cursor.getColumnIndex("OutSet_BhangLength")));
					carSize.setOutSet_FhangLength(cursor.getString(cursor.getColumnIndex("OutSet_FhangLength")));
					carSize.setOutSet_Height(cursor.getString(cursor.getColumnIndex("OutSet_Height")));
					carSize.setOutSet_Length(cursor.getString(cursor.getColumnIndex("OutSet_Length")));
					carSize.setOutSet_FrontTread(cursor.getString(cursor.getColumnIndex("OutSet_FrontTread")));
					carSize.setOutSet_MinGapFromEarth(cursor.getString(cursor.getColumnIndex("OutSet_MinGapFromEarth")));
					carSize.setOutSet_NearCorner(cursor.getString(cursor.getColumnIndex("OutSet_NearCorner")));
					// The wheelbase field is read from the column named "OutSet_Wheel", so a
					// schema change must keep that column name in step with this line.
					carSize.setOutSet_WheelBase(cursor.getString(cursor.getColumnIndex("OutSet_Wheel")));
					carSize.setOutSet_Width(cursor.getString(cursor.getColumnIndex("OutSet_Width")));
				}
				return carSize;
		}



}
