/*
 * Collects one question's text, image, author, creation time and status, together with a list of
 * answers and a list of follow-up questions. Scalar fields go in through setters, and only some of
 * them have getters. The answers arrive as a whole list through setmList. Follow-ups are added one
 * at a time through addAppendQuest, which appends to a list that is created with the object.
 */
package com.drarono.autoknow.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A question with its answers (mList) and its follow-up questions.
 */
public class QuestDetialModel {

	private String mId;
	private String mTitle;
	private String mContent;
	private String mContentImage;
	private String mUserId;
	private String mUserName;
	private String mCreateTime;
	private String mStatus;
	/**
	 * Null until setmList runs. The list passed in is stored as the same reference, so later
	 * changes the caller makes to that list show through here.
	 */
	private LinkedList<NormalQuestModel> mList;
	/**
	 * Created empty along with the object, so addAppendQuest never meets a null list. Follow-ups
	 * stay in the order they were added.
	 */
	private List<AppendQuestModel> mAppendQuests = new ArrayList<AppendQuestModel>();

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmContentImage() {
		return mContentImage;
	}

	public void setmContentImage(String mContentImage) {
		this.mContentImage = mContentImage;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public void setmCreateTime(String mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public void setmList(LinkedList<NormalQuestModel> mList) {
		this.mList = mList;
	}

	/**
	 * Appends to the end of the list without checking for duplicates. Adding the same object twice
	 * stores it twice, and a null argument is stored as well.
	 */
	public void addAppendQuest(AppendQuestModel appendQuest) {
		mAppendQuests.add(appendQuest);
	}
}
