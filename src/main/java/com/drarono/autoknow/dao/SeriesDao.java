/*
 * Stores car series rows under their brand's masterId and reads them back as SerialModel objects.
 * insertOrUpdate tags each row with masterId through getContenValue, so queryData can later select
 * a brand's series by that column. insertOrUpdate, queryData and querySingleSerial are
 * synchronized on the shared instance, so they do not run at the same time. The instance is
 * created on the first getInstance call.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;
import java.util.HashSet;

public class SeriesDao extends BaseDao{

	private static final String TAG = "SeriesDao"; 
	private static SeriesDao mSeriesDao;
	
	private SeriesDao() {

	}

	public static SeriesDao getInstance() {
		if (mSeriesDao == null) {
			mSeriesDao = new SeriesDao();
		}
		return mSeriesDao;
	}

	public synchronized void insertOrUpdate(String masterId, ArrayList<SerialModel> netList) {
		// An empty list keeps the brand's stored series. Otherwise all of that brand's rows are
		// deleted and the new ones inserted within one transaction.
		if(!ToolBox.isEmpty(netList)){
			init();
			dbHandler.beginTransaction();
			dbHandler.delete("Serial", "masterId = ?", new String[] {masterId});
			for(SerialModel serial : netList){
				if(serial != null){
					dbHandler.insert("Serial", getContenValue(serial, masterId));
				}
			}
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
		}
	}
	/***
	 * 供析接口使用，左侧不联动功能，和查询全部功能
	 * @param masterId
	 * @return
	 */
	public synchronized  ArrayList<SerialModel> queryData(String masterId) {
		init();
		Logger.v(TAG, masterId+"=-=-=");
		// Rows with an empty BrandName or SerialID are skipped. The rest are ordered by BrandName
		// descending, then AliasName ascending, using SQLite's LOCALIZED collation for the device
		// locale.
		String queryStr = "masterId = ? and BrandName !='' and SerialID != ''";
		String sort = " BrandName COLLATE LOCALIZED DESC,AliasName COLLATE LOCALIZED ASC";
		Cursor cursor = dbHandler.query("Serial", null, queryStr, new String[] {String.valueOf(masterId)}, sort);
		ArrayList<SerialModel>  list =readCursorToList(cursor, SerialModel.class);
		cursor.close();
		return list;
	}
	
	/**
	 * query single serial by given seriaid
	 * @param serialID
	 * @return
	 */
	public synchronized  SerialModel querySingleSerial(String serialID){
		init();
		String queryStr = "SerialID=?";
		Cursor cursor = dbHandler.query("Serial", null, queryStr, new String[] {String.valueOf(serialID)}, null);
		Logger.v(TAG, cursor.getCount() + "PPPPP");
		SerialModel serial = null;
		// Only the first matching row is read; with no match the result is null. The cursor is
		// closed in both branches, after SerialModel has read from it.
		if (cursor.moveToFirst()) {
			serial = new SerialModel(cursor);
			cursor.close();
		} else {
			cursor.close();
		}
		return serial;
		
	}
	
	
	private ContentValues getContenValue(SerialModel mSerial, String mMasterId) {
		ContentValues mValues = mSerial.getContentValues();
		// Adds masterId to the model's values, which is what queryData and the delete in
		// insertOrUpdate filter on.
		mValues.put("masterId", mMasterId);
		return mValues;
	}
	
	private HashSet<String> querySubIds(String masterId) {
		init();
		// Fetches only the SerialID column for one brand and collects the values into a set
		// through singleCursorToList.
		Cursor cursor = dbHandler.query("Serial", new String[]{"SerialID"}, "masterId=?", new String[] {String.valueOf(masterId)}, null);
		return singleCursorToList(cursor);
	}
	
	
}
