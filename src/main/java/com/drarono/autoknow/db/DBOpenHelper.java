/*
 * Opens the autoknow SQLite database at version 6 and builds its tables from annotated model
 * classes. onCreate builds one table per model by reflection. createTable reads the class's @Table
 * name and each declared field's @Column name and type, and puts an _id integer primary key and an
 * updateTime varchar column first. A version change goes through onUpgrade, which drops a fixed
 * list of table names and then reruns onCreate, so stored rows are discarded rather than migrated.
 * A table whose name is missing from the drop list keeps its old columns, because create table if
 * not exists skips it.
 */
package com.drarono.autoknow.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;
import com.drarono.autoknow.model.AllMasterModel;
import com.drarono.autoknow.model.AllSerialModel;
import com.drarono.autoknow.model.ApplyNumberModel;
import com.drarono.autoknow.model.AutoKnowModel;
import com.drarono.autoknow.model.CarColorModel;
import com.drarono.autoknow.model.CarParamData;
import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.model.CarParamValueModel;
import com.drarono.autoknow.model.CarSizeModel;
import com.drarono.autoknow.model.CarSummaryModel;
import com.drarono.autoknow.model.ComCarParamValueModel;
import com.drarono.autoknow.model.CommonQuestModel;
import com.drarono.autoknow.model.DealerModel;
import com.drarono.autoknow.model.DealerPriceModel;
import com.drarono.autoknow.model.MasterModel;
import com.drarono.autoknow.model.QuestSortModel;
import com.drarono.autoknow.model.SerialModel;

import java.lang.reflect.Field;

/**
 * 创建所有table ==>清空旧数据(如果版本有变化)
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "autoknow";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which rebuilds
	 * every listed table empty.
	 */
	private static final int VERSION = 6;
	private static final String TAG = "DBOpenHelper";

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each call issues its own create table if not exists, so a model whose table already
		// exists is left as it is.
		createTable(db, MasterModel.class);
		createTable(db, SerialModel.class);
		createTable(db, CarSummaryModel.class);
		createTable(db, DealerModel.class);
		createTable(db, DealerPriceModel.class);
		createTable(db, CarSizeModel.class);
		createTable(db, CarColorModel.class);
		createTable(db, CarParamValueModel.class);
		createTable(db, CommonQuestModel.class);
		createTable(db, QuestSortModel.class);
		createTable(db, CarParamModel.class);
		createTable(db, ComCarParamValueModel.class);
		createTable(db, CarParamData.class);
		createTable(db, ApplyNumberModel.class);
		createTable(db, AllMasterModel.class);
		createTable(db, AllSerialModel.class);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//删除所有表,再重新建表
		onCreateAllTable(db);
	}

	/**
	 * 删除所有表,再重新建表
	 * 
	 * @param db
	 */
	private void onCreateAllTable(SQLiteDatabase db) {
		// These names must match the @Table values of the models built in onCreate. Because of if
		// exists, a name with no table is harmless.
		dropTable(db, "brand");
		dropTable(db, "Serial");
		dropTable(db, "brandType");
		dropTable(db, "dealer");
		dropTable(db, "price");
		dropTable(db, "carSize");
		dropTable(db, "carColor");
		dropTable(db, "car_detail");

		dropTable(db, "common_quset");
		dropTable(db, "quest_sort");
		
		dropTable(db, "carParameter2");
		dropTable(db, "comp_carparam");
		
		dropTable(db, "carParameter3");
		
		dropTable(db, "apply_number");
		dropTable(db, "all_brand");
		dropTable(db, "All_Serial");
		onCreate(db);
	}

	private void dropTable(SQLiteDatabase db, String tableName) {
		if (!TextUtils.isEmpty(tableName)) {
			db.execSQL("drop table if exists " + tableName);
		}
	}

	private String getTableName(Class<? extends AutoKnowModel> modelClass) {
		Table table = modelClass.getAnnotation(Table.class);

		// Null when the class has no @Table annotation, and createTable then does nothing for that
		// class.
		return table != null ? table.value() : null;
	}

	/** create 创建指定modelClass的Table实例 **/
	private void createTable(SQLiteDatabase db, Class<? extends AutoKnowModel> modelClass) {
		// Example: for @Table value t with one field marked @Column value name and type varchar,
		// the statement is create table if not exists t(_id integer primary key ,updateTime
		// varchar,name varchar ).
		String tableName = getTableName(modelClass);
		if (!TextUtils.isEmpty(tableName)) {
			StringBuilder sqlBuilder = new StringBuilder("create table if not exists ");
			sqlBuilder.append(tableName).append("(");
			//自增主键id
			sqlBuilder.append("_id").append(" integer primary key ");
			//数据更新时间
			sqlBuilder.append(",").append("updateTime").append(" varchar");

			// 获取本类中定义的field
			Field[] fields = modelClass.getDeclaredFields();
			if (fields != null && fields.length > 0) {
				// getDeclaredFields returns only fields declared on this class, so @Column fields
				// inherited from a superclass add no column.
				for (Field field : fields) {
					Column column = field.getAnnotation(Column.class);
					if (column != null) {
						String columnName = column.value();
						// An annotated field with an empty column name is skipped.
						if (!TextUtils.isEmpty(columnName)) {
							sqlBuilder.append(",");
							sqlBuilder.append(columnName).append(" ").append(column.type());
						}
					}
				}
				sqlBuilder.append(" )");
			}
			db.execSQL(sqlBuilder.toString());
		}
	}

}
