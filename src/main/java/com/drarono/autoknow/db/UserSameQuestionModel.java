/*
 * Holds one similar-question entry as public fields with getters and setters, and supplies the
 * same static table hooks as the other models: onCreate executes the SQL built from this class,
 * and onUpgrade calls DD and then onCreate.
 */
package com.drarono.autoknow.db;

import android.database.sqlite.SQLiteDatabase;

import com.hans.mydb.annotation.APK;
import com.hans.mydb.annotation.H_TABLE;
import com.hans.mydb.in.DD;

@H_TABLE(name = "UserSameQuestionModel")
public class UserSameQuestionModel {
	@APK
	public int QuestionId;
	public String Title;
	public int AnswersCount;
	public int QuestionStatus;
	public String CreatedTimeStr;

	/**
	 * Stamped with System.currentTimeMillis() when the object is constructed, so two entries built
	 * apart in time carry different values even with identical content.
	 */
	public long SaveDBTime = System.currentTimeMillis();

	public int getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(int questionId) {
		this.QuestionId = questionId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public int getAnswersCount() {
		return AnswersCount;
	}

	public void setAnswersCount(int answersCount) {
		this.AnswersCount = answersCount;
	}

	public int getQuestionStatus() {
		return QuestionStatus;
	}

	public void setQuestionStatus(int questionStatus) {
		this.QuestionStatus = questionStatus;
	}

	public String getCreatedTimeStr() {
		return CreatedTimeStr;
	}

	public void setCreatedTimeStr(String createdTimeStr) {
		this.CreatedTimeStr = createdTimeStr;
	}

	public long getSaveDBTime() {
		return SaveDBTime;
	}

	public void setSaveDBTime(long saveDBTime) {
		this.SaveDBTime = saveDBTime;
	}

	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(DD.getCreatTableSQL(UserSameQuestionModel.class));
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		DD.dropTable(UserSameQuestionModel.class);
		onCreate(db);
	}
}
