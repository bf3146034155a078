/*
 * Caches per-user question lists in the userquest table, one slice per pair of type string and
 * user id. insertOrUpdate replaces a whole slice inside one transaction: it deletes the old rows
 * for that type and user, then inserts the new list. query reads the same slice back, newest
 * posttime first, and turns each row into a UserQuestModel through cursor2List. Both public
 * methods call init() before using dbHandler, and each runs begin, commit and end in that order.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.UserQuestModel;
import com.drarono.autoknow.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;

public class UserQuestDao extends BaseDao {
	private String TAG = "UserQuestDao";
	/**
	 * Shared instance, created on the first getInstance call and returned on every later call.
	 */
	private static UserQuestDao mQuestDao;

	public static UserQuestDao getInstance() {
		if (mQuestDao == null) {
			mQuestDao = new UserQuestDao();
		}
		return mQuestDao;
	}

	public void insertOrUpdate(ArrayList<UserQuestModel> mList, String mType, String userId) {
		init();// 初始化DB实例
		dbHandler.beginTransaction();
		queryIds(mType);
		// Matches only this user's rows of this type, so other users' rows of the same type
		// survive the delete.
		String selection = "type='" + mType + "' and userId='" + userId + "'";
		dbHandler.delete("userquest", selection, null);
		int size = mList.size();
		// 最多保存前20条数据
		if (size > 20) {
			size = 20;
		}
		for (int i = 0; i < size; i++) {
			UserQuestModel model = mList.get(i);
			// Null entries are skipped but still use up a slot in the 20. With 25 entries and one
			// null among the first 20, only 19 rows are written.
			if (model != null) {
				dbHandler.insert("userquest", getContentValue(model, mType, userId));
			}
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	public ArrayList<UserQuestModel> query(String mType, String userId) {
		init();
		dbHandler.beginTransaction();
		// Rows come back newest posttime first, and the returned list keeps that order.
		String orderby = "posttime desc ";
		String selection = "type='" + mType + "' and userId='" + userId + "'";
		Cursor cursor = dbHandler.query("userquest", null, selection, null, null, null, orderby);
		Logger.v(TAG, cursor.getCount() + "");
		// Gives an empty list, not null, when no row matches.
		ArrayList<UserQuestModel> list = cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}

	private ArrayList<UserQuestModel> cursor2List(Cursor cursor) {
		ArrayList<UserQuestModel> mlList = new ArrayList<UserQuestModel>();
		UserQuestModel model = null;
		while (cursor.moveToNext()) {
			model = new UserQuestModel();
			model.setmQuestId(cursor.getString(cursor.getColumnIndex("questid")));
			model.setmTitle(cursor.getString(cursor.getColumnIndex("questitle")));
			model.setmType(cursor.getString(cursor.getColumnIndex("type")));
			// The status column is spelled staus in the table, so the lookup must use that name.
			model.setmStatus(cursor.getString(cursor.getColumnIndex("staus")));
			model.setmPostTime(cursor.getString(cursor.getColumnIndex("posttime")));
			model.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			model.setmQuestCount(cursor.getString(cursor.getColumnIndex("quest_count")));
			mlList.add(model);
		}
		return mlList;
	}

	// 生成插入userquest表的ContentValues
	private ContentValues getContentValue(UserQuestModel model, String mType, String userId) {
		// Starts from the model's own values, then sets type and userId, so each stored row
		// carries the keys that the delete and query selections match on.
		ContentValues cv = model.getContentValues();
		cv.put("type", mType);
		cv.put("userId", userId);
		return cv;
	}

	private HashSet<String> queryIds(String mLevel) {
		// Matches on type alone, across all users.
		String selection = "type".concat(" = '").concat(mLevel).concat("'");
		Cursor cursor = dbHandler.query("userquest", new String[] { "questid" }, selection, null, null);

		return singleCursorToList(cursor);
	}
}
