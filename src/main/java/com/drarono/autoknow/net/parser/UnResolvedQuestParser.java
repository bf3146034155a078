/*
 * Parses a paged question list response. The top-level IsSuccess flag gates parsing, the Data
 * object supplies a total count and the question array, and build turns each question object into
 * a NormalQuestModel stamped with that count. Empty input, a false flag or an empty array each
 * return null instead of an empty list. The result list lives in a field that is replaced on each
 * call.
 */
package com.drarono.autoknow.net.parser;

import android.text.TextUtils;

import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnResolvedQuestParser implements JsonParser<ArrayList<NormalQuestModel>> {

	private ArrayList<NormalQuestModel> mUnresolvedList = null;

	@Override
	public ArrayList<NormalQuestModel> parseJsonToResult(String result) throws Exception {

		if (TextUtils.isEmpty(result)) {
			return null;
		}

		JSONObject jsonObj = new JSONObject(result);

		boolean success = jsonObj.getBoolean("IsSuccess");
		if (!success) {
			return null;
		}
		// 获取data，第二层Json
		JSONObject content = jsonObj.getJSONObject("Data");
		// 获取questions，第三层Json
		int RowCount = content.has("RowCount") ? content.getInt("RowCount") : content.getInt("TotalCount");

		JSONArray jsonArray = content.has("Questions") ? content.getJSONArray("Questions") : content
				.getJSONArray("QuestionList");// 这边由于命名不一致，兼容两种变量；
		// 解析问题实体
		mUnresolvedList = new ArrayList<NormalQuestModel>();

		// getJSONArray throws on a missing array, so this check in practice separates a non-empty
		// array from an empty one, which returns null.
		if (jsonArray != null && jsonArray.length() > 0) {
			final int N = jsonArray.length();
			for (int i = 0; i < N; i++) {
				NormalQuestModel info = build(jsonArray.getJSONObject(i));
				info.setRowCount(RowCount);
				if (info != null) {
					mUnresolvedList.add(info);
				}
			}
		} else {
			return null;
		}
		return mUnresolvedList;
	}

	/**
	 * Returns null only for a null object. Otherwise every field is read with opt methods, so
	 * missing keys become empty strings and a missing IsIncludeExpertAnswer becomes false.
	 */
	private NormalQuestModel build(JSONObject jsonObj) {
		NormalQuestModel model = null;
		if (jsonObj == null) {
			return null;
		} else {
			model = new NormalQuestModel();

			// 公用部分
			model.setId(jsonObj.optString("Id"));
			model.setTitle(jsonObj.optString("Title"));
			model.setUpdatetime(jsonObj.optString("CreatedTimeStr"));
			model.setQuestCount(jsonObj.optString("AnswersCount"));
			model.setContent(jsonObj.optString("Content"));
			model.setUserId(jsonObj.optString("UserId"));
			model.setAuthor(jsonObj.optString("UserName"));
			model.setCategoryId(jsonObj.optString("CategoryId"));
			model.setmMastrId(jsonObj.optString("MasterId"));
			model.setStatus(jsonObj.optString("Status"));
			model.setBestAnswerUpCount(jsonObj.optString("BestAnswerUpCount"));
			model.setIsIncludeExpertAnswer(jsonObj.optBoolean("IsIncludeExpertAnswer"));
		}

		return model;
	}

}
