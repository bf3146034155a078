/*
 * Holds one question and its latest answer details as a Serializable bean, filled through setters
 * and read back through getters with no checks or conversion. Most values are Strings even where
 * they hold counts or ids, so callers parse them themselves. Only mRowCount and
 * mIsIncludeExpertAnswer are primitives, and they default to 0 and false. toString covers the
 * identity and text fields but leaves out mRowCount, mBestAnswerUpCount and
 * mIsIncludeExpertAnswer.
 */
package com.drarono.autoknow.model;

import java.io.Serializable;

public class NormalQuestModel implements Serializable {

	public NormalQuestModel() {
		super();
	}

	/**
	 * Public, so it can be read or written directly as well as through getCategoryId and
	 * setCategoryId; both paths touch the same field.
	 */
	public String CategoryId;

	private String opUserName;

	public String getOpUserName() {
		return opUserName;
	}

	public void setOpUserName(String opUserName) {
		this.opUserName = opUserName;
	}

	// 最新回答内容
	private String content;
	// 回复数量
	private String questCount;
	// 提问人名
	private String userName;
	// 提问人id
	private String userId;
	// 车系id
	private String mSerialId;
	// 品牌索引
	private String mMastrId;
	/**
	 * isGood and status are Strings, not booleans or enums, so this class enforces no fixed set of
	 * values for them.
	 */
	private String imageUrl;
	private String isGood;
	private String author;
	private String id;
	private String title;
	private String status;
	private String updatetime;// 回复时间

	// 普通问题回复fragment的位置
	private int mRowCount;
	// 最佳采纳点赞数
	private String mBestAnswerUpCount;
	// 专家是否回答
	private boolean mIsIncludeExpertAnswer;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQuestCount() {
		return questCount;
	}

	public void setQuestCount(String questCount) {
		this.questCount = questCount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getmSerialId() {
		return mSerialId;
	}

	public void setmSerialId(String mSerialId) {
		this.mSerialId = mSerialId;
	}

	public String getmMastrId() {
		return mMastrId;
	}

	public void setmMastrId(String mMastrId) {
		this.mMastrId = mMastrId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIsGood() {
		return isGood;
	}

	public void setIsGood(String isGood) {
		this.isGood = isGood;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}

	/**
	 * Accessors for the three m-prefixed fields declared last drop the prefix, as in getRowCount,
	 * while those for mSerialId and mMastrId keep it as getmSerialId and getmMastrId, so match the
	 * names carefully.
	 */
	public int getRowCount() {
		return mRowCount;
	}

	public void setRowCount(int mRowCount) {
		this.mRowCount = mRowCount;
	}

	public String getBestAnswerUpCount() {
		return mBestAnswerUpCount;
	}

	public void setBestAnswerUpCount(String mBestAnswerUpCount) {
		this.mBestAnswerUpCount = mBestAnswerUpCount;
	}

	public boolean getIsIncludeExpertAnswer() {
		return mIsIncludeExpertAnswer;
	}

	public void setIsIncludeExpertAnswer(boolean mIsIncludeExpertAnswer) {
		this.mIsIncludeExpertAnswer = mIsIncludeExpertAnswer;
	}

	/**
	 * Null fields print as "null", so an unfilled instance still produces a complete string.
	 */
	@Override
	public String toString() {
		return "NormalQuestModel [id=" + id + ", title=" + title + ", status="
				+ status + ", updatetime=" + updatetime + ", author=" + author
				+ ", isGood=" + isGood + ", imageUrl=" + imageUrl
				+ ", userName=" + userName + ", userId=" + userId
				+ ", questCount=" + questCount + ", content=" + content
				+ ", opUserName=" + opUserName + ", mSerialId=" + mSerialId
				+ ", mMastrId=" + mMastrId + ", CategoryId=" + CategoryId + "]";
	}

}
