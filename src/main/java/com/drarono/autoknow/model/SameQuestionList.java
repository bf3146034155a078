/*
 * Generic BaseDataModel whose public SameQuestionList array list stays null until assigned.
 */
package com.drarono.autoknow.model;

import java.util.ArrayList;

public class SameQuestionList<T> extends BaseDataModel {
	public ArrayList<T> SameQuestionList;
}
