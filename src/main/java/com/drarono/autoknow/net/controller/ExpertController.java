/*
 * Runs one background task that fetches an expert's details through ExpertAPI and hands the model
 * to the callback. Exceptions are only printed and do not set mNetWorkException, so a failure
 * reaches the callback as a null model.
 */
package com.drarono.autoknow.net.controller;

import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.db.ExpertModel;
import com.drarono.autoknow.net.api.ExpertAPI;
import com.drarono.autoknow.net.http.BaseHttpTask;
import com.drarono.autoknow.net.http.HttpCallBack;

/**
 * 专家的任务控制器
 * */
public class ExpertController {
    /**
     * 得到专家的详细信息 的任务
     * @param taskManager 任务管理器
     * @param httpCallBack 回调
     * @param userId 专家id
     * */
    public static void getExpertInfo(final TaskManager taskManager
            ,final HttpCallBack<ExpertModel> httpCallBack,final String userId){
        final BaseHttpTask<ExpertModel> baseHttpTask = new BaseHttpTask<ExpertModel>(taskManager, httpCallBack) {
            @Override
            protected ExpertModel doInBackground(Void... params) {
                ExpertModel resultModel = null;
                try {
                    resultModel = ExpertAPI.getExpertInfo(this,userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultModel;
            }
        };
        // The task is held in a local before being started, and it is started once with execute().
        baseHttpTask.execute();

    }
}
