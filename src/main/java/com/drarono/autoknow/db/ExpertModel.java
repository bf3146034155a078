/*
 * Plain holder for an expert user's profile and question and answer counts, with category and
 * master-brand entries each given as a Name and Id pair.
 */
package com.drarono.autoknow.db;

import java.util.ArrayList;

/**
 * <达人model>
 */
public class ExpertModel {
	public int UserId;

	public String UserName;

	public int UserType;

	public ArrayList<Model> Category;

	public ArrayList<Model> MasterBrand;

	public String UserAvatar;

	public String SimpleDescription;

	public int WeekCount;

	public int QuestionCount;

	public int AnswerCount;

	public int BestAnswerCount;

	public class Model {
		public String Name;
		public int Id;
	}
}
