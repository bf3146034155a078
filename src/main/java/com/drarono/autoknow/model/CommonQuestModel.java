/*
 * Maps one stored string per row of the "common_quset" table, bound through the QUEST_STR column,
 * with a plain getter and setter.
 */
package com.drarono.autoknow.model;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

@Table(CommonQuestModel.TABLE_NAME)
public class CommonQuestModel extends AutoKnowModel {

	
	public static final String TABLE_NAME = "common_quset";
	public static final String QUEST_STR = "str";
	
	@Column(QUEST_STR)
	private String mQuestStr;

	public String getmQuestStr() {
		return mQuestStr;
	}

	public void setmQuestStr(String mQuestStr) {
		this.mQuestStr = mQuestStr;
	}

	/**
	 * Static, so it returns the column name "str" and not the question text held in an instance.
	 */
	public static String getQuestStr() {
		return QUEST_STR;
	}
	
	
}
