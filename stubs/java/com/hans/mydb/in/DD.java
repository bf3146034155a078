// Replacement for the outside com.hans.mydb ORM: static access to one SQLite file, one table per
// @H_TABLE class, one column per storable field (column name = field name).
package com.hans.mydb.in;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hans.mydb.annotation.APK;
import com.hans.mydb.annotation.H_NotShoot;
import com.hans.mydb.annotation.H_TABLE;
import com.hans.mydb.model.SeLectInfo;
import com.hans.mydb.model.TableInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DD {
	private static final Map<Class<?>, String> TYPES = new HashMap<Class<?>, String>();
	static {
		TYPES.put(String.class, "TEXT");
		for (Class<?> c : new Class<?>[] { int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class }) {
			TYPES.put(c, "INTEGER");
		}
		for (Class<?> c : new Class<?>[] { float.class, Float.class, double.class, Double.class }) {
			TYPES.put(c, "REAL");
		}
	}

	private static SQLiteOpenHelper helper;
	/** The database being created or upgraded, while the helper's callbacks run (for dropTable). */
	private static SQLiteDatabase opening;

	public static void init(final DBConfig config) {
		if (helper != null) {
			helper.close();
		}
		helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				callTables(db, config.tables, false, 0, 0);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				callTables(db, config.tables, true, oldVersion, newVersion);
			}
		};
	}

	/** Calls each table class's own static onCreate(db) or onUpgrade(db, old, new). */
	private static void callTables(SQLiteDatabase db, String[] tables, boolean upgrade, int oldVersion, int newVersion) {
		opening = db;
		try {
			for (String name : tables) {
				Class<?> c = Class.forName(name.trim());
				if (upgrade) {
					c.getMethod("onUpgrade", SQLiteDatabase.class, int.class, int.class).invoke(null, db, oldVersion, newVersion);
				} else {
					c.getMethod("onCreate", SQLiteDatabase.class).invoke(null, db);
				}
			}
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			opening = null;
		}
	}

	private static SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	private static String tableName(Class<?> clazz) {
		H_TABLE t = clazz.getAnnotation(H_TABLE.class);
		return t != null ? t.name() : clazz.getSimpleName();
	}

	/** Declared, non-static fields of a storable type without @H_NotShoot. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(H_NotShoot.class) && TYPES.containsKey(f.getType())) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	public static String getCreatTableSQL(Class<?> clazz) {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
		String sep = "";
		for (Field f : columns(clazz)) {
			sb.append(sep).append(f.getName()).append(' ').append(TYPES.get(f.getType()));
			if (f.isAnnotationPresent(APK.class)) {
				sb.append(" PRIMARY KEY");
			}
			sep = ", ";
		}
		return sb.append(')').toString();
	}

	public static TableInfo getTableInfo(Class<?> clazz) {
		return new TableInfo(tableName(clazz));
	}

	public static void dropTable(Class<?> clazz) {
		(opening != null ? opening : db()).execSQL("DROP TABLE IF EXISTS " + tableName(clazz));
	}

	public static <T> List<T> get(Class<T> clazz, SeLectInfo info) {
		List<T> list = new ArrayList<T>();
		List<Field> fields = columns(clazz);
		Cursor cursor = db().query(tableName(clazz), null, info == null ? null : info.getSelection(),
				info == null ? null : info.getSelectionArgs(), null, null, info == null ? null : info.getOrderBy());
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (cursor.moveToNext()) {
				T item = ctor.newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(f.getName());
					if (i >= 0 && !cursor.isNull(i)) {
						f.set(item, read(cursor, i, f.getType()));
					}
				}
				list.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private static Object read(Cursor cursor, int i, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(i);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(i);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(i);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(i);
		}
		return cursor.getInt(i) != 0;
	}

	/** Inserts the row; a row whose primary key is already stored is left as it is. */
	public static void saveSingle(Object obj) {
		write(Collections.singletonList(obj), SQLiteDatabase.CONFLICT_IGNORE);
	}

	public static void saveaLot(List<?> list) {
		write(list, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** INSERT OR REPLACE of one object or of each object of a List. */
	public static void replaceOrPopup(Object obj, boolean popup) {
		write(obj instanceof List ? (List<?>) obj : Collections.singletonList(obj), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void delete(Class<?> clazz, SeLectInfo info) {
		db().delete(tableName(clazz), info == null ? null : info.getSelection(), info == null ? null : info.getSelectionArgs());
	}

	private static void write(List<?> list, int conflict) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (Object obj : list) {
				if (obj != null) {
					db.insertWithOnConflict(tableName(obj.getClass()), null, values(obj), conflict);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static ContentValues values(Object obj) {
		ContentValues cv = new ContentValues();
		try {
			for (Field f : columns(obj.getClass())) {
				Object v = f.get(obj);
				if (v == null) {
					cv.putNull(f.getName());
				} else if (v instanceof Boolean) {
					cv.put(f.getName(), (Boolean) v ? 1 : 0);
				} else if (v instanceof Float || v instanceof Double) {
					cv.put(f.getName(), ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					cv.put(f.getName(), ((Number) v).longValue());
				} else {
					cv.put(f.getName(), (String) v);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return cv;
	}
}
