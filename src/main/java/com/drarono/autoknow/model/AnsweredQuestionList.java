/*
 * A list payload of any element type, which adds the TotalCount inherited from BaseDataModel.
 */
package com.drarono.autoknow.model;

import java.util.ArrayList;

public class AnsweredQuestionList <T> extends BaseDataModel
{
    public ArrayList<T> AnsweredQuestionList;
}
