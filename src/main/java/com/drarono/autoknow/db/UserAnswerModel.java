/*
 * Holds one user-answer record as public fields with getters and setters, plus the same static
 * table hooks as the other models: onCreate runs the SQL that DD.getCreatTableSQL builds from this
 * class, and onUpgrade calls DD and then onCreate whatever the versions.
 */
package com.drarono.autoknow.db;

import android.database.sqlite.SQLiteDatabase;

import com.hans.mydb.annotation.APK;
import com.hans.mydb.annotation.H_TABLE;
import com.hans.mydb.in.DD;

@H_TABLE(name = "UserAnswerModel")
public class UserAnswerModel {
	@APK
	public int Id;
	public int AnswerId;
	public boolean IsBestAnswer;
	public String Title;
	public int Status;
	public String CreatedTimeStr;
	public int AnswersCount;
	public int UserId;
	public String UserName;
	
	/**
	 * SaveDBTime is stamped with System.currentTimeMillis() when the object is built. It therefore
	 * records construction time in milliseconds since the epoch, not the moment a row is written,
	 * unless a caller overwrites it through setSaveDBTime.
	 */
	public long SaveDBTime = System.currentTimeMillis();;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		this.Id = id;
	}
	public int getAnswerId() {
		return AnswerId;
	}
	public void setAnswerId(int answerId) {
		this.AnswerId = answerId;
	}
	public boolean isIsBestAnswer() {
		return IsBestAnswer;
	}
	public void setIsBestAnswer(boolean isBestAnswer) {
		this.IsBestAnswer = isBestAnswer;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		this.Status = status;
	}
	public String getCreatedTimeStr() {
		return CreatedTimeStr;
	}
	public void setCreatedTimeStr(String createdTimeStr) {
		this.CreatedTimeStr = createdTimeStr;
	}
	public int getAnswersCount() {
		return AnswersCount;
	}
	public void setAnswersCount(int answersCount) {
		this.AnswersCount = answersCount;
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
	public long getSaveDBTime() {
		return SaveDBTime;
	}
	public void setSaveDBTime(long saveDBTime) {
		this.SaveDBTime = saveDBTime;
	}
	public static  void onCreate(SQLiteDatabase db){
		db.execSQL(DD.getCreatTableSQL(UserAnswerModel.class));
	}
	public static  void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion){
		DD.dropTable(UserAnswerModel.class);
		onCreate(db);
	}
}
