// Replacement for the outside com.hans.mydb ORM: table facts of a model class.
package com.hans.mydb.model;

public class TableInfo {
	private final String tableName;

	public TableInfo(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}
}
