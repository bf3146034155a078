/*
 * Builds one question page from three optional arrays: "QuestionDetial" sets the question itself,
 * "QuestionAdded" adds follow-up text and "QuestionAnswer" supplies the answers. A separate helper
 * fills each part into the shared QuestDetialModel, and a null response returns the model with
 * nothing set.
 */
package com.drarono.autoknow.net.parser;

import android.text.TextUtils;

import com.drarono.autoknow.model.AppendQuestModel;
import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.model.QuestDetialModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestDetialParser implements JsonParser<QuestDetialModel> {

	@Override
	public QuestDetialModel parseJsonToResult(String jsonString)
			throws Exception {
		
		QuestDetialModel mModel = new QuestDetialModel();
		if (jsonString != null) {
			JSONObject object = new JSONObject(jsonString);
			// 问题列表
			JSONArray detialArray = object.optJSONArray("QuestionDetial");
			if(detialArray != null && detialArray.length() > 0){
				parserQuestionDetial(mModel, detialArray);
			}
			JSONArray appendArray = object.optJSONArray("QuestionAdded");
			if(appendArray != null && appendArray.length() >0){
				parserAppendQuestion(mModel, appendArray);
			}
			// Unlike the other two arrays, an empty answer array is still passed on, so the model
			// gets an empty list; a missing key leaves the list unset.
			JSONArray answerArray = object.optJSONArray("QuestionAnswer");
			if(answerArray != null){
				parserNormalQuest(mModel, answerArray);
			}
		}
		return mModel;
	}

	private void parserAppendQuestion(QuestDetialModel mModel,
			JSONArray appendArray) {
		int length = appendArray.length();
		// Reading stops at the first element that is not an object, so any follow-ups after it are
		// dropped.
		for(int i=0;i<length;i++){
			JSONObject obj = appendArray.optJSONObject(i);
			if(obj == null){
				break;
			}
			AppendQuestModel appendQuest = new AppendQuestModel(obj.optString("AppendContent"), obj.optString("AppendTime"));
			mModel.addAppendQuest(appendQuest);
		}
	}

	private void parserNormalQuest(QuestDetialModel mModel,
			JSONArray answerArray) {
		int size = answerArray.length();
		LinkedList<NormalQuestModel> mList = new LinkedList<NormalQuestModel>();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = answerArray.optJSONObject(i);
			NormalQuestModel questModel = new NormalQuestModel();
			questModel.setImageUrl(jsonObject.optString("imagehtml"));
			questModel.setTitle(jsonObject.optString("Content"));
			questModel.setUpdatetime(jsonObject.optString("CreatedTime"));
			questModel.setUserName(jsonObject.optString("UserName"));
			questModel.setIsGood(jsonObject.optString("IsBestAnswer"));
			questModel.setId(jsonObject.optString("Id"));
			questModel.setUserId(jsonObject.optString("UserId"));
			// Best answers are moved to the front: answers A, B (best), C become B, A, C. With
			// several best answers, the later one ends up first.
			if (TextUtils.equals(jsonObject.optString("IsBestAnswer"), "true")) {
				mList.add(0, questModel);
			} else {
				mList.add(questModel);
			}
		}
		mModel.setmList(mList);
	}

	private void parserQuestionDetial(QuestDetialModel model,
			JSONArray detialArray) {
		int length = detialArray.length() ;
		// Every object in the array overwrites the same fields, so the last one wins;
		// "ComtentImage" is the key read for the content image.
		for(int i = 0; i< length; i++){
			JSONObject detailObj = detialArray.optJSONObject(i);
			if(detailObj != null){
				model.setmId(detailObj.optString("Id"));
				model.setmTitle(detailObj.optString("Title"));
				model.setmContent(detailObj.optString("Content"));
				model.setmContentImage(detailObj.optString("ComtentImage"));
				model.setmUserId(detailObj.optString("UserId"));
				model.setmUserName(detailObj.optString("UserName"));
				model.setmCreateTime(detailObj.optString("CreatedTime"));
				model.setmStatus(detailObj.optString("Status"));
			}
		}
		
	}

}
