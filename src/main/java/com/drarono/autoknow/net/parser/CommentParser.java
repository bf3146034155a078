/*
 * Converts a JSON array of comment entries into CommentModel objects in array order, skipping
 * entries that build rejects. A null input yields an empty list. Malformed JSON, or an element
 * that is not an object, throws out of parseJsonToResult.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.CommentModel;
import com.drarono.autoknow.model.ImageModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentParser  implements JsonParser<ArrayList<CommentModel>>{
	private static final String AUTHOR = "author";
	private static final String CARID = "carid";
	private static final String CARNAME = "carname";
	private static final String CARTYPEID = "cartypeid";
	private static final String CARTYPENAME = "cartypename";
	private static final String CONTENT = "content";
	private static final String ID = "id";
	private static final String LEVEL = "level";
	private static final String POSTSUM = "postsum";
	private static final String TAG = "tag";
	private static final String TITLE = "title";
	private static final String UPDATED = "updated";
	private static final String URL = "url";
	private static final String VIEWSUM = "viewsum";
	@Override
	public ArrayList<CommentModel> parseJsonToResult(String str) throws Exception {
		ArrayList<CommentModel> list =new ArrayList<CommentModel>();
		ArrayList<ImageModel> imageList=new ArrayList<ImageModel>();
		if(str!= null){
			JSONArray jArry=new JSONArray(str);
			if (jArry != null) {
				int length =jArry.length();
				for (int i=0;i<length;i++){
					JSONObject jObject= jArry.getJSONObject(i);
					CommentModel comment = build(jObject);
					if(comment != null){
						list.add(comment);
					}
				}}
		}
		return list;
	}
	public CommentModel build(JSONObject obj){
		CommentModel model;
		// An entry is kept only when its debug field is absent or empty, since optString returns
		// "" for a missing key. For example, {"debug":"x"} is dropped while an ordinary comment is
		// kept. Every other field is copied as a string, with missing keys becoming empty strings.
		if(obj.optString("debug").equals("")){
			model = new CommentModel();
			model.setAuthor(obj.optString(AUTHOR));
			model.setCarid(obj.optString(CARID));
			model.setCarname(obj.optString(CARNAME));
			model.setCartypeid(obj.optString(CARTYPEID));
			model.setCartypename(obj.optString(CARTYPENAME));
			model.setContent(obj.optString(CONTENT));
			model.setId(obj.optString(ID));
			model.setLevel(obj.optString(LEVEL));
			model.setPostsum(obj.optString(POSTSUM));
			model.setTag(obj.optString(TAG));
			model.setTitle(obj.optString(TITLE));
			model.setUpdated(obj.optString(UPDATED));
			model.setUrl(obj.optString(URL));
			model.setViewsum(obj.optString(VIEWSUM));
		}else{
			model= null;
		}
		return model;
	}
}
