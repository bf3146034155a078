/*
 * Holds a forum account's fields, all as Strings with no checks. Only userid, username, useravatar
 * and the question and answer counts can be read back; the other fields have setters only.
 */
package com.drarono.autoknow.model;

/**
 * A forum account: the answers of login, register and user-info.
 */
public class BbsUserModel {

	private String status;
	private String error;
	/**
	 * uid and uname are kept apart from userid and username, and setting one pair leaves the other
	 * unchanged.
	 */
	private String uid;
	private String uname;
	private String account;
	private String msg;
	private String userid;
	private String username;
	private String userType;
	private String useravatar;
	private String registerTime;
	/**
	 * The counts are kept as text, exactly as set; nothing here parses them.
	 */
	private String questCount;
	private String answerCount;
	/**
	 * Setter only, unlike the question and answer counts.
	 */
	private String bestAnswerCount;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUseravatar() {
		return useravatar;
	}

	public void setUseravatar(String useravatar) {
		this.useravatar = useravatar;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getQuestCount() {
		return questCount;
	}

	public void setQuestCount(String questCount) {
		this.questCount = questCount;
	}

	public String getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}

	public void setBestAnswerCount(String bestAnswerCount) {
		this.bestAnswerCount = bestAnswerCount;
	}
}
