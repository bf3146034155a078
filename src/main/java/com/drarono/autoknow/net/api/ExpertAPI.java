/*
 * Requests one expert's details by user id and parses the response with ExpertInfoParser.
 */
package com.drarono.autoknow.net.api;

import com.drarono.autoknow.db.ExpertModel;
import com.drarono.autoknow.net.http.BaseHttpTask;
import com.drarono.autoknow.net.http.NetworkHelper;
import com.drarono.autoknow.net.parser.ExpertInfoParser;
import com.drarono.autoknow.utils.AutoUrlUtil;

import java.util.TreeMap;

public class ExpertAPI {
    public static final String EXPERT_INFO = "http://api.carqa.example/app/user/Get.json";


    /**
     * 获取专家详情
     */
    public static ExpertModel getExpertInfo(BaseHttpTask<ExpertModel> httpTask, String userid) throws Exception {
        // The TreeMap keeps parameter keys sorted; AutoUrlUtil.getUrlString builds the request
        // address from EXPERT_INFO and this map.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("userid", userid);
        return NetworkHelper.doGet(httpTask, AutoUrlUtil.getUrlString(EXPERT_INFO, map), new ExpertInfoParser());
    }

}
