/*
 * Wraps one writable SQLiteDatabase from DBOpenHelper and passes inserts, updates, deletes,
 * queries and transaction calls straight through to it. openDatabase must run before any other
 * call, because every forwarding method uses db directly. Transactions follow the SQLiteDatabase
 * pattern: beginTransaction, then commitTransaction to mark success, then endTransaction. Ending
 * without that mark rolls the transaction back.
 */
package com.drarono.autoknow.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The one SQLite handle of the DAO layer. Calls mean what the SQLiteDatabase methods of the same
 * name mean; SQLiteDatabase serialises them itself and keeps each transaction to its thread.
 */
public class DBHandler {

	/** Shared by every DAO; created by BaseDao.init(). */
	public static DBHandler dbHandler;

	private final DBOpenHelper helper;

	/**
	 * Volatile, so a handle set by openDatabase on one thread is seen by the unsynchronised
	 * forwarding methods on other threads.
	 */
	private volatile SQLiteDatabase db;

	public DBHandler(DBOpenHelper helper) {
		this.helper = helper;
	}

	public synchronized boolean isOpen() {
		// False before openDatabase, and false once the handle has been closed.
		return db != null && db.isOpen();
	}

	/** Opens (creating or upgrading) the database for writing; throws SQLiteException on failure. */
	public synchronized void openDatabase() {
		// Each call asks the helper again and replaces db with whatever it returns.
		db = helper.getWritableDatabase();
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	/** Marks the current transaction successful; endTransaction() then commits it. */
	public void commitTransaction() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public long insert(String table, ContentValues values) {
		// Passes null as nullColumnHack, so an empty ContentValues makes the insert fail and
		// return -1.
		return db.insert(table, null, values);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		// No grouping or having. The caller owns the returned cursor and must close it.
		return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		// limit is passed as text. For example, "20", or "10,20" for 20 rows after an offset of
		// 10.
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}
}
