/*
 * Holds a quest's id and title as plain strings for passing between callers; it has no table
 * mapping and both values stay null until set.
 */
package com.drarono.autoknow.model;

public class QuestSerialModel{
	
	private String mQuestId;
	private String mTitle;
	
	public String getQuestId() {
		return mQuestId;
	}
	public void setQuestId(String questId) {
		this.mQuestId = questId;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
}
