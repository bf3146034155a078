/*
 * Describes rows of the quest_sort table to the annotation-driven persistence code. The public
 * name constants let callers build queries with the same table and column names.
 */
package com.drarono.autoknow.model;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

@Table(QuestSortModel.TABLE_NME)
public class QuestSortModel extends AutoKnowModel {
	public static final String TABLE_NME = "quest_sort";
	public static final String QUEST_ID = "questid";
	public static final String QUEST_STR = "str";


	/**
	 * The id goes in mTypeId, reached through getmTypeId/setmTypeId, and is stored under the
	 * questid column name that UserQuestModel also uses.
	 */
	@Column(QuestSortModel.QUEST_ID)
	private String mTypeId;
	@Column(QuestSortModel.QUEST_STR)
	private String mTypeStr;
	public String getmTypeId() {
		return mTypeId;
	}
	public void setmTypeId(String mTypeId) {
		this.mTypeId = mTypeId;
	}
	public String getmTypeStr() {
		return mTypeStr;
	}
	public void setmTypeStr(String mTypeStr) {
		this.mTypeStr = mTypeStr;
	}
	
	
}
