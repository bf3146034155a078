/*
 * Builds request addresses and form bodies for the question-and-answer service, sends them through
 * NetworkHelper, and returns whatever the supplied parser builds from the response. Every public
 * method is a stateless static call. Each one takes a CancelableHttpTask and assembles either a
 * hand-built query string or a TreeMap that AutoUrlUtil turns into a query or body. It then calls
 * doGet or doPost with a parser matched to that response shape. Lists are always requested twenty
 * items per page. Only answerQuest goes through the private add and MD5Sign helpers, which encode
 * each value and append a sign parameter before sending.
 */
package com.drarono.autoknow.net.api;

import android.text.TextUtils;

import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.db.UserAnswerModel;
import com.drarono.autoknow.db.UserAskModel;
import com.drarono.autoknow.db.UserSameQuestionModel;
import com.drarono.autoknow.model.AnsweredQuestionList;
import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.model.QuesTypeModel;
import com.drarono.autoknow.model.QuestDetialModel;
import com.drarono.autoknow.model.QuestSortModel;
import com.drarono.autoknow.model.QuestionList;
import com.drarono.autoknow.model.SameQuestionList;
import com.drarono.autoknow.net.http.CancelableHttpTask;
import com.drarono.autoknow.net.http.ContextUtils;
import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.net.http.NetworkHelper;
import com.drarono.autoknow.net.parser.AnswerParser;
import com.drarono.autoknow.net.parser.NormalQuestParser;
import com.drarono.autoknow.net.parser.QuestBySeriesParser;
import com.drarono.autoknow.net.parser.QuestDetialParser;
import com.drarono.autoknow.net.parser.QuestSortParser;
import com.drarono.autoknow.net.parser.QuestTypeParser;
import com.drarono.autoknow.net.parser.UnResolvedQuestParser;
import com.drarono.autoknow.net.parser.UserAnswerQuestionParser;
import com.drarono.autoknow.net.parser.UserAskQuestionParser;
import com.drarono.autoknow.net.parser.UserMessageParser;
import com.drarono.autoknow.net.parser.UserSameQuestionParser;
import com.drarono.autoknow.utils.AutoUrlUtil;
import com.drarono.autoknow.utils.MD5;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.UserInfoPreferenceUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class QuestAPI {
	/**
	 * Relative paths like this one are appended by each method after a base address built inline.
	 * Constants holding a full address are passed to AutoUrlUtil or NetworkHelper as they stand.
	 */
	private static final String QUEST_TYPE = "piece.ashx?name=askdir";
	
	/**
	 * Shared by getQuestByType and getQuestBySeries. Each method appends its own first parameter
	 * right after the trailing question mark.
	 */
	private static final String QUEST_BY_TYPE = "asklist.ashx?";
	
	private static final String QUEST_UN_RESOLVED = "http://ask-api.example/app/question/getlist.json";
	
	/**
	 * getUserMessage appends the stored token directly after this text, without encoding it.
	 */
	private static final String QUEST_MY_MESSASGE = "askuser.ashx?op=mymessage&token=";
	
	/**
	 * getQuestDetial appends the question id straight after the equals sign, then its paging
	 * parameters.
	 */
	private static final String QUEST_DETIAL = "askdetail.ashx?questionID=";
	
	private static final String QUEST_SERIES = "asklist.ashx?";
	
	/**
	 * answerQuest appends its signed query string, which begins with a question mark, directly
	 * after this path.
	 */
	private static final String QUEST_REPLY = "askop.ashx";
	
	private static final String QUEST_SEND = "http://ask-api.example/app/question/addquestion.json";
	
	/**
	 * getQuestType appends the encoded question text and then a format flag.
	 */
	private static final String QUEST_SERACH = "http://ask-robot.example/api/autoreply?message=";
	
	private static final String QUEST_ASK_ME = "http://ask-api.example/app/ExpertQuestion/GetExpertQuestionList.json";
	
	private static final String QUEST_SET_BEST = "http://ask-api.example/app/Answer/SetBestAnswer.json";
	
	/**
	 * getIsUseful appends the numeric type id, so only typeid varies while score stays at 1.
	 */
	private static final String IS_USEFUL_QUEST = "askrobot.ashx?score=1&typeid=";
	
	/**
	 * getNormalQuest appends message, format, page and length after the trailing question mark.
	 */
	public static final String QUEST_NORMAL = "http://ask-robot.example/api/askapi/getrelatedquestions/?";
	
	public static final String SAME_QUESTION_LIST = "http://ask-api.example/app/SameQuestion/GetSameQuestionList.json";
	
	private static final String USER_ANSWER = "http://ask-api.example/app/Question/GetUserAnswerQuestionList.json";
	
	private static final String USER_ASK = "http://ask-api.example/app/Question/GetUserQuestionList.json";
	
	/**
	 * USER_ASK and USER_SAME_ASK hold the same address, so both branches of getUserAskQuestion
	 * request the same endpoint.
	 */
	private static final String USER_SAME_ASK = "http://ask-api.example/app/Question/GetUserQuestionList.json";
	
	/**
	 * The question text is URL-encoded by NetworkHelper.encode before being appended. For quest
	 * "oil", the query ends with message=oil&format=json, and QuestTypeParser builds the result.
	 */
	public static final QuesTypeModel getQuestType(CancelableHttpTask task,String quest)throws Exception{		
		StringBuilder builder =new StringBuilder(QUEST_SERACH);
		builder.append(NetworkHelper.encode(quest));
		builder.append("&format=json");
		return NetworkHelper.doGet(task, builder.toString(), new QuestTypeParser());
	}	
	
	/**
	 * page is passed through as given, with length fixed at 20, so consecutive page values step
	 * through related questions twenty at a time.
	 */
	public static final ArrayList<NormalQuestModel> getNormalQuest(CancelableHttpTask task,String quest,int page)throws Exception{
		StringBuilder builder =new StringBuilder(QUEST_NORMAL);
		builder.append("message=").append(NetworkHelper.encode(quest));
		builder.append("&format=json");
		builder.append("&page=").append(page);
		builder.append("&length=").append(20);
		return NetworkHelper.doGet(task, builder.toString(), new NormalQuestParser());
	}	
	
	public static final AnsweredQuestionList<UserAnswerModel> getUserAnswerQuestion(CancelableHttpTask task,int userId,int index) throws Exception{
		// A TreeMap keeps its keys sorted. AutoUrlUtil therefore always receives pageindex,
		// pagesize and userid in that order, whatever order they are put in.
		TreeMap<String,String> map = new TreeMap<String,String>();
		map.put("userid",String.valueOf(userId));
		map.put("pageindex",String.valueOf(index));	
		map.put("pagesize",String.valueOf(20));
		String url = AutoUrlUtil.getUrlString(USER_ANSWER, map);
		JsonParser<AnsweredQuestionList<UserAnswerModel>> parser = new UserAnswerQuestionParser();
		return NetworkHelper.doGet(task, url, parser);
	}
	
	public static final QuestionList<UserAskModel> getUserAskQuestion(CancelableHttpTask task,String user,int userId,int index) throws Exception{
		TreeMap<String,String> map = new TreeMap<String,String>();
		map.put("userid",String.valueOf(userId));
		map.put("pageindex",String.valueOf(index));	
		map.put("pagesize",String.valueOf(20));
		String url = null;
		JsonParser<QuestionList<UserAskModel>> parser = null;
		// TextUtils.equals returns false for a null user, so null falls into the else branch. Both
		// branches use UserAskQuestionParser and differ only in the address constant.
		if(TextUtils.equals(user,"myquestion")){
			url = AutoUrlUtil.getUrlString(USER_ASK, map);
			parser = new UserAskQuestionParser();
		}else{
			url = AutoUrlUtil.getUrlString(USER_SAME_ASK, map);
			parser = new UserAskQuestionParser();
		}
		return NetworkHelper.doGet(task, url, parser);
	}
	
	public static final SameQuestionList<UserSameQuestionModel> getUserSameQuestion(CancelableHttpTask task,int userId,int index) throws Exception{
		TreeMap<String,String> map = new TreeMap<String,String>();
		map.put("userid",String.valueOf(userId));
		map.put("pageindex",String.valueOf(index));	
		map.put("pagesize",String.valueOf(20));
		String url = AutoUrlUtil.getUrlString(SAME_QUESTION_LIST, map);
		JsonParser<SameQuestionList<UserSameQuestionModel>> parser = new UserSameQuestionParser();
		return NetworkHelper.doGet(task, url, parser);
	}
	
	/**
	 * Builds the query by hand rather than through AutoUrlUtil. categoryId and pageIndex are
	 * appended as given, with a fixed page size of 20.
	 */
	public static final ArrayList<NormalQuestModel> getQuestByType(CancelableHttpTask task,int pageIndex,String categoryId) throws Exception{
		StringBuffer builder = new StringBuffer("http://app-api.example/webapi/");
		builder.append(QUEST_BY_TYPE);
		builder.append("CategoryId=").append(categoryId);
		builder.append("&PageIndex=").append(pageIndex);
		builder.append("&PageSize=").append(20);
		ArrayList<NormalQuestModel> result = NetworkHelper.doGet(task, builder.toString(), new QuestBySeriesParser());
		return result;
	}
	
	public static ArrayList<QuestSortModel> getQuestSort(CancelableHttpTask task) throws Exception{
		StringBuilder builder = new StringBuilder("http://app-api.example/webapi/");
		builder.append(QUEST_TYPE);
		ArrayList<QuestSortModel> model = NetworkHelper.doGet(task, builder.toString(), new QuestSortParser());
		return model;
	}
	
	/**
	 * Shares QUEST_BY_TYPE and QuestBySeriesParser with getQuestByType but also sends serialId.
	 * The values are appended without encoding, and CategoryId goes last.
	 */
	public static ArrayList<NormalQuestModel> getQuestBySeries(CancelableHttpTask task,String serialId,int pageIndex,int categoryId) throws Exception{
		StringBuilder sb = new StringBuilder("http://app-api.example/webapi/");
		sb.append(QUEST_BY_TYPE);
		sb.append("&serialid=").append(serialId);
		sb.append("&PageIndex=").append(pageIndex);
		sb.append("&PageSize=").append(20);
		sb.append("&CategoryId=").append(categoryId);
		ArrayList<NormalQuestModel> model = NetworkHelper.doGet(task, sb.toString(),  new QuestBySeriesParser());
		return model;
	}
	
	/**
	 * Returns one page of the detail response for questionId. pageIndex and the fixed page size of
	 * 20 select which slice is returned.
	 */
	public static QuestDetialModel getQuestDetial(CancelableHttpTask task,String questionId,int pageIndex) throws Exception{
		StringBuilder sb = new StringBuilder("http://app-api.example/webapi/");
		sb.append(QUEST_DETIAL);
		sb.append(questionId);
		sb.append("&PageIndex=").append(pageIndex);
		sb.append("&PageSize=").append(20);
		QuestDetialModel model=NetworkHelper.doGet(task, sb.toString(), new QuestDetialParser());
		return model;
	}
	
	/**
	 * Sends a POST. The address goes through AutoUrlUtil with no parameters, and the sorted map
	 * becomes the request body. ProductId 29 and the app version read from the application
	 * instance are always sent along with the caller's ids and names.
	 */
	public static Map<?, ?> getResult(CancelableHttpTask task,String questionId,String answerId,String userId,String userName,String opUserName)throws Exception{
		TreeMap<String,String> map = new TreeMap<String,String>();
		map.put("questionId",questionId);
		map.put("answerId",answerId);
		map.put("userId",userId);
		map.put("userName",userName);
		map.put("opUserName",opUserName);
		map.put("ProductId", "29");
		map.put("AppVersion", ToolBox.getVersionName(AutoKnowApplication.getInstance()));
		String url = AutoUrlUtil.getUrlString(QUEST_SET_BEST);
		String param=AutoUrlUtil.getParameters(map);
		return NetworkHelper.doPost(task, url, param, new AnswerParser());
	}
	
	/**
	 * This is the only call that builds its query through add, so every value is URL-encoded and a
	 * null or empty value becomes an empty parameter. The finished query is then signed by MD5Sign
	 * and sent as a GET.
	 */
	public static Map<?, ?> answerQuest(CancelableHttpTask task,String token,String questionId,String content)throws Exception{
		StringBuilder hpost = new StringBuilder("?op=answer");
		add(hpost, "&token=", token);
		add(hpost, "&QuestionID=", questionId);
		add(hpost, "&content=", content);
		add(hpost, "&proid=", "29");
		add(hpost, "&appVer=", ContextUtils.getAppVersion());
		// Adding the current time in milliseconds as r makes each query, and therefore each sign
		// value, differ between calls.
		add(hpost, "&r=", System.currentTimeMillis() + "");
		
		// Signing has to follow every add call, because the digest covers exactly the encoded text
		// built so far. Any parameter appended after this point would sit outside the signed text.
		StringBuilder sb = new StringBuilder(MD5Sign(hpost.toString()));
		StringBuilder url = new StringBuilder("http://app-api.example/webapi/");
		url.append(QUEST_REPLY).append(sb);
		return NetworkHelper.doGet(task, url.toString() , new AnswerParser());
	}
	
	/**
	 * Posts a new question. Title holds at most the first 30 characters of content. For a
	 * 45-character content, Title gets characters 0 to 29 and Content all 45. A 12-character
	 * content is used whole for both. content must not be null, since its length is read first.
	 */
	public static Map<?, ?> add(CancelableHttpTask task, String content,String imagePath,String appver, String masterId, String seriestId,String expertId) throws Exception {
		TreeMap<String, String> map = new TreeMap<String, String>();
		if(content.length()>=30)
		{
			map.put("Title", content.substring(0, 30));
		}
		else
		{
			map.put("Title", content);
		}
		map.put("Content", content);
		// The user id and name are read from stored preferences at call time rather than passed in
		// by the caller.
		map.put("UserId", UserInfoPreferenceUtil.getUserId());
		map.put("UserName", UserInfoPreferenceUtil.getUserName());
		// UserIp is always sent empty, and CategoryId is fixed at 5 regardless of the caller's
		// arguments.
		map.put("UserIp", "");
		map.put("ImageUrl", imagePath);
		map.put("ProductId", "29");
		map.put("AppVersion", appver);
		map.put("CategoryId", "5");
		map.put("MasterId", masterId);
		map.put("SerialId", seriestId);
		map.put("ExpertId",expertId);
		String url = AutoUrlUtil.getUrlString(QUEST_SEND);
		String param = AutoUrlUtil.getParameters(map);
		Map<?, ?> m = NetworkHelper.doPost(task, url, param, new AnswerParser());
		return m;
	}
	
	/**
	 * Requests page pageIndex of questions with state 1 across category 0, parsed by
	 * UnResolvedQuestParser.
	 */
	public static ArrayList<NormalQuestModel> getUnresolvedQuest(CancelableHttpTask task,int pageIndex) throws Exception{
		TreeMap<String, String> paramMap = new TreeMap<String, String>();
		paramMap.put("pagesize", String.valueOf(20));	
		paramMap.put("pageindex", String.valueOf(pageIndex));	
		paramMap.put("state", "1");	
		paramMap.put("categoryid", "0");	
		String url = AutoUrlUtil.getUrlString(QUEST_UN_RESOLVED,paramMap);
		ArrayList<NormalQuestModel> models = NetworkHelper.doGet(task, url, new UnResolvedQuestParser());
		return models;
	}
	
	/**
	 * Same request as getUnresolvedQuest except that state is 3 instead of 1.
	 */
	public static ArrayList<NormalQuestModel> getBrokeZeroQuest(CancelableHttpTask task,int pageIndex) throws Exception{
		TreeMap<String, String> paramMap = new TreeMap<String, String>();
		paramMap.put("pagesize", String.valueOf(20));	
		paramMap.put("pageindex", String.valueOf(pageIndex));	
		paramMap.put("state", "3");	
		paramMap.put("categoryid", "0");	
		String url = AutoUrlUtil.getUrlString(QUEST_UN_RESOLVED,paramMap);
		ArrayList<NormalQuestModel> models = NetworkHelper.doGet(task, url, new UnResolvedQuestParser());
		return models;
	}
	
	/**
	 * Sends expertQuestionType 2 to the expert endpoint. getSystemRecommendQuestion sends 1 to the
	 * same endpoint with the same paging and parser, so the type value is the only difference.
	 */
	public static ArrayList<NormalQuestModel> getAskMeQuestion(CancelableHttpTask task,int userId,int pageIndex) throws Exception{
		TreeMap<String, String> paramMap = new TreeMap<String, String>();
		paramMap.put("userid",String.valueOf(userId));
		paramMap.put("pageindex", String.valueOf(pageIndex));	
		paramMap.put("pagesize", String.valueOf(20));
		paramMap.put("expertQuestionType", "2");
		String url = AutoUrlUtil.getUrlString(QUEST_ASK_ME,paramMap);
		ArrayList<NormalQuestModel> models = NetworkHelper.doGet(task, url, new UnResolvedQuestParser());
		return models;
	}
	
	public static ArrayList<NormalQuestModel> getSystemRecommendQuestion(CancelableHttpTask task,int userId,int pageIndex) throws Exception{
		TreeMap<String, String> paramMap = new TreeMap<String, String>();
		paramMap.put("userid", String.valueOf(userId));
		paramMap.put("pageindex", String.valueOf(pageIndex));	
		paramMap.put("pagesize", String.valueOf(20));	
		paramMap.put("expertQuestionType", "1");
		String url = AutoUrlUtil.getUrlString(QUEST_ASK_ME,paramMap);
		ArrayList<NormalQuestModel> models = NetworkHelper.doGet(task, url, new UnResolvedQuestParser());
		return models;
	}
	
	/**
	 * Reads the stored user token when called and appends it unencoded after QUEST_MY_MESSASGE,
	 * followed by the paging parameters.
	 */
	public static ArrayList<NormalQuestModel> getUserMessage(CancelableHttpTask task,int pageIndex) throws Exception{
		StringBuilder sb = new StringBuilder("http://app-api.example/webapi/");
		sb.append(QUEST_MY_MESSASGE);
		sb.append(UserInfoPreferenceUtil.getUserToken());
		sb.append("&PageIndex=").append(pageIndex);
		sb.append("&PageSize=").append(20);
		ArrayList<NormalQuestModel> models = NetworkHelper.doGet(task, sb.toString(), new UserMessageParser());
		return models;
	}
	
	public static Map<?, ?> getIsUseful(CancelableHttpTask task,int typeId) throws Exception{
		StringBuilder sb = new StringBuilder("http://app-api.example/webapi/");
		sb.append(IS_USEFUL_QUEST);
		sb.append(typeId);
		// AnswerParser turns the reply into a generic map, the same parser used for the answer,
		// best-answer and add calls.
		Map<?, ?> map = NetworkHelper.doGet(task,sb.toString(), new AnswerParser());
		return map;
	}
	
	// Appends "&sign=" with the MD5 of the parameters followed by the shared signing key.
	private static String MD5Sign(String hPost) {
		StringBuilder new_hPost = new StringBuilder(hPost);
		// The digest input is the query text followed by the key. Reordering the add calls in
		// answerQuest, or changing how values are encoded, therefore changes the resulting sign
		// value.
		String encrypt_str = MD5.getMD5(new_hPost.toString() + "YOUR_ASK_SIGN_KEY");

		StringBuilder after_sign_hPost = new StringBuilder(new_hPost.toString());
		after_sign_hPost.append("&sign=").append(encrypt_str);

		return after_sign_hPost.toString();
	}
	
	/**
	 * Used only by answerQuest. A null or empty str is replaced by an empty string before
	 * encoding, so the flag is always appended. For example, a null token still yields "&token="
	 * with nothing after it.
	 */
	private static void add(StringBuilder builder, String flag, String str) {
		if (TextUtils.isEmpty(str))
			str = "";
		builder.append(flag).append(NetworkHelper.encode(str));
	}
}
