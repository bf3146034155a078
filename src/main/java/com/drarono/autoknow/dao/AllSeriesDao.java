/*
 * Mirrors series data into the All_Serial table and, for per-brand lists, also into Serial. Writes
 * reconcile a downloaded list against the ids already stored: matching ids are updated and new
 * ones inserted. In the hot path, ids that are no longer present lose their hot flag. Reads filter
 * and sort All_Serial by brand, hot flag or recent search time, and build models through the
 * reflective readCursorToList of BaseDao. Every method first calls init so that dbHandler is set
 * before use.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.AllSerialModel;
import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 系列DAO层
 * 
 * 包含了对All_Serial表操作的几个方法
 */
public class AllSeriesDao extends BaseDao
{

	/**
	 * Created lazily on the first getInstance call.
	 */
	private static AllSeriesDao mSeriesDao;

	private AllSeriesDao()
	{
	}

	public static AllSeriesDao getInstance()
	{
		if (mSeriesDao == null)
		{
			mSeriesDao = new AllSeriesDao();
		}
		return mSeriesDao;
	}

	/**
	 * The hot ids stored before the call start in ids, and each one found in the new list is
	 * removed after its update. What remains are series that dropped out of the hot list. Example:
	 * stored {A,B} and new list {B,C} update B, insert C, and clear the flag on A.
	 */
	public  synchronized void insertOrUpdateHot(ArrayList<AllSerialModel> mHotList)
	{
		if (ToolBox.isEmpty(mHotList))
		{
			return;
		}

		init();
		dbHandler.beginTransaction();
		HashSet<String> ids = queryHotIds();
		for (AllSerialModel serialModel : mHotList)
		{
			String id = serialModel.getSerialID();
			if (ids.contains(id))
			{
				String where = "hotflag = 1 and SerialID = ?";
				dbHandler.update("All_Serial", getContenValueHot(serialModel), where, new String[] { id });
				ids.remove(id);
			}
			else
			{
				dbHandler.insert("All_Serial", getContenValueHot(serialModel));
			}
		}
		if (!ToolBox.isEmpty(ids))
		{
			// 不再是热门的系列，清除热门标记
			ContentValues values = new ContentValues();
			// Clearing writes an empty string, and the where clause limits the write to rows that
			// are still flagged.
			values.put("hotflag", "");
			for (String id : ids)
			{
				dbHandler.update("All_Serial", values, "hotflag = 1 and SerialID = ?", new String[] { id });
			}
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * For one brand, ids holds the series already in All_Serial and sids those already in Serial.
	 * Serial only ever gets inserts here, while All_Serial rows are updated or inserted. Nothing
	 * is removed in either table.
	 */
	public synchronized void insertOrUpdate(String mMastertId, ArrayList<AllSerialModel> mNetList)
	{
		if (ToolBox.isEmpty(mNetList))
		{// 没有获取到联网数据
			return;
		}

		init();
		dbHandler.beginTransaction();

		HashSet<String> ids = querySubIds(mMastertId);
		HashSet<String> sids = querySerialIDs(mMastertId);
		for (AllSerialModel serialModel : mNetList)
		{
			String id = serialModel.getSerialID();

			// A SerialModel copy of the same fields feeds the Serial table.
			SerialModel sm = new SerialModel(serialModel.getSerialID(), serialModel.getAliasName(), serialModel.getBrandName(), serialModel.getCoverPhoto(), serialModel.getPicture(),
					serialModel.getMasterID());
			if (!sids.contains(id))
			{// 原本品牌系列中没有的数据
				dbHandler.insert("Serial", getContenValue(sm, mMastertId));
			}
			if (ids.contains(id))
			{
				String where = "masterID = ? and SerialID = ? ";
				dbHandler.update("All_Serial", getContenValue(serialModel, mMastertId), where, new String[] { mMastertId, id });
			}
			else
			{
				dbHandler.insert("All_Serial", getContenValue(serialModel, mMastertId));
			}
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * This overload writes the brand key as "masterId"; the AllSerialModel overload below writes
	 * "masterID".
	 */
	private ContentValues getContenValue(SerialModel mSerial, String mMasterId)
	{
		ContentValues mValues = mSerial.getContentValues();
		mValues.put("masterId", mMasterId);
		return mValues;
	}

	/**
	 * An upsert keyed only on SerialID, across all brands. exist runs init and a count query while
	 * the transaction is open.
	 */
	public  synchronized void insertOrUpdate(AllSerialModel serialModel)
	{
		init();
		dbHandler.beginTransaction();
		if (exist(serialModel.getSerialID()))
		{// 包含 ，则更新
			String where = "SerialID=? ";
			dbHandler.update("All_Serial", serialModel.getContentValues(), where, new String[] { serialModel.getSerialID() });
		}
		else
		{
			dbHandler.insert("All_Serial", serialModel.getContentValues());
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	public synchronized ArrayList<AllSerialModel> query(String mMasterID)
	{

		init();
		// Rows with an empty brand name or series id are skipped. Order is by brand name, then by
		// pv descending.
		String selection = "masterID = ? and BrandName !='' and SerialID != ''";
		String orderByS = " BrandName , pv desc";
		Cursor mCursor = dbHandler.query("All_Serial", null, selection, new String[] { mMasterID }, null, null, orderByS);
		 // readCursorToList closes the cursor in its finally block.
		 ArrayList<AllSerialModel> mList = readCursorToList(mCursor, AllSerialModel.class);
		mCursor.close();
		return mList;
	}

	public synchronized boolean exist(String mSerialId)
	{
		init();
		String selection = "SerialID=?";
		int count = 0;
		// A count(*) without grouping always yields one row, so count ends up holding the number
		// of rows with this SerialID.
		Cursor mCursor = dbHandler.query("All_Serial", new String[] { "count(*)" }, selection, new String[] { mSerialId }, null, null, null);
		if (mCursor.moveToNext())
		{
			count = mCursor.getInt(0);
		}
		mCursor.close();
		return count > 0;
	}

	public synchronized AllSerialModel querySingleSerial(String mSerialID)
	{

		init();
		String limit = "SerialID=?";
		Cursor mCursor = dbHandler.query("All_Serial", null, limit, new String[] { mSerialID }, null, null, null);
		AllSerialModel serialModel = null;
		// Only the first row with this SerialID is used; null is returned when none match.
		if (mCursor.moveToFirst())
		{
			serialModel = new AllSerialModel(mCursor);
			mCursor.close();
			return serialModel;
		}
		else
		{
			mCursor.close();
			return null;
		}

	}

	public synchronized ArrayList<AllSerialModel> qureyHot()
	{
		init();
		// Only rows whose hotflag is the text '1' are returned, and no order is requested.
		String limit = " hotflag='1'";
		Cursor mCursor = dbHandler.query("All_Serial", null, limit, null, null);
		ArrayList<AllSerialModel> mList = readCursorToList(mCursor, AllSerialModel.class);
		mCursor.close();
		return mList;
	}

	public synchronized int clicksearch(String serialid)
	{

		init();
		ContentValues mValues = new ContentValues();
		// The current time in milliseconds marks the series as searched, which lets getclicksearch
		// list it. The method returns the number of rows updated, which is 0 for an unknown id.
		mValues.put("searchtime", System.currentTimeMillis());

		String where = "SerialID=?";
		int flag = dbHandler.update("All_Serial", mValues, where, new String[] { serialid });
		return flag;
	}

	public ArrayList<AllSerialModel> getclicksearch()
	{

		init();
		String orderby = "searchtime desc";
		String limit = "searchtime is not null ";
		// A limit of "0,5" means offset 0 and count 5: the five most recently searched series,
		// newest first.
		String seriesRange = "0,5";
		Cursor mCursor = dbHandler.query(false, "All_Serial", null, limit, null, null, null, orderby,seriesRange);
		ArrayList<AllSerialModel> mList = readCursorToList(mCursor, AllSerialModel.class);
		mCursor.close();
		
		return mList;

	}

	private ContentValues getContenValue(AllSerialModel mSerial, String mMasterId)
	{
		ContentValues mValues = mSerial.getContentValues();
		mValues.put("masterID", mMasterId);
		return mValues;
	}

	private ContentValues getContenValueHot(AllSerialModel mSerial)
	{
		ContentValues mValues = mSerial.getContentValues();
		mValues.put("hotflag", "1");
		return mValues;
	}

	/**
	 * Each of the three id helpers returns a set of SerialID strings, and singleCursorToList
	 * closes their cursors.
	 */
	private HashSet<String> queryHotIds()
	{
		init();
		String where = "hotflag=1";
		Cursor cursor = dbHandler.query("All_Serial", new String[] { "SerialID" }, where, null, null);
		return singleCursorToList(cursor);
	}

	private HashSet<String> querySubIds(String mMastertId)
	{
		init();
		String where = "masterID=?";
		Cursor cursor = dbHandler.query("All_Serial", new String[] { "SerialID" }, where, new String[] { mMastertId }, null, null, null);
		return singleCursorToList(cursor);
	}

	private HashSet<String> querySerialIDs(String mMastertId)
	{
		init();
		// This reads the Serial table rather than All_Serial, so insertOrUpdate can tell which
		// series of the brand still need a Serial row.
		String where = "masterId=?";
		Cursor cursor = dbHandler.query("Serial", new String[] { "SerialID" }, where, new String[] { mMastertId }, null, null, null);
		return singleCursorToList(cursor);
	}

}
