/*
 * Keeps a local copy of brand rows in the all_brand table, reached through one shared instance.
 * insertAfterDeleteOld replaces the whole table with a new list inside one transaction. queryAll
 * reads back only the rows that have a cover photo, sorted for display, and turns them into models
 * with cursorToList.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.AllMasterModel;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

/**
 * 品牌DAO层
 */
public class AllMasterDao extends BaseDao
{

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static AllMasterDao masterDao = new AllMasterDao();

	private AllMasterDao()
	{
	}

	public static AllMasterDao getInstance()
	{
		return masterDao;
	}

	public void insertAfterDeleteOld(ArrayList<AllMasterModel> mMasterList)
	{
		// A null or empty list returns before touching the database, so an empty download leaves
		// the stored brands in place instead of wiping the table.
		if (ToolBox.isEmpty(mMasterList))
		{
			return;
		}
		init();

		dbHandler.beginTransaction();

		// A null where clause deletes every row, so afterwards the table holds only the non-null
		// models of this list.
		dbHandler.delete("all_brand", null, null);

		ContentValues mValues = null;
		for (AllMasterModel masterModel : mMasterList)
		{
			if (masterModel != null)
			{
				mValues = masterModel.getContentValues();
				dbHandler.insert("all_brand", mValues);
			}
		}

		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	public ArrayList<AllMasterModel> queryAll()
	{
		init();

		// Brands without a cover photo are dropped. Rows are ordered by initial letter, then by PV
		// descending within one initial; for example, two "B" brands with PV 900 and 300 come out
		// with 900 first.
		String limit = "CoverPhoto is not null";
		String orderByS = "Initial,PV desc";
		Cursor mCursor = dbHandler.query("all_brand", null, limit, null, null, null, orderByS);
		ArrayList<AllMasterModel> mList = cursorToList(mCursor);
		mCursor.close();
		return mList;
	}

	public ArrayList<AllMasterModel> cursorToList(Cursor mCursor)
	{
		ArrayList<AllMasterModel> mList = new ArrayList<AllMasterModel>();
		AllMasterModel mMasterModel = null;

		// Besides the cursor constructor, five columns are set again by name. The caller keeps
		// ownership of the cursor and closes it.
		while (mCursor.moveToNext())
		{
			mMasterModel = new AllMasterModel(mCursor);
			mMasterModel.setMasterId(mCursor.getString(mCursor.getColumnIndex("MasterID")));
			mMasterModel.setInitial(mCursor.getString(mCursor.getColumnIndex("Initial")));
			mMasterModel.setCoverPhoto(mCursor.getString(mCursor.getColumnIndex("CoverPhoto")));
			mMasterModel.setName(mCursor.getString(mCursor.getColumnIndex("Name")));
			mMasterModel.setUpdateTime(mCursor.getString(mCursor.getColumnIndex("updateTime")));
			mList.add(mMasterModel);
		}

		return mList;
	}
}
