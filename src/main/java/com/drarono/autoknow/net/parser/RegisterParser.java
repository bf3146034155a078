/*
 * Maps the userauth, msg, userid and username fields of a registration response onto a new
 * BbsUserModel, with empty strings for any that are absent; malformed JSON makes the JSONObject
 * constructor throw.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.BbsUserModel;
import com.drarono.autoknow.net.http.JsonParser;

import org.json.JSONObject;

public class RegisterParser implements JsonParser<BbsUserModel> {

    @Override
    public BbsUserModel parseJsonToResult(String json) throws Exception {

        JSONObject jsonObj = new JSONObject(json);

        BbsUserModel mDefaultRegisterModel = new BbsUserModel();

        // userauth is stored as the account and userid as uid, which are different setters from
        // the ones UserInfoParser uses on the same model.
        mDefaultRegisterModel.setAccount(jsonObj.optString("userauth"));
        mDefaultRegisterModel.setMsg(jsonObj.optString("msg"));
        mDefaultRegisterModel.setUid(jsonObj.optString("userid"));
        mDefaultRegisterModel.setUname(jsonObj.optString("username"));

        return mDefaultRegisterModel;
    }

}
