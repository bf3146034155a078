/*
 * Holds one question with its follow-ups and answers, and as a NetResult it also carries the
 * status fields and a Data string. Answers arrive in two lists, expert and ordinary, and
 * getAllAnswer merges them into a new list with expert ones first. Both image lookups pass the
 * stored HTML to ToolBox.getImgStr and take its first match.
 */
package com.drarono.autoknow.commonview.model;

import com.drarono.autoknow.utils.ToolBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionDetail extends NetResult implements Serializable {

	/**
	 * 序列ID
	 */
	private static final long serialVersionUID = 7130836765590758255L;
	/**
	 * 问题 id
	 */
	public String Id;
	public String Title;
	public String Content;
	public String ContentHtml;
	public String UserId;
	public String UserName;
	public int Status;
	public int AnswersCount;
	public String BestAnswerId;
	public String CreatedTimeStr;
	public boolean IsSameQuestion;
	/**
	 * 回答数 含专业回答和普通回答
	 */
	public int TotalAnswerCount;
	/**
	 * 最佳回答
	 */
	public Answer BestAnswer;
	public List<Identity> identities;
	public List<Append> AppendList;
	public List<Answer> AnswerList;
	/**
	 * 回复 或 专业回复
	 */
	public List<Answer> ExpertAnswerList;

	public String getmContent() {
		return this.Content;
	}

	/**
	 * Returns null when the HTML yields a null or empty list, otherwise the first extracted entry.
	 */
	public String getmContentImage() {
		List<String> pics = ToolBox.getImgStr(ContentHtml);
		if (null == pics || pics.isEmpty()) {
			return null;
		}
		return pics.get(0);
	}

	/**
	 * Builds a fresh list on each call, so changing it leaves the fields alone; with two expert
	 * and three ordinary answers it holds five, the expert ones at indices 0 and 1. Lists that
	 * ToolBox.isEmpty reports empty are skipped.
	 */
	public List<Answer> getAllAnswer() {
		List<Answer> data = new ArrayList<Answer>();
		if (!ToolBox.isEmpty(ExpertAnswerList)) {
			data.addAll(ExpertAnswerList);
		}
		if (!ToolBox.isEmpty(AnswerList)) {
			data.addAll(AnswerList);
		}
		return data;
	}

	/**
	 * Leaves out ContentHtml and identities.
	 */
	@Override
	public String toString() {
		return "QuestionDetail [Id=" + Id + ", Title=" + Title + ", Content=" + Content + ", UserId=" + UserId
				+ ", UserName=" + UserName + ", Status=" + Status + ", AnswersCount=" + AnswersCount
				+ ", BestAnswerId=" + BestAnswerId + ", CreatedTimeStr=" + CreatedTimeStr + ", IsSameQuestion="
				+ IsSameQuestion + ", TotalAnswerCount=" + TotalAnswerCount + ", BestAnswer=" + BestAnswer
				+ ", AppendList=" + AppendList + ", AnswerList=" + AnswerList + ", ExpertAnswerList="
				+ ExpertAnswerList + "]";
	}

	/**
	 * 回复
	 * 
	 */
	public static class Answer implements Serializable {
		private static final long serialVersionUID = 6269257451133291404L;
		public String Id;
		public String QuestionId;
		public String Content;
		public String ContentHtml;
		public String CreatedTimeStr;
		public String UserId;
		public String UserName;
		public String UserType;
		public boolean IsActive;
		/**
		 * Kept as a string, unlike the boolean IsActive.
		 */
		public String IsBestAnswer;

		/**
		 * Same rule as getmContentImage: null when ContentHtml yields no image, else the first one
		 * found.
		 */
		public String getImageUrl() {
			List<String> pics = ToolBox.getImgStr(ContentHtml);
			if (null == pics || pics.isEmpty()) {
				return null;
			}
			return pics.get(0);
		}

		@Override
		public String toString() {
			return "Answer [Id=" + Id + ", QuestionId=" + QuestionId + ", Content=" + Content + ", ContentHtml="
					+ ContentHtml + ", CreatedTimeStr=" + CreatedTimeStr + ", UserId=" + UserId + ", UserName="
					+ UserName + ", UserType=" + UserType + ", IsActive=" + IsActive + ", IsBestAnswer=" + IsBestAnswer
					+ "]";
		}

	}

	/**
	 * 追问
	 * 
	 */
	public static class Append implements Serializable {
		private static final long serialVersionUID = -8099113575752528751L;
		public String Id;
		public String QuestionId;
		public String AppendContent;
		public String CreatedTimeStr;

		@Override
		public String toString() {
			return "Append [Id=" + Id + ", QuestionId=" + QuestionId + ", AppendContent=" + AppendContent
					+ ", CreatedTimeStr=" + CreatedTimeStr + "]";
		}
	}

}
