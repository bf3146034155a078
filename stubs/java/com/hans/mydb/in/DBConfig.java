// Replacement for the outside com.hans.mydb ORM: what DD.init opens (file, version, table classes).
package com.hans.mydb.in;

import android.content.Context;

public class DBConfig {
	final Context context;
	/** Fully qualified names of the classes whose static onCreate/onUpgrade(SQLiteDatabase...) build their tables. */
	final String[] tables;
	final int version;
	final String dbName;

	public DBConfig(Context context, String[] tables, int version, String dbName) {
		this.context = context;
		this.tables = tables;
		this.version = version;
		this.dbName = dbName;
	}
}
