/*
 * Keeps the car list of each series in the brandType table and marks cars for comparison.
 * insertAndDelete updates or inserts cars by Car_ID within one series, and queryData and
 * querySingle read them back. The compare methods set carcompare, carcompare_sel and
 * carcompare_addtime, which queryCompareCar and querySelCount then read. cursor2List passes its
 * flag to the CarSummaryModel constructor: 0 for brandType alone and 1 for the join with Serial.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.CarSummaryModel;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 品牌 - brandType DAO(车款列表)
 */
public class BrandTypeDao extends BaseDao
{
	private static BrandTypeDao mBrandTypeDao;
	private String TAG = "BrandTypeDao";

	private BrandTypeDao()
	{
		super();
	}

	public static BrandTypeDao getInstance()
	{
		if (mBrandTypeDao == null)
		{
			mBrandTypeDao = new BrandTypeDao();
		}
		return mBrandTypeDao;
	}

	/**
	 * No rows are deleted, so cars missing from the new list stay in the table. Null entries are
	 * skipped, and an empty list returns before any database work.
	 */
	public void insertAndDelete(ArrayList<CarSummaryModel> mCarSummaries, String serialId)
	{
		if (ToolBox.isEmpty(mCarSummaries))
		{
			return;
		}
		init();
		dbHandler.beginTransaction();
		// queryIds runs after init so that dbHandler is set; ids holds the Car_ID values already
		// stored for this series.
		HashSet<String> ids = queryIds(serialId);
		String whereClause = null;
		for (CarSummaryModel carSummaryModel : mCarSummaries)
		{
			if (carSummaryModel == null)
			{
				continue;
			}
			String mCarId = carSummaryModel.getmCarID();
			if (ids.contains(mCarId))
			{
				// 包含，更新
				whereClause = "Car_ID =? and seriesId=? ";
				// The update is limited to this series, so a row with the same Car_ID under
				// another series is left alone.
				dbHandler.update("brandType", getContentValues(carSummaryModel, serialId), whereClause, new String[] { carSummaryModel.getmCarID(), serialId });
			}
			else
			{
				dbHandler.insert("brandType", getContentValues(carSummaryModel, serialId));
			}
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	public ArrayList<CarSummaryModel> queryData(String mSerialId)
	{

		init();
		dbHandler.beginTransaction();
		// Newest model year comes first, then the lowest reference price, and rows with an empty
		// car name are excluded. For example, 2015 cars come before 2014 cars, and within 2015 a
		// lower CarReferPrice comes first.
		String orderBy = "CarYearType desc, CarReferPrice ASC";
		String limit = "seriesId =? and Car_Name!=\"\"";
		Cursor query = dbHandler.query("brandType", null, limit, new String[] { mSerialId }, null, null, orderBy);
		ArrayList<CarSummaryModel> list = cursor2List(query, 0);
		Logger.v(TAG, list.size()+"list+list");
		query.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;

	}

	public CarSummaryModel querySingle(String mCarId)
	{
		init();
		dbHandler.beginTransaction();
		String limit = "Car_ID =? and Car_Name!=\"\"";
		Cursor query = dbHandler.query("brandType", null, limit, new String[] { mCarId }, null, null, null);
		// Only the first matching row is kept; the result is null when no named car has this id.
		ArrayList<CarSummaryModel> list = cursor2List(query, 0);
		query.close();
		CarSummaryModel carinfo = null;
		if (!ToolBox.isEmpty(list))
		{
			carinfo = list.get(0);
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();

		return carinfo;
	}

	public ArrayList<CarSummaryModel> queryCompareCar()
	{
		init();
		// The inner join keeps only compared cars whose seriesId matches a Serial row, with the
		// most recently added first. Flag 1 tells CarSummaryModel that it is reading the joined
		// columns.
		String mSql = "select a.*,b.* from brandType a,Serial b where carcompare = '1' and a.seriesId=b.SerialID order by carcompare_addtime desc ";
		Cursor cursor = dbHandler.rawQuery(mSql, null);
		ArrayList<CarSummaryModel> list = cursor2List(cursor, 1);
		cursor.close();
		return list;
	}

	public void addCompare(String id)
	{
		init();
		dbHandler.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put("carcompare", "1");
		// carcompare_addtime drives the ordering in queryCompareCar.
		cv.put("carcompare_addtime", ToolBox.getDate());
		String whereClause = "Car_ID =?";
		dbHandler.update("brandType", cv, whereClause, new String[] { id });
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	public void removeCompare(String id)
	{
		init();
		dbHandler.beginTransaction();
		ContentValues cv = new ContentValues();
		// Clears all three compare columns, so the car drops out of both the compare list and the
		// selected count.
		cv.put("carcompare", "");
		cv.put("carcompare_sel", "");
		cv.put("carcompare_addtime", "");
		String whereClause = "Car_ID=?";
		dbHandler.update("brandType", cv, whereClause, new String[] { id });
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	public void seletedCompare(String id)
	{
		init();
		dbHandler.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put("carcompare_sel", "1");
		String whereClause = "Car_ID=?";
		dbHandler.update("brandType", cv, whereClause, new String[] { id });
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	public void unSeletedCompare(String id)
	{
		init();
		dbHandler.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put("carcompare_sel", "");
		String whereClause = "Car_ID =?";
		dbHandler.update("brandType", cv, whereClause, new String[] { id });
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	public int querySelCount()
	{
		init();
		String mSql = "select count(*) count from brandType where carcompare_sel = '1'";
		Cursor cursor = dbHandler.rawQuery(mSql, null);
		// A count(*) query always returns one row, so moveToNext lands on it, and the alias count
		// holds the number of cars selected for comparison.
		cursor.moveToNext();
		int i = cursor.getInt(cursor.getColumnIndex("count"));
		cursor.close();

		return i;
	}

	private ContentValues getContentValues(CarSummaryModel mSummary, String mSeriesId)
	{
		ContentValues values = mSummary.getContentValues();

		values.put("seriesId", mSeriesId);

		return values;
	}

	/**
	 * The caller keeps ownership of the cursor and closes it.
	 */
	private ArrayList<CarSummaryModel> cursor2List(Cursor mQuery, int mFlag)
	{
		ArrayList<CarSummaryModel> list = new ArrayList<CarSummaryModel>();
		while (mQuery.moveToNext())
		{
			CarSummaryModel carSummaryModel = new CarSummaryModel(mQuery, mFlag);
			list.add(carSummaryModel);
		}
		return list;
	}

	private HashSet<String> queryIds(String SerialID)
	{
		String whereClause = null;
		whereClause = "seriesId = ?";

		// Uses dbHandler without calling init, so it depends on the caller having run init first.
		// singleCursorToList closes the cursor.
		Cursor query = dbHandler.query("brandType", new String[] { "Car_ID" }, whereClause, new String[] { SerialID }, null, null, null);

		return singleCursorToList(query);
	}
}
