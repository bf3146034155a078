/*
 * Maps a row of the userquest table to a question tied to a user: its id, title, type, post time,
 * status, count, and the user's id and name. Each field is tagged with its column constant for the
 * annotation-driven persistence code. Callers reach the fields only through the m-prefixed getters
 * and setters, such as getmTitle.
 */
package com.drarono.autoknow.model;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

@Table(UserQuestModel.TABLE_NAME)
public class UserQuestModel extends AutoKnowModel{
	
	public static final String TABLE_NAME = "userquest";
	public static final String QUEST_ID = "questid";
	public static final String QUEST_TITLE = "questitle";
	public static final String QUEST_TYPE = "type";
	public static final String QUEST_PUBLISH = "posttime";
	public static final String QUEST_STATUS = "staus";
	public static final String QUEST_COUNT = "quest_count";
	public static final String USER_ID = "userId";
	public static final String USER_NAME = "username";
	

	@Column(QUEST_ID)
	private String mQuestId;
	@Column(QUEST_TITLE)
	private String mTitle;
	@Column(QUEST_TYPE)
	private String mType;
	@Column(QUEST_PUBLISH)
	private String mPostTime;
	/**
	 * Kept as a String under the column named staus, not as a numeric code.
	 */
	@Column(QUEST_STATUS)
	private String mStatus;
	/**
	 * The count is a String, so any numeric use needs parsing first.
	 */
	@Column(QUEST_COUNT)
	private String mQuestCount;
	@Column(USER_ID)
	private String mUserId;
	@Column(USER_NAME)
	private String mUserName;
	
	/**
	 * The getters and setters read and write the fields directly, with no checks, so any value,
	 * null included, is stored as given.
	 */
	public String getmQuestCount() {
		return mQuestCount;
	}
	
	public String getmUserName() {
		return mUserName;
	}
	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}
	public void setmQuestCount(String mQuestCount) {
		this.mQuestCount = mQuestCount;
	}
	public String getmStatus() {
		return mStatus;
	}
	public String getmUserId() {
		return mUserId;
	}
	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}
	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}
	public String getmPostTime() {
		return mPostTime;
	}
	public void setmPostTime(String mPostTime) {
		this.mPostTime = mPostTime;
	}
	public String getmType() {
		return mType;
	}
	public void setmType(String mType) {
		this.mType = mType;
	}
	public String getmQuestId() {
		return mQuestId;
	}
	public void setmQuestId(String mQuestId) {
		this.mQuestId = mQuestId;
	}
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	
}
