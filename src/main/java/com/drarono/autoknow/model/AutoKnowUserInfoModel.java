/*
 * Public-field user profile with answer, best-answer, question and week counts, plus category and
 * master-brand lists. Both nested classes are inner rather than static, so creating one needs an
 * enclosing instance.
 */
package com.drarono.autoknow.model;

import java.util.ArrayList;

public class AutoKnowUserInfoModel {
	public int AnswerCount;
	public int BestAnswerCount;
	public ArrayList<Category> Category;
	public ArrayList<MasterBrand> MasterBrand;
	public int QuestionCount;
	public String SimpleDescription;
	public String UserAvatar;
	public int UserId;
	public String UserName;
	public int UserType;
	public int WeekCount;

	public class MasterBrand {
		public int Id;
		public String SimpleDescription;
	}

	public class Category {
		public int Id;
		public String SimpleDescription;
	}
}
