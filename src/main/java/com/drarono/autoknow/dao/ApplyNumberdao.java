/*
 * Stores numbers in the apply_number table, reached through one shared instance. Each row carries
 * a code, a flag, a deleted marker apply_del and a city. The list queries return only rows whose
 * apply_del is "0", optionally for one city, and cursor2List maps each row to an ApplyNumberModel.
 * Updates and delete2Del are keyed by apply_code, while delete is keyed by id. Every write runs
 * between beginTransaction, commitTransaction and endTransaction on the shared handler.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.ApplyNumberModel;
import com.drarono.autoknow.utils.Logger;

import java.util.ArrayList;

/**
 * 申请号码的DAO
 */
public class ApplyNumberdao extends BaseDao {

	private final static String TAG = "LocalApplyNumberDao";

	private static ApplyNumberdao mApplyNumberDao;

	private ApplyNumberdao() {
		super();
	}

	public static ApplyNumberdao getInstance() {
		if (mApplyNumberDao == null)
			mApplyNumberDao = new ApplyNumberdao();
		return mApplyNumberDao;
	}

	public void insert(ApplyNumberModel number) {
		init();
		dbHandler.beginTransaction();
		ContentValues cv = build(number);
		long count = dbHandler.insert("apply_number", "", cv);
		// The value returned by insert is only logged.
		Logger.v(TAG, "count = " + count);
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	public ArrayList<ApplyNumberModel> queryApplyNumber(String cityid) {
		String del = "0";
		// The deleted marker is written into the SQL as a literal, while the city is bound as an
		// argument. Only undeleted numbers of that city come back.
		String whereClause = "apply_del='" + del + "' and "
				+ "apply_city=?";
		init();
		Cursor cursor = dbHandler.query("apply_number", null,
				whereClause, new String[] { cityid }, null, null, null);
		ArrayList<ApplyNumberModel> list = cursor2List(cursor);
		cursor.close();
		return list;
	}

	public ArrayList<ApplyNumberModel> query() {
		String del = "0";
		String whereClause = "apply_del='" + del + "'";
		init();
		Cursor cursor = dbHandler.query("apply_number", null,
				whereClause, null, null, null, null);
		ArrayList<ApplyNumberModel> list = cursor2List(cursor);
		cursor.close();
		return list;
	}

	// 查询后用各号码的更新时间填充numberId
	public ArrayList<ApplyNumberModel> query2() {
		String del = "0";
		String whereClause = "apply_del='" + del + "'";
		init();
		Cursor cursor = dbHandler.query("apply_number", null,
				whereClause, null, null, null, null);
		ArrayList<ApplyNumberModel> list = cursor2List(cursor);
		cursor.close();
		
		// One extra query per number looks up updateTime by apply_code. If several rows share a
		// code, the first row's time is used, and a number with no match keeps its numberId
		// unchanged.
		for (ApplyNumberModel applyNumberModel : list) {
			cursor = dbHandler.query("apply_number", new String[]{"updateTime"}, "apply_code = ?", new String[]{applyNumberModel.getApplyCode()}, null, null, null);
			if(cursor.moveToFirst()){
				String uptime = cursor.getString(cursor.getColumnIndex("updateTime"));
				applyNumberModel.setNumberId(uptime);
			}
			cursor.close();
		}
		cursor.close();
		return list;
	}

	public ArrayList<ApplyNumberModel> querySubmitCode() {
		String del = "0";
		init();
		String whereClause = null;
		// Here the marker is written without quotes.
		whereClause = "apply_del=" + del;
		Cursor cursor = dbHandler.query("apply_number", null,
				whereClause, null, null, null, null);
		ArrayList<ApplyNumberModel> list = cursor2List(cursor);
		cursor.close();
		return list;
	}

	/**
	 * Returns the codes of every row in the city, including rows marked deleted, because no
	 * apply_del filter is applied.
	 */
	public ArrayList<String> queryIds(String cityid) {
		init();
		String limit;
		limit = " apply_city=?";
		Cursor cursor = dbHandler.query("apply_number", null,
				limit, new String[] { cityid }, null, null, null);
		ArrayList<String> list = cursor2idsList(cursor);
		Logger.v(TAG, "list.size = " + list.size());
		cursor.close();
		return list;
	}

	public void delete(ApplyNumberModel number) {
		init();
		dbHandler.beginTransaction();
		String whereClause = " id=?";
		// Matches the id column against the model's id, converted to text.
		dbHandler.delete("apply_number", whereClause, new String[] { String.valueOf(number.getId()) });
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * Removes every row with the given code outright instead of setting apply_del.
	 */
	public void delete2Del(String numberCode) {
		init();
		dbHandler.beginTransaction();
		String whereClause = "apply_code=?";
		dbHandler.delete("apply_number", whereClause, new String[] { numberCode });
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * oldDel is matched against apply_code: every row with that code gets apply_del set to newDel.
	 */
	public void update(String newDel, String oldDel) {
		String whereClause = "apply_code=?";
		init();
		dbHandler.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put("apply_del", newDel);
		dbHandler.update("apply_number", cv, whereClause, new String[] { oldDel });
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	public void updateflag(String newflag, String oldCode) {
		String whereClause = "apply_code=?";
		init();
		dbHandler.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put("apply_flag", newflag);
		dbHandler.update("apply_number", cv, whereClause, new String[] { oldCode });
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	// 打开操作
	public void update2Open(String newDel, String oldDel) {
		String whereClause = "apply_code=?";
		init();
		dbHandler.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put("apply_flag", newDel);
		dbHandler.update("apply_number", cv, whereClause, new String[] { oldDel });
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	private ContentValues build(ApplyNumberModel number) {
		ContentValues cv = number.getContentValues();
		return cv;
	}

	/**
	 * Reads six columns by name. updateTime is not read here, which is why query2 fills numberId
	 * separately.
	 */
	private ArrayList<ApplyNumberModel> cursor2List(Cursor cursor) {
		ArrayList<ApplyNumberModel> list = new ArrayList<ApplyNumberModel>();
		while (cursor.moveToNext()) {
			ApplyNumberModel number = new ApplyNumberModel();
			number.setId(cursor.getString(cursor
					.getColumnIndex("_id")));
			number.setApplyName(cursor.getString(cursor
					.getColumnIndex("apply_name")));
			number.setApplyCode(cursor.getString(cursor
					.getColumnIndex("apply_code")));
			number.setApplyFlag(cursor.getString(cursor
					.getColumnIndex("apply_flag")));
			number.setApplyDel(cursor.getString(cursor
					.getColumnIndex("apply_del")));
			number.setApplyCity(cursor.getString(cursor
					.getColumnIndex("apply_city")));
			list.add(number);

		}
		return list;
	}

	private ArrayList<String> cursor2idsList(Cursor cursor) {
		ArrayList<String> list = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String code = cursor.getString(cursor
					.getColumnIndex("apply_code"));
			list.add(code);
		}
		return list;
	}
}
