/*
 * Sends account, login, dealer-request and answer calls through NetworkHelper, each reply turned
 * into a model by its own parser. Query strings are built with add, which URL-encodes values and
 * skips empty ones. register and ask then pass the finished string to MD5Sign, which must come
 * last because it hashes that exact text. login RSA-encrypts the credentials and posts them as a
 * form body, while the TreeMap-based calls let AutoUrlUtil build the query or body.
 */
package com.drarono.autoknow.net.api;

import android.text.TextUtils;

import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.model.AskPriceModel;
import com.drarono.autoknow.model.AutoKnowUserInfoModel;
import com.drarono.autoknow.model.BbsUserModel;
import com.drarono.autoknow.model.UserLoginModel;
import com.drarono.autoknow.model.ValidateCodeModel;
import com.drarono.autoknow.net.http.CancelableHttpTask;
import com.drarono.autoknow.net.http.ContextUtils;
import com.drarono.autoknow.net.http.NetworkHelper;
import com.drarono.autoknow.net.parser.AnswerParser;
import com.drarono.autoknow.net.parser.AskParser;
import com.drarono.autoknow.net.parser.AutoKnowUserInfoParser;
import com.drarono.autoknow.net.parser.RegisterParser;
import com.drarono.autoknow.net.parser.UserInfoParser;
import com.drarono.autoknow.net.parser.UserLoginParser;
import com.drarono.autoknow.net.parser.ValidateCodeParser;
import com.drarono.autoknow.utils.AutoUrlUtil;
import com.drarono.autoknow.utils.MD5;
import com.drarono.autoknow.utils.RSA;
import com.drarono.autoknow.utils.RSABase64;
import com.drarono.autoknow.utils.ToolBox;

import java.util.Map;
import java.util.TreeMap;

public class AccountAPI {

	private static final String TAG = "AccountAPI";
	private static final String BASE = "http://api.carapp.example/webapi/user.ashx";
	private static final String VCARD = "http://api.carapp.example/webapi/ValidateCodeImage.ashx";
	private static final String REGISTER = "?op=reg";
	private static final String LOGIN = "http://api.carapp.example/webapi/api.ashx";

	private static final String AUTO_KNOW_USER_INFO = APIS.TEST_USL + "user/Get.json";

	private static final String USER_LINFO = "http://api.carapp.example/webapi/askuser.ashx?op=myinfo&token=";
	private static final String ASK = "http://api.carapp.example/webapi/dealerorder.ashx";
	private static final String ANSWER = "http://api.carapp.example/webapi/askop.ashx?op=answer";
	private static final String SUPPLEMENTARY = APIS.TEST_USL + "QuestionAppend/add.json";//补充问题

	public static BbsUserModel register(CancelableHttpTask task, String account, String username, String password) throws Exception {
		// Parameter order matters: the signature covers the string in exactly this order.
		StringBuilder params = new StringBuilder(REGISTER);
		add(params, "&uauth=", account);
		add(params, "&uname=", username);
		add(params, "&upass=", password);
		String signedParams = MD5Sign(params.toString());
		String url = BASE + signedParams;
		return NetworkHelper.doGet(task, url, new RegisterParser());
	}

	//用于登录的from表单提交的方式，使用RSA算法加密postdata
	public static UserLoginModel login(CancelableHttpTask task, String username, String userpassword, String vCodeid, String vCodeData) throws Exception {
		StringBuilder params = new StringBuilder();
		add(params,"method=","bit.userlogin");
		// Each credential is RSA-encrypted, Base64-encoded with flag 0, and then URL-encoded by
		// add, since Base64 output can contain '+', '/' and '='.
		add(params,"&username=", RSABase64.encodeToString(RSA.encrypt(username), 0));
		add(params,"&userpassword=", RSABase64.encodeToString(RSA.encrypt(userpassword), 0));
		// Both parts are needed to attach the validation code; an empty string passes this check
		// but is then dropped by add.
		if (vCodeid != null && vCodeData != null) {
			add(params, "&validatecodeid=", vCodeid);
			add(params, "&validatecodedata=", vCodeData);
		}
		return NetworkHelper.doPost(task, LOGIN, params.toString(), new UserLoginParser());
	}

	public static ValidateCodeModel getValidateCodeImage(CancelableHttpTask task) throws Exception {
		return NetworkHelper.doGet(task, VCARD, new ValidateCodeParser());
	}

	public static AskPriceModel ask(CancelableHttpTask task, AskPriceModel ask) throws Exception {
		// The signature covers the whole query built by generateParams, starting with "?op=add".
		String signedParams = MD5Sign(generateParams(ask));
		String url = ASK + signedParams;
		return NetworkHelper.doGet(task, url, new AskParser());
	}

	public static BbsUserModel getUserInfo(CancelableHttpTask task, String token) throws Exception {
		// The token is appended as-is, without URL-encoding.
		return NetworkHelper.doGet(task, USER_LINFO + token, new UserInfoParser());
	}

	public static AutoKnowUserInfoModel getAutoKnowUserInfo(CancelableHttpTask task, String userId) throws Exception {
		// TreeMap iterates its keys in sorted order when AutoUrlUtil builds the query.
		TreeMap<String,String> map = new TreeMap<String, String>();
		map.put("userid",userId);
		return NetworkHelper.doGet(task, AutoUrlUtil.getUrlString(AUTO_KNOW_USER_INFO,map), new AutoKnowUserInfoParser());
	}

	public static Map<?, ?> subJoin(CancelableHttpTask task, String content, String QuestionID, String userId) throws Exception {
		TreeMap<String,String> map = new TreeMap<String, String>();
		map.put("content", content);
		map.put("questionid",QuestionID);
        map.put("ProductId","29");
        map.put("userid", userId);
        map.put("appversion", ToolBox.getVersionName(AutoKnowApplication.getInstance()));
		// The same map becomes the POST body through AutoUrlUtil.getParameters, with product id
		// "29" and the app version.
		return NetworkHelper.doPost(task,AutoUrlUtil.getUrlString(SUPPLEMENTARY),AutoUrlUtil.getParameters(map), new AnswerParser());
	}

	public static Map<?, ?> answer(CancelableHttpTask task, String content, String QuestionID, String token) throws Exception {
		// ANSWER already holds "?op=answer", so every added parameter starts with '&'; an empty
		// token is omitted entirely.
		StringBuilder url = new StringBuilder(AccountAPI.ANSWER);
		add(url, "&QuestionID=", QuestionID);
		add(url, "&content=", content);
		add(url, "&proid=", "29");
		add(url, "&appVer=", ContextUtils.getAppVersion());
		add(url, "&token=", token);
		return NetworkHelper.doGet(task, url.toString(), new AnswerParser());
	}

	/**
	 * Builds the unsigned "?op=add" query; optional fields that are empty are left out.
	 */
	private static String generateParams(AskPriceModel ask) throws Exception {
		StringBuilder urlBuilder = new StringBuilder("?op=add");
		add(urlBuilder, "&carcolor=", ask.getCarcolor());
		add(urlBuilder, "&carid=", ask.getCarid());
		add(urlBuilder, "&cityid=", ask.getCityid());
		add(urlBuilder, "&dealerid=", ask.getDealerid());
		add(urlBuilder, "&remark=", ask.getRemark());
		add(urlBuilder, "&sourceid=", ask.getSourceid());
		add(urlBuilder, "&typeid=", ask.getTypeid());
		add(urlBuilder, "&uname=", ask.getUname());
		add(urlBuilder, "&useremail=", ask.getUseremail());
		add(urlBuilder, "&usersex=", ask.getUsersex());
		add(urlBuilder, "&usertel=", ask.getUsertel());
		if (!ToolBox.isEmpty(ask.getDealerids())) {
			int length = ask.getDealerids().size();
			StringBuilder dealerids = new StringBuilder();
			// The separator goes only between items, so dealer ids [3, 5, 8] become "3,5,8" with
			// no trailing comma.
			for (int i = 0; i < length; i++) {
				dealerids.append(ask.getDealerids().get(i));
				if (i != (length - 1)) {
					dealerids.append(",");
				}
			}
			add(urlBuilder, "&dealerids=", dealerids.toString());
		}
		return urlBuilder.toString();
	}

	/**
	 * A null or empty value leaves out both key and value, so optional parameters disappear from
	 * the query.
	 */
	private static void add(StringBuilder urlBuilder, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			urlBuilder.append(key).append(NetworkHelper.encode(value));
		}
	}

	/**
	 * Hashes the query plus a fixed suffix and appends the result, e.g. "?op=reg&uname=bob"
	 * becomes "?op=reg&uname=bob&sign=" plus the hash; the sign parameter itself is not hashed.
	 */
	private static String MD5Sign(String params) {
		String sign = MD5.getMD5(params + "YOUR_SIGN_KEY");
		return params.concat("&sign=").concat(sign);
	}
}
