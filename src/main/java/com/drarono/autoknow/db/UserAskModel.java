/*
 * Holds one user question as public fields with getters and setters, and supplies the static table
 * hooks shared by the models in this package. onCreate builds its statement by passing this class
 * to DD.getCreatTableSQL and runs it with execSQL, so every field here shapes that statement.
 * onUpgrade calls DD with the class and then onCreate, never reading the version numbers.
 * SaveDBTime is set when the object is constructed, so it marks creation time rather than storage
 * time.
 */
package com.drarono.autoknow.db;

import android.database.sqlite.SQLiteDatabase;

import com.hans.mydb.annotation.APK;
import com.hans.mydb.annotation.H_TABLE;
import com.hans.mydb.in.DD;

/**
 * The table is named the same as the class.
 */
@H_TABLE(name = "UserAskModel")
public class UserAskModel {
	@APK
	public int Id;
	public String Title;
	public String CreatedTimeStr;
	public int UserId;
	public String UserName;
	/**
	 * CategoryId, TagId, MasterId and SerialId start at 0. SerialId is an int here, while
	 * SeriesModel keeps SerialID as a String, so matching the two requires converting one side.
	 */
	public int CategoryId;
	public int TagId;
	public String TagName;
	public int MasterId;
	public int SerialId;

	/**
	 * ViewsCount, AnswersCount and Status start at 0, and nothing here checks them against the
	 * answers actually stored.
	 */
	public int ViewsCount;
	public int AnswersCount;
	public int Status;
	/**
	 * The boolean flags start false, so a question built without setting them reads as not active
	 * and not signed.
	 */
	public boolean IsActive;
	/**
	 * UpdatedTime and BestAnswerTime are plain Strings; nothing here parses them or checks their
	 * format.
	 */
	public String UpdatedTime;
	public int BestAnswerUpCount;
	public int BestAnswerUserId;
	public String BestAnswerUserName;
	public String BestAnswerTime;
	public String Guid;
	public String UserIp;
	public int Source;
	public boolean IsIncludeExpertAnswer;
	public int AnswerUserType;
	public boolean IsSignCar;
	public boolean IsSignGood;
	/**
	 * Content and ContentHtml are separate fields, and setting one does not update the other.
	 */
	public String Content;
	public String ContentHtml;
	public int BestAnswerId;
	/**
	 * UserInfo, ClientInfo and Photos are single Strings, so any structure inside them must be
	 * packed and unpacked by the caller.
	 */
	public String UserInfo;
	public String ClientInfo;
	public String Photos;
	
	
	/**
	 * The value is taken once at construction, in milliseconds since the epoch, and changes only
	 * through setSaveDBTime.
	 */
	public long SaveDBTime = System.currentTimeMillis();

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getCreatedTimeStr() {
		return CreatedTimeStr;
	}

	public void setCreatedTimeStr(String createdTimeStr) {
		this.CreatedTimeStr = createdTimeStr;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		this.UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public int getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(int categoryId) {
		this.CategoryId = categoryId;
	}

	public int getTagId() {
		return TagId;
	}

	public void setTagId(int tagId) {
		this.TagId = tagId;
	}

	public String getTagName() {
		return TagName;
	}

	public void setTagName(String tagName) {
		this.TagName = tagName;
	}

	public int getMasterId() {
		return MasterId;
	}

	public void setMasterId(int masterId) {
		this.MasterId = masterId;
	}

	public int getSerialId() {
		return SerialId;
	}

	public void setSerialId(int serialId) {
		this.SerialId = serialId;
	}

	public int getViewsCount() {
		return ViewsCount;
	}

	public void setViewsCount(int viewsCount) {
		this.ViewsCount = viewsCount;
	}

	public int getAnswersCount() {
		return AnswersCount;
	}

	public void setAnswersCount(int answersCount) {
		this.AnswersCount = answersCount;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		this.Status = status;
	}

	/**
	 * Accessor names add "is" to field names that already begin with Is, giving isIsActive, so
	 * code that finds accessors by name must use that spelling.
	 */
	public boolean isIsActive() {
		return IsActive;
	}

	public void setIsActive(boolean isActive) {
		this.IsActive = isActive;
	}

	public String getUpdatedTime() {
		return UpdatedTime;
	}

	public void setUpdatedTime(String updatedTime) {
		this.UpdatedTime = updatedTime;
	}

	public int getBestAnswerUpCount() {
		return BestAnswerUpCount;
	}

	public void setBestAnswerUpCount(int bestAnswerUpCount) {
		this.BestAnswerUpCount = bestAnswerUpCount;
	}

	public int getBestAnswerUserId() {
		return BestAnswerUserId;
	}

	public void setBestAnswerUserId(int bestAnswerUserId) {
		this.BestAnswerUserId = bestAnswerUserId;
	}

	public String getBestAnswerUserName() {
		return BestAnswerUserName;
	}

	public void setBestAnswerUserName(String bestAnswerUserName) {
		this.BestAnswerUserName = bestAnswerUserName;
	}

	public String getBestAnswerTime() {
		return BestAnswerTime;
	}

	public void setBestAnswerTime(String bestAnswerTime) {
		this.BestAnswerTime = bestAnswerTime;
	}

	public String getGuid() {
		return Guid;
	}

	public void setGuid(String guid) {
		this.Guid = guid;
	}

	public String getUserIp() {
		return UserIp;
	}

	public void setUserIp(String userIp) {
		this.UserIp = userIp;
	}

	public int getSource() {
		return Source;
	}

	public void setSource(int source) {
		this.Source = source;
	}

	public boolean isIsIncludeExpertAnswer() {
		return IsIncludeExpertAnswer;
	}

	public void setIsIncludeExpertAnswer(boolean isIncludeExpertAnswer) {
		this.IsIncludeExpertAnswer = isIncludeExpertAnswer;
	}

	public int getAnswerUserType() {
		return AnswerUserType;
	}

	public void setAnswerUserType(int answerUserType) {
		this.AnswerUserType = answerUserType;
	}

	public boolean isIsSignCar() {
		return IsSignCar;
	}

	public void setIsSignCar(boolean isSignCar) {
		this.IsSignCar = isSignCar;
	}

	public boolean isIsSignGood() {
		return IsSignGood;
	}

	public void setIsSignGood(boolean isSignGood) {
		this.IsSignGood = isSignGood;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public String getContentHtml() {
		return ContentHtml;
	}

	public void setContentHtml(String contentHtml) {
		this.ContentHtml = contentHtml;
	}

	public int getBestAnswerId() {
		return BestAnswerId;
	}

	public void setBestAnswerId(int bestAnswerId) {
		this.BestAnswerId = bestAnswerId;
	}

	public String getUserInfo() {
		return UserInfo;
	}

	public void setUserInfo(String userInfo) {
		this.UserInfo = userInfo;
	}

	public String getClientInfo() {
		return ClientInfo;
	}

	public void setClientInfo(String clientInfo) {
		this.ClientInfo = clientInfo;
	}

	public String getPhotos() {
		return Photos;
	}

	public void setPhotos(String photos) {
		this.Photos = photos;
	}

	public long getSaveDBTime() {
		return SaveDBTime;
	}

	public void setSaveDBTime(long saveDBTime) {
		this.SaveDBTime = saveDBTime;
	}
	public static  void onCreate(SQLiteDatabase db){
		db.execSQL(DD.getCreatTableSQL(UserAskModel.class));
	}
	/**
	 * Both version arguments are unused, so every upgrade runs the DD call and then onCreate in
	 * that order.
	 */
	public static  void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion){
		DD.dropTable(UserAskModel.class);
		onCreate(db);
	}
}
