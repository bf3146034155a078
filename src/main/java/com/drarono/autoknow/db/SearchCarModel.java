/*
 * Row for one car search history entry, keyed by id, with a name and a long time. onCreate creates
 * the table and then an AFTER INSERT trigger. The trigger deletes every row whose id is not among
 * the three with the largest time, so at most three rows remain after each insert. For example,
 * with times 10, 20 and 30 stored, inserting time 40 removes the row with time 10.
 */
package com.drarono.autoknow.db;

import android.database.sqlite.SQLiteDatabase;

import com.hans.mydb.annotation.APK;
import com.hans.mydb.annotation.H_TABLE;
import com.hans.mydb.in.DD;
import com.hans.mydb.model.TableInfo;

@H_TABLE(name = "search_car_history")
public class SearchCarModel {

	public static final String C_ID = "id";

	public static final String C_TIME = "time";
	@APK
	public String id;
	public String name;
	/**
	 * Sort key for the trigger, where a larger value counts as more recent and is kept.
	 */
	public long time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/** 创建表，并建立只保留最近3条记录的触发器 **/
	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(DD.getCreatTableSQL(SearchCarModel.class));
		TableInfo tableInfo = DD.getTableInfo(SearchCarModel.class);
		String tableName = tableInfo.getTableName();
		// A new row whose time is older than all three kept rows is deleted by its own insert.
		String trigerSQL = "CREATE TRIGGER delete_till_3 AFTER INSERT ON " + tableName + " BEGIN DELETE FROM "
				+ tableName + " where " + C_ID + " NOT IN (SELECT " + C_ID + " from " + tableName + " ORDER BY " + C_TIME
				+ " DESC LIMIT 3); END;";
		db.execSQL(trigerSQL);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DD.dropTable(SearchCarModel.class);
		onCreate(db);
	}

	public static void insert(SearchCarModel scm) {
		// Null input is ignored.
		if (scm != null) {
			DD.saveSingle(scm);
		}
	}
}
