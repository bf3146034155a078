/*
 * Builds request URLs for the car Q&A and car-data web services and turns their JSON replies into
 * model objects. Most methods call NET.getSync or NET.postSync directly, so they block the caller
 * until the reply arrives. getQuestions queues its work on BackThreadPool and reports through
 * EventBus, while the hot-car, series and search calls hand a NetResponse to N.getAsync. Replies
 * that wrap their payload in a Data field go through build, which also copies ErrorCode,
 * ErrorMessage and IsSuccess onto the parsed object. doGetQuestionDetail chains into getIdentitys
 * to fetch profiles for the users it collects.
 */
package com.drarono.autoknow.net.api;

import android.net.Uri;
import android.text.TextUtils;

import cn.safetrip.edog.net.NET;
import cn.safetrip.edog.net.NetException;
import cn.safetrip.edog.net.NetResponse;
import cn.safetrip.edog.net.RequestParams;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hans.mydb.in.DD;
import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.commonview.model.Identity;
import com.drarono.autoknow.commonview.model.NR;
import com.drarono.autoknow.commonview.model.NetResult;
import com.drarono.autoknow.commonview.model.QuestionDetail;
import com.drarono.autoknow.commonview.model.ZhuiWen;
import com.drarono.autoknow.db.ApplyCity;
import com.drarono.autoknow.db.ApplyNum;
import com.drarono.autoknow.db.QuestionModel;
import com.drarono.autoknow.net.http.N;
import com.drarono.autoknow.tools.fragment.ApplyNumberFragment;
import com.drarono.autoknow.utils.AutoUrlUtil;
import com.drarono.autoknow.utils.BackThreadPool;
import com.drarono.autoknow.utils.ToolBox;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class APIS {
	public static final String BASE_URL = "http://api.carapp.example/webapi/";
	public static final String TEST_USL = "http://api.carask.example/app/";

	public static final String QUERY_URL = BASE_URL + "query.ashx";

	public static final String PIECE_URL = BASE_URL + "piece.ashx";

	public static final int DEFAULT_PAGESIZE = 20;

	public static final String URL_GET_HOT_CAR = PIECE_URL + "?names=hotcar2013";
	/**
	 * getSeriesDetail and getSeriesPics append the serial id right after the trailing '=' without
	 * encoding it, so these constants must keep ending in that parameter.
	 */
	public static final String URL_GET_SERIES_DETAIL = QUERY_URL + "?queryid=7&serialid=";
	public static final String URL_GET_SERIOUS_PIC = QUERY_URL + "?queryid=32&serialid=";
	public static final String URL_SEARCH_CAR_KEY = "http://203.0.113.10/sugforapp.php?en=utf-8&k=";

	public static final String URL_CAR_MASTERS = TEST_USL + "brand/getmasterlist.json";

	//获取车的问题列表
	public static final String URL_GET_QUESTIONS = TEST_USL + "question/getlist.json";

	//获取问题详情
	public static final String URL_QUESTION_DETAIL = TEST_USL + "Question/GetQuestionDetail.json";

	//根据用户ID列表获取用户内容
	public static final String URL_GET_IDENTITYS = TEST_USL + "user/GetExperts.json";

	//addAnswer
	public static final String URL_ANSWER = TEST_USL + "Answer/AddAnswer.json";
	//append answer
	public static final String URL_APPEND_ZHUIWEN = TEST_USL + "replyanswer/Addreplyanswer.json";

	//同问
	public static final String URL_TONGWEN = TEST_USL + "SameQuestion/AddSameQuestion.json";

	public static final String URL_ZHUIWEN_DETAIL = TEST_USL + "replyanswer/getlist.json";
	//获取上牌城市
	public static final String URL_APPLY_NUMBER_CITY_LIST = BASE_URL + "carnumber.ashx?op=citylist";
	//检测象牌的网址
	public static final String URL_CHECK_APPLY_NUMBER = BASE_URL + "carnumber.ashx?";

	/**
	 * 查询可上牌的城市
	 *
	 * @return “可上牌的市”列表
	 * @throws NetException
	 * @throws com.google.gson.JsonSyntaxException
	 */
	public static List<ApplyCity> getApplyCitys2() throws NetException,
			JsonSyntaxException {
		// The reply must be a bare JSON array; the anonymous TypeToken keeps the ApplyCity element
		// type that erasure would otherwise lose, so Gson builds ApplyCity objects rather than
		// generic maps.
		String result = NET.getSync(URL_APPLY_NUMBER_CITY_LIST, null);
		Gson gson = new Gson();

		List<ApplyCity> netdata = gson.fromJson(result, new TypeToken<List<ApplyCity>>() {
		}.getType());
		return netdata;
	}

	/**
	 * Gson target for the masters reply; field names must match the JSON keys exactly, case
	 * included, because Gson maps by name.
	 */
	public static class TempMaster extends NR {
		public List<MasterType> Data;
	}

	public static class MasterType{
		/**
		 * The trailing comments show sample values from a reply.
		 */
		public String CoverPhoto;//"/Content/images/default-user-icon.png",
		public String Id;//"10132",
		public String Name;//"测试2",
		public String Spell;//"",
		public String EnglishName;//"",
		public int QuestionCount;//0,
		public String AllSpell;//"cesi"
	}

	//获取热门车型
	public static void getHotCar(final NetResponse response) {
		N.getAsync(URL_GET_HOT_CAR, null, response, URL_GET_HOT_CAR);
	}

	/**
	 * Always returns null. The parsed page arrives later as a QuestionEvent carrying mode and
	 * CategoryId, so subscribers can match it to their request. An empty serialid posts no event
	 * at all.
	 */
	public static ParsedEvent.QuestionEvent getQuestions(String serialid, final int PageIndex, final int PageSize, final int CategoryId, final int mode) {

		if (!TextUtils.isEmpty(serialid)) {
			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("serialid", serialid);
			queryParams.put("pageindex", PageIndex + "");
			queryParams.put("pagesize", PageSize + "");
			queryParams.put("categoryid", CategoryId + "");
			// state is always sent as "0"; callers cannot choose it.
			queryParams.put("state", "0");
			final String url = AutoUrlUtil.getUrlString(URL_GET_QUESTIONS, queryParams);
			BackThreadPool.post(new Runnable() {
				@Override
				public void run() {
					// Starts as "" so a NetException thrown before assignment reports an empty
					// body.
					String content = "";
					try {
						content = NET.getSync(url, null);
						// build returns null when the body is not a JSON object; that null, a
						// false IsSuccess or missing Questions all take the failure branch, which
						// wraps the raw body in an IOException.
						QuestionModel.TempQ tempQ = build(content, QuestionModel.TempQ.class);
						if (tempQ != null && tempQ.IsSuccess && tempQ.Questions != null) {
							List<QuestionModel> data = tempQ.Questions;
							// DD.replaceOrPopup runs before the success event is posted, so it has
							// finished by the time subscribers are called.
							DD.replaceOrPopup(data, true);
							EventBus.getDefault().post(new ParsedEvent.QuestionEvent(mode, CategoryId).success(data));

						} else {
							EventBus.getDefault().post(new ParsedEvent.QuestionEvent(mode, CategoryId).failed(new IOException(content), content));
						}
					} catch (NetException e) {
						e.printStackTrace();
						EventBus.getDefault().post(new ParsedEvent.QuestionEvent(mode, CategoryId).failed(e, content));
					}
				}
			}, null);

		}

		return null;
	}

	/**
	 * Joins the non-empty ids with commas, e.g. {"12", "", "34"} gives userids=12,34 in either
	 * order, since a Set has no fixed order.
	 */
	public static final Identity.TempId getIdentitys(Set<String> ids) {
		StringBuilder idss = new StringBuilder();
		for (String id : ids) {
			if (TextUtils.isEmpty(id))
				continue;
			idss.append(id);
			idss.append(",");
		}
		Identity.TempId temp;
		// When every id was empty no request is made and a fresh TempId is returned.
		if (idss.length() <= 0) {
			temp = new Identity.TempId();
		} else {
			// Drops the trailing comma left by the loop.
			idss.deleteCharAt(idss.length() - 1);
			String params = idss.toString();

			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("userids", params);
			String url = AutoUrlUtil.getUrlString(URL_GET_IDENTITYS, queryParams);
			try {
				String result = NET.getSync(url, null);
				Gson gson = new Gson();
				// Parsed directly with Gson, not through build, so the reply's top-level fields
				// map straight onto TempId; a NetException yields a fresh TempId instead.
				temp = gson.fromJson(result, Identity.TempId.class);
			} catch (NetException e) {
				e.printStackTrace();
				temp = new Identity.TempId();
			}
		}
		return temp;
	}

	/**
	 * An empty id fails at once on the caller's thread, and only when response is non-null; it
	 * reports the same URL constant as the normal path.
	 */
	public static void getSeriesDetail(String serialid, final NetResponse response) {
		if (TextUtils.isEmpty(serialid)) {
			if (response != null)
				response.onRequestFailed(URL_GET_SERIES_DETAIL, new IOException("serialid IS NULL!"));
		} else
			N.getAsync(URL_GET_SERIES_DETAIL + serialid, null, response, URL_GET_SERIES_DETAIL);
	}

	public static void getSeriesPics(String serialid, final NetResponse response) {
		if (TextUtils.isEmpty(serialid)) {
			if (response != null)
				response.onRequestFailed(URL_GET_SERIOUS_PIC, new IOException("serialid IS NULL!"));
		} else
			N.getAsync(URL_GET_SERIOUS_PIC + serialid, null, response, URL_GET_SERIOUS_PIC);
	}

	/**
	 * The key is free text, so it is percent-encoded with Uri.encode before being appended.
	 */
	public static void doSearchCar(String key, final NetResponse response) {
		if (TextUtils.isEmpty(key)) {
			if (response != null)
				response.onRequestFailed(URL_SEARCH_CAR_KEY, new IOException("key IS NULL!"));
		} else
			N.getAsync(URL_SEARCH_CAR_KEY + Uri.encode(key), null, response, URL_SEARCH_CAR_KEY);
	}

	/**
	 * Returns null when questionID is empty or the reply cannot be parsed. A NetException from the
	 * detail request propagates, but a failed identity lookup only leaves identities unset.
	 */
	public static QuestionDetail doGetQuestionDetail(String userid, String questionID, int pageindex) throws NetException {

		QuestionDetail qd = null;

		if (!TextUtils.isEmpty(questionID)) {
			Map<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("userid", userid);
			requestMap.put("questionId", questionID);
			requestMap.put("pageindex", pageindex + "");
			// Page size is sent as a literal 20 regardless of pageindex.
			requestMap.put("pagesize", "20");
			String url = AutoUrlUtil.getUrlString(URL_QUESTION_DETAIL, requestMap);
			String result = NET.getSync(url, null);
			qd = build(result, QuestionDetail.class);
			if (qd == null)
				return null;
			// The HashSet removes duplicates, so a user who asked and answered is requested once.
			Set<String> uids = new HashSet<String>();
			uids.add(qd.UserId);
			// A null AnswerList or a null entry throws NullPointerException, which is caught and
			// ends the scan, keeping the removals made so far.
			try {
				Iterator<QuestionDetail.Answer> it = qd.AnswerList.iterator();
				while (it.hasNext()) {
					QuestionDetail.Answer anw = it.next();
					if (!anw.IsActive){
						// Removing through the iterator drops inactive answers from qd itself
						// without a ConcurrentModificationException.
						it.remove();
						continue;
					}
					// Only answers whose UserType is "4" add their author to the lookup.
					if ("4".equals(anw.UserType)) {
						uids.add(anw.UserId);
					}
				}
			} catch (NullPointerException ignored) {
			}

			// The best answer's author is looked up unless its UserType is "3"; every expert
			// answer's author is always added.
			boolean best = qd.BestAnswer != null && !qd.BestAnswer.UserType.equals("3");
			boolean list = qd.ExpertAnswerList != null && !qd.ExpertAnswerList.isEmpty();
			if (best || list) {
				if (best)
					uids.add(qd.BestAnswer.UserId);
				if (list) {
					for (QuestionDetail.Answer anw : qd.ExpertAnswerList) {
						uids.add(anw.UserId);
					}
				}
			}

			final Identity.TempId identityResult = getIdentitys(uids);
			// On an unsuccessful lookup qd.identities keeps whatever value Gson gave it.
			if (identityResult.IsSuccess) {
				qd.identities = identityResult.Data;
			}
		}

		return qd;
	}

	/**
	 * An empty answerID returns a fresh TempZhuiWen without a request; a NetException is turned
	 * into a result carrying an error message and the exception.
	 */
	public static ZhuiWen.TempZhuiWen getZhuiWenDetail(String answerID) {
		ZhuiWen.TempZhuiWen temp;
		if (TextUtils.isEmpty(answerID))
			temp = new ZhuiWen.TempZhuiWen();
		else {
			Map<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("answerid", answerID);
			String url = AutoUrlUtil.getUrlString(URL_ZHUIWEN_DETAIL, requestMap);
			try {
				String result = NET.getSync(url, null);
				Gson gson = new Gson();
				temp = gson.fromJson(result, ZhuiWen.TempZhuiWen.class);
			} catch (NetException e) {
				e.printStackTrace();
				// The cast is needed because errorMessage and exception return a supertype of
				// TempZhuiWen.
				temp = (ZhuiWen.TempZhuiWen) new ZhuiWen.TempZhuiWen().errorMessage("网络异常").exception(e);
			}
		}
		return temp;
	}

	/**
	 * On a NetException the returned TempMaster has Data still null, so callers must check it
	 * before iterating.
	 */
	public static TempMaster getAllMasters() {
		String url = AutoUrlUtil.getUrlString(URL_CAR_MASTERS);
		TempMaster temp;
		try {
			String result = NET.getSync(url, null);
			Gson gson = new Gson();
			temp = gson.fromJson(result, TempMaster.class);
		} catch (NetException e) {
			e.printStackTrace();
			temp = new TempMaster();
		}
		return temp;
	}

	/**
	 * Sent as a POST form built from requestMap, with the product id fixed at "29" and the
	 * installed app version. Only NetException is caught; a malformed body propagates as
	 * JsonSyntaxException.
	 */
	public static NR appendZhuiWen(String answerID, String FromUserId, String ToUserId, String content, int ReplyType) {
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("AnswerId", answerID);
		requestMap.put("FromUserId", FromUserId);
		requestMap.put("ToUserId", ToUserId);
		requestMap.put("content", content);
		requestMap.put("ReplyType", ReplyType + "");
        requestMap.put("ProductId", "29");
        requestMap.put("AppVersion", ToolBox.getVersionName(AutoKnowApplication.getInstance()));
		String url = AutoUrlUtil.getUrlString(URL_APPEND_ZHUIWEN);
		RequestParams pp = new RequestParams(requestMap);
		NR nr;
		try {
			String result = NET.postSync(url, pp);
			Gson gson = new Gson();
			nr = gson.fromJson(result, NR.class);
		} catch (NetException e) {
			e.printStackTrace();
			nr = new NR().errorMessage("网络异常").exception(e);
		}
		return nr;
	}

	/**
	 * Same pattern as appendZhuiWen: POST the form, parse the whole reply as NR, or return an
	 * error NR on a NetException.
	 */
	public static NR addTongwen(String UserId, String QuestionId) {
		String url = AutoUrlUtil.getUrlString(URL_TONGWEN);
		RequestParams pp = new RequestParams();
		pp.put("UserId", UserId);
		pp.put("QuestionId", QuestionId);
		NR nr;
		try {
			String result = NET.postSync(url, pp);
			Gson gson = new Gson();
			nr = gson.fromJson(result, NR.class);
		} catch (NetException e) {
			e.printStackTrace();
			nr = new NR().errorMessage("网络异常").exception(e);
		}
		return nr;
	}

	/**
	 * 提交回答
	 */
	public static NetResult addAnswer(String questionId, String answerContent, String userId, String userName) {
		// The form carries the fixed product id "29" and the installed version name, like
		// appendZhuiWen.
		String url = AutoUrlUtil.getUrlString(URL_ANSWER);
		RequestParams pp = new RequestParams();
		pp.put("questionId", questionId);
		pp.put("answerContent", answerContent);
		pp.put("userId", userId);
		pp.put("userName", userName);
        pp.put("ProductId", "29");
        pp.put("AppVersion", ToolBox.getVersionName(AutoKnowApplication.getInstance()));
		NetResult nr;
		try {
			String json = NET.postSync(url, pp);
			Gson gson = new Gson();
			nr = gson.fromJson(json, NetResult.class);
		} catch (NetException e) {
			e.printStackTrace();
			nr = (NetResult) new NetResult().errorMessage("网络异常").exception(e);
		}
		return nr;
	}


	/**
	 * 检测上牌的数据
	 *
	 * @return 检测结果
	 * @throws NetException
	 * @throws JsonSyntaxException
	 */
	public static ApplyNumberFragment.ApplyNumCheckParse checkNums(String cityID, List<ApplyNum> arr) throws NetException,
			JsonSyntaxException {
		// arr must be non-empty: with no items the builder stays empty and deleteCharAt(-1)
		// throws. Codes "A1" and "B2" become ids=A1,B2.
		StringBuilder stringBuilder = new StringBuilder();
		for (ApplyNum s : arr) {
			stringBuilder.append(s.applyCode);
			stringBuilder.append(",");
		}
		stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		RequestParams params = new RequestParams();
		params.put("cityid", cityID);
		params.put("ids", stringBuilder.toString());
		// The base URL already ends in '?', and the city and codes go in params.
		String result = NET.getSync(URL_CHECK_APPLY_NUMBER, params);
		Gson gson = new Gson();
		ApplyNumberFragment.ApplyNumCheckParse netdata = gson.fromJson(result, ApplyNumberFragment.ApplyNumCheckParse.class);
		return netdata;
	}

	/**
	 * Parses only the Data field into clazz and then copies the envelope's status fields onto it.
	 * For {"IsSuccess":true,"ErrorCode":0,"Data":{...}} the object comes from Data and gets
	 * IsSuccess true.
	 */
	public static <T extends NetResult> T build(String result, Class<T> clazz) {
		Gson gson = new Gson();
		T qd = null;
		try {
			JSONObject json = new JSONObject(result);
			// optString gives "" when Data is absent; Gson returns null for empty input, which the
			// next step handles.
			String data = json.optString("Data");

			qd = gson.fromJson(data, clazz);
			if (qd == null)
				qd = gson.fromJson("{}", clazz);
			qd.ErrorCode = json.optInt("ErrorCode");
			qd.ErrorMessage = json.optString("ErrorMessage");
			qd.IsSuccess = json.optBoolean("IsSuccess");
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null only when the body is not a JSON object or Data does not match clazz.
		return qd;

	}

}
