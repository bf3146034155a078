/*
 * Keeps car parameter rows in the "carParameter2" table in two groups: rows with a null carid form
 * the header set, and rows with a carid hold one car's values. Each insertAndDelete overload
 * replaces one of those groups inside one transaction bracket. queryHeader and queryData read the
 * same groups back through cursor2List. The shared instance is created on the first getInstance
 * call.
 */
package com.drarono.autoknow.dao;

import android.database.Cursor;

import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

public class CarParamDao extends BaseDao{

	private final static String TAG = "LocalCarParamDao";
	private static CarParamDao mCarParamDao;

	
	private CarParamDao(){

	}

	public static CarParamDao getInstance(){
		if(mCarParamDao ==null){
			mCarParamDao = new CarParamDao();
		}
		return mCarParamDao;
	}

	
	/**
	 * Replaces the header group only when the list is non-empty, so an empty list leaves the
	 * stored headers untouched.
	 */
	public void insertAndDelete( ArrayList<CarParamModel> mParameterList){
		if(!ToolBox.isEmpty(mParameterList)) {
			init();
			dbHandler.beginTransaction();
			// "is null" is needed because an SQL comparison "carid = NULL" never matches. This
			// clause picks out exactly the header rows.
			String  whereClause = "carid is null";
			dbHandler.delete("carParameter2", whereClause, null);
			for(CarParamModel carParam : mParameterList) {
				if(carParam==null){
					continue;
				}
				// Each model's own values are written as they are, so a model whose values carry a
				// carid would land in that car's group instead of the header group.
				dbHandler.insert("carParameter2", carParam.getContentValues());
			}
			
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
		}
		
	}	
	
	/**
	 * 查询标题行（carid为空）
	 */
	public ArrayList<CarParamModel> queryHeader(){
		init();
		// Even this read runs inside a begin/commit/end bracket, like the writes.
		dbHandler.beginTransaction();
		String selection = "carid is null" ;
		Cursor cursor = dbHandler.query("carParameter2", null, selection, null, null, null, null);
		ArrayList<CarParamModel> list = cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
		
	}
	
	/**
	 * 替换某车的参数
	 * @param mParams
	 * @param mCarId
	 */
	public void insertAndDelete( ArrayList<CarParamModel> mParams,String mCarId){
		// An empty list leaves the car's existing rows as they are. Only a non-empty list triggers
		// the delete and insert.
		if(!ToolBox.isEmpty(mParams)) {
			init();
			dbHandler.beginTransaction();
			String  whereClause = "carid =?";
			dbHandler.delete("carParameter2", whereClause, new String[]{String.valueOf(mCarId)});
			for(CarParamModel carParam : mParams) {
				if(carParam==null){
					continue;
				}
				// carid is set on the caller's own model objects before their values are built, so
				// each row joins this car's group and the passed objects keep that carid
				// afterwards.
				carParam.setCarid(mCarId);
				dbHandler.insert("carParameter2", carParam.getContentValues());
			}
			
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
		}
		
	}	
	
	
	public ArrayList<CarParamModel> queryData(String mCarid){
		init();
		dbHandler.beginTransaction();
		String selection = "carid =?" ;
		// A null mCarid becomes the text "null" through String.valueOf(Object). It then matches
		// rows whose carid is that text, never the header rows.
		Cursor cursor = dbHandler.query("carParameter2", null, selection, new String[]{String.valueOf(mCarid)}, null, null, null);
		ArrayList<CarParamModel> list = cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
		
	}
	
		private ArrayList<CarParamModel> cursor2List(Cursor cursor){
			     ArrayList<CarParamModel>list= new ArrayList<CarParamModel>();   
			     
				while (cursor.moveToNext()) {
					CarParamModel carPara = new CarParamModel();
					carPara.setCarid(cursor.getString(cursor.getColumnIndex("carid")));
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
