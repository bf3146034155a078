/*
 * Base for the DAO singletons. init binds each subclass to one process-wide DBHandler, which is
 * created on first use and reopened when it is found closed. Two helpers turn a cursor into either
 * a set of ids or a list of models, and both close the cursor they are given.
 */
package com.drarono.autoknow.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;

import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.db.DBHandler;
import com.drarono.autoknow.db.DBOpenHelper;
import com.drarono.autoknow.model.AutoKnowModel;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * DAO层 基类
 */
public abstract class BaseDao
{
	protected DBHandler dbHandler;

	protected void init()
	{

		if (DBHandler.dbHandler == null)
		{
			// The handler lives in a static field of DBHandler, so every DAO shares the same
			// instance.
			DBHandler.dbHandler = new DBHandler(new DBOpenHelper(AutoKnowApplication.getInstance()));
		}
		dbHandler = DBHandler.dbHandler;

		if (!dbHandler.isOpen())
		{
			try
			{
				dbHandler.openDatabase();
			}
			catch (SQLiteException e)
			{
				// An open failure is only printed. dbHandler stays assigned, and later calls go on
				// to use it.
				e.printStackTrace();
			}
		}
	}

	protected HashSet<String> singleCursorToList(Cursor mCursor)
	{
		HashSet<String> ids = new HashSet<String>();

		while (mCursor.moveToNext())
		{
			// Only column 0 is read and duplicates collapse, so callers project a single id
			// column.
			ids.add(mCursor.getString(0));
		}
		mCursor.close();
		return ids;
	}

	protected <T extends AutoKnowModel> ArrayList<T> readCursorToList(Cursor mCursor, Class<T> clz)
	{
		ArrayList<T> list = new ArrayList<T>();
		try
		{
			// Models need a public constructor that takes a Cursor. On any exception, the stack
			// trace is printed and whatever rows were read so far are returned.
			Constructor<T> constructor = clz.getConstructor(Cursor.class);
			if (constructor != null)
			{
				while (mCursor.moveToNext())
				{
					T mT = constructor.newInstance(mCursor);
					list.add(mT);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			mCursor.close();
		}

		return list;
	}

	protected String getWhere(String key, String value)
	{
		// Quotes and escapes the value; for example, key Name and value O'Neil give Name =
		// 'O''Neil'.
		return key.concat(" = ").concat(DatabaseUtils.sqlEscapeString(value));
	}
}
