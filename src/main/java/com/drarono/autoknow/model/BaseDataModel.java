/*
 * Base class that contributes a TotalCount to list payloads such as AnsweredQuestionList.
 */
package com.drarono.autoknow.model;

public class BaseDataModel {
	public int TotalCount;
}
