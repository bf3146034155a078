/*
 * Describes one question in the questions table: title, asker, series, brand and category ids,
 * status, reward and answer figures. Every field is a boxed type, so an unset value stays null
 * rather than 0 or false. C_SERIALID and C_CATEGORY spell the serialId and CategoryId field names
 * exactly as declared. TempQ extends NetResult with a RowCount and a Questions list.
 */
package com.drarono.autoknow.db;

import android.database.sqlite.SQLiteDatabase;

import com.hans.mydb.annotation.APK;
import com.hans.mydb.annotation.H_TABLE;
import com.hans.mydb.in.DD;
import com.drarono.autoknow.commonview.model.NetResult;

import java.util.List;

/**
 * <车问答model>
 */
@H_TABLE(name = "questions")
public class QuestionModel {
	/**
	 * Same spelling and case as the serialId field below.
	 */
	public static final String C_SERIALID = "serialId";
	/**
	 * Same spelling and case as the CategoryId field below.
	 */
	public static final String C_CATEGORY = "CategoryId";
	/** 主键ID **/
	@APK
	private Integer Id;
	/** 标题 **/
	private String Title;
	/** 用户ID **/
	private Integer UserId;
	/** 用户名 **/
	private String UserName;
	/** 车系ID **/
	private Integer serialId;
	/** 品牌ID **/
	private Integer MasterId;
	/** 分类ID **/
	private Integer CategoryId;
	/** 0表示回答中，1表示已结束，2表示未回答 **/
	private Integer Status;
	/** 是否有荣誉 **/
	private Boolean IsReward;
	/** 荣誉值 **/
	private Integer Reward;
	/** 回答数 **/
	private Integer AnswersCount;
	/** 最佳回答赞数 **/
	private Integer BestanswerUpCount;
	/** 新增的提问时间的str（3时前，今天 12:50，昨天 12:50，7月4日 ，自动从整型三种type转换 ） **/
	private String CreatedTimeStr;
	/** 最佳答案是否包含达人 **/
	private Boolean IsIncludeExpertAnswer;

	public QuestionModel() {
	}

	public Integer getId() {
		return Id;
	}

	public void setId(Integer Id) {
		this.Id = Id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public Integer getUserId() {
		return UserId;
	}

	public void setUserId(Integer UserId) {
		this.UserId = UserId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public Integer getSerialId() {
		return serialId;
	}

	public void setSerialId(Integer serialId) {
		this.serialId = serialId;
	}

	public Integer getMasterId() {
		return MasterId;
	}

	public void setMasterId(Integer MasterId) {
		this.MasterId = MasterId;
	}

	public Integer getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(Integer CategoryId) {
		this.CategoryId = CategoryId;
	}

	public Integer getStatus() {
		return Status;
	}

	/**
	 * Accepts any Integer, including null, and does not enforce the 0, 1, 2 meanings.
	 */
	public void setStatus(Integer Status) {
		this.Status = Status;
	}

	/**
	 * May return null, and unboxing null into a boolean throws NullPointerException, so test with
	 * Boolean.TRUE.equals.
	 */
	public Boolean getIsReward() {
		return IsReward;
	}

	public void setIsReward(Boolean IsReward) {
		this.IsReward = IsReward;
	}

	/**
	 * Null when unset, like every getter here.
	 */
	public Integer getReward() {
		return Reward;
	}

	public void setReward(Integer Reward) {
		this.Reward = Reward;
	}

	public Integer getAnswersCount() {
		return AnswersCount;
	}

	public void setAnswersCount(Integer AnswersCount) {
		this.AnswersCount = AnswersCount;
	}

	public Integer getBestanswerUpCount() {
		return BestanswerUpCount;
	}

	public void setBestanswerUpCount(Integer bestanswerUpCount) {
		BestanswerUpCount = bestanswerUpCount;
	}

	public String getCreatedTimeStr() {
		return CreatedTimeStr;
	}

	public void setCreatedTimeStr(String createdTimeStr) {
		CreatedTimeStr = createdTimeStr;
	}

	public Boolean getIsIncludeExpertAnswer() {
		return IsIncludeExpertAnswer;
	}

	public void setIsIncludeExpertAnswer(Boolean IsIncludeExpertAnswer) {
		this.IsIncludeExpertAnswer = IsIncludeExpertAnswer;
	}

	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(DD.getCreatTableSQL(QuestionModel.class));
	}

	/**
	 * Calls DD.dropTable for the class, then onCreate.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DD.dropTable(QuestionModel.class);
		onCreate(db);
	}

	/**
	 * Static, so an instance needs no enclosing QuestionModel.
	 */
	public static class TempQ extends NetResult {
		public Integer RowCount;
		/**
		 * Null, not empty, until assigned.
		 */
		public List<QuestionModel> Questions;
	}
}
