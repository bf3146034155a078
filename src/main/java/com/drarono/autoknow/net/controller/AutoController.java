/*
 * Loads car catalogue data: car models of a series, master brand lists, sub-brand series, car
 * parameters, reputation reports, comments and keyword search results. Most list loaders are
 * cache-first. They read a DAO, and when DateTools judges the cached list stale they refetch from
 * AutoAPI, rewrite the DAO, and then query the DAO again, so the callback receives whatever is
 * stored after the attempt. getCars fetches from the network on every call but likewise returns
 * the DAO contents. Series lists then pass through handSeriesData or handSeriesDataAll, which
 * regroup them into brand header rows followed by each brand's series. Outcomes reach the callback
 * through the task's mState and mNetWorkException fields.
 */
package com.drarono.autoknow.net.controller;

import android.text.TextUtils;

import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.dao.AllMasterDao;
import com.drarono.autoknow.dao.AllSeriesDao;
import com.drarono.autoknow.dao.BrandTypeDao;
import com.drarono.autoknow.dao.CarParamDao;
import com.drarono.autoknow.dao.MasterDao;
import com.drarono.autoknow.dao.SeriesDao;
import com.drarono.autoknow.model.AllMasterModel;
import com.drarono.autoknow.model.AllSerialModel;
import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.model.CarSummaryModel;
import com.drarono.autoknow.model.CommentModel;
import com.drarono.autoknow.model.MasterModel;
import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.net.api.AutoAPI;
import com.drarono.autoknow.net.http.BaseHttpTask;
import com.drarono.autoknow.net.http.HttpCallBack;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AutoController {
    private static String TAG = "AutoController";

    /**
     * 获取车型
     *
     * @param manager
     * @param callBack
     * @param mSeriesId 车系id
     */
    public static void getCars(final TaskManager manager,
                               final HttpCallBack<ArrayList<CarSummaryModel>> callBack,
                               final String mSeriesId) {
        // The network is tried first on every call. Exceptions are only printed and do not set
        // mNetWorkException, so a failed fetch looks to the callback like a plain read of stored
        // rows.
        new BaseHttpTask<ArrayList<CarSummaryModel>>(manager, callBack) {
            @Override
            protected ArrayList<CarSummaryModel> doInBackground(Void... params) {


                try {
                    ArrayList<CarSummaryModel> list = AutoAPI.getCarsOfSerial(this, mSeriesId);
                    // Rows for the series are replaced only when the server sent at least one car.
                    // An empty response leaves the previous rows intact and sets mState to 2
                    // instead.
                    if (list != null && list.size() >= 1) {//有数据时存库
                        BrandTypeDao.getInstance().insertAndDelete(list, mSeriesId);
                    } else {
                        mState = 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Read back from BrandTypeDao whether or not the fetch succeeded, so cached cars
                // are still delivered after a network failure.
                return BrandTypeDao.getInstance().queryData(mSeriesId);
            }

        }.execute();
    }

    /**
     * 得到全部品牌大师的列表
     *
     * @param manager  任务管理器
     * @param callBack 回调
     */
    public static void getAllMastersData(final TaskManager manager, final HttpCallBack<ArrayList<AllMasterModel>> callBack) {
        new BaseHttpTask<ArrayList<AllMasterModel>>(manager, callBack) {
            @Override
            protected ArrayList<AllMasterModel> doInBackground(Void... params) {
                ArrayList<AllMasterModel> resultList = null;
                try {
                    resultList = AllMasterDao.getInstance().queryAll();
                    // The network is contacted only when DateTools.isListDepreCatedToDay rejects
                    // the cached list. Otherwise the cached list is returned by the re-query below
                    // without any request.
                    if (DateTools.isListDepreCatedToDay(resultList)) {
                        resultList = AutoAPI.getAllMastersData(this);
                        // A null or empty server list neither sets mState to 1 nor clears the
                        // table, so the old masters survive an empty reply.
                        if (!ToolBox.isEmpty(resultList)) {
                            mState = 1;
                            AllMasterDao.getInstance().insertAfterDeleteOld(resultList);
                        }
                    }
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                // Re-querying instead of returning resultList means the caller gets the stored
                // rows even when the fetch threw partway through.
                ArrayList<AllMasterModel> lastResultList = AllMasterDao.getInstance().queryAll();
                return lastResultList;
            }
        }.execute();
    }
    /**
     * 得到大师的子品牌列表
     *
     * @param manager  任务管理器
     * @param callBack 回调
     */
    public static void getSubSerialsData(final TaskManager manager, final HttpCallBack<ArrayList<AllSerialModel>> callBack, final String masterId) {
        new BaseHttpTask<ArrayList<AllSerialModel>>(manager, callBack){
            @Override
            protected ArrayList<AllSerialModel> doInBackground(Void... params) {

                // resultList and contentList refer to the same list; the staleness check reads it,
                // and the final result comes from a fresh query after any update.
                ArrayList<AllSerialModel> resultList = AllSeriesDao.getInstance().query(masterId);
                ArrayList<AllSerialModel> contentList = resultList;
                if (DateTools.isListDepreCatedToDay(contentList)) {
                    try {
                        ArrayList<AllSerialModel> contentListServer = AutoAPI.getSubBrandsByMasterIdData(this, masterId);
                        // Unlike getAllMastersData, the server list goes to insertOrUpdate as
                        // returned, with no emptiness check in this method.
                        AllSeriesDao.getInstance().insertOrUpdate(masterId, contentListServer);
                    } catch (Exception e) {
                        mNetWorkException = e;
                        e.printStackTrace();
                    }
                }
                ArrayList<AllSerialModel> resultList1 = AllSeriesDao.getInstance().query(masterId);

                // Turns the flat stored rows into brand-grouped rows with a header before each
                // brand; this yields null when no rows are stored.
                resultList1 = handSeriesDataAll(resultList1);

                return resultList1;

            }
        }.execute();
    }

    /**
     * 得到所有品牌大师的列表
     *
     * @param manager  任务管理器
     * @param callBack 回调
     */
    public static void getAllMasters(final TaskManager manager, final HttpCallBack<ArrayList<MasterModel>> callBack) {
        new BaseHttpTask<ArrayList<MasterModel>>(manager, callBack) {
            @Override
            protected ArrayList<MasterModel> doInBackground(Void... params) {
                ArrayList<MasterModel> resultList = null;
                try {
                    resultList = MasterDao.getInstance().queryAll();
                    if (DateTools.isListDepreCatedToDay(resultList)) {
                        // Same stale-check, fetch, replace and re-read cycle as getAllMastersData,
                        // but for MasterModel rows, using MasterDao and AutoAPI.getAllMasters2.
                        resultList = AutoAPI.getAllMasters2(this);
                        if (!ToolBox.isEmpty(resultList)) {
                            mState = 1;
                            MasterDao.getInstance().insertAfterDeleteOld(resultList);
                        }
                    }
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                ArrayList<MasterModel> lastResultList = MasterDao.getInstance().queryAll();
                return lastResultList;
            }
        }.execute();
    }

    /**
     * 得到子品牌的列表
     *
     * @param manager  任务管理器
     * @param callBack 回调
     */
    public static void getSubSerials(final TaskManager manager, final HttpCallBack<ArrayList<SerialModel>> callBack, final String masterId) {
        new BaseHttpTask<ArrayList<SerialModel>>(manager, callBack) {
            @Override
            protected ArrayList<SerialModel> doInBackground(Void... params) {
                // Same flow as getSubSerialsData, but with SeriesDao and SerialModel, and
                // regrouped by handSeriesData.
                ArrayList<SerialModel> resultList = SeriesDao.getInstance().queryData(masterId);
                ArrayList<SerialModel> contentList = resultList;
                if (DateTools.isListDepreCatedToDay(contentList)) {
                    try {
                        ArrayList<SerialModel> contentListServer = AutoAPI.getSubBrandsByMasterId(this, masterId);
                        SeriesDao.getInstance().insertOrUpdate(masterId, contentListServer);
                    } catch (Exception e) {
                        mNetWorkException = e;
                        e.printStackTrace();
                    }
                }
                ArrayList<SerialModel> resultList1 = SeriesDao.getInstance().queryData(masterId);

                resultList1 = handSeriesData(resultList1);
                return resultList1;
            }
        }.execute();
    }

    /**
     * Groups series by brand name in order of first appearance. For example, input [a(brand X),
     * b(brand Y), c(brand X)] gives [header X, a, c, header Y, b]. Null items and items with an
     * empty brand name are left out, because no header is made for an empty name. Input that
     * ToolBox.isEmpty rejects returns null, not an empty list. Each brand rescans the whole input,
     * so the cost is brands times items.
     */
    private static ArrayList<SerialModel> handSeriesData(ArrayList<SerialModel> mList) {
        ArrayList<SerialModel> list = null;
        if (!ToolBox.isEmpty(mList)) {//不为空
            ArrayList<String> brandNameList = new ArrayList<String>();
            list = new ArrayList<SerialModel>();
            //获取分组的名称
            for (SerialModel serialM : mList) {//品牌名字列表
                if (serialM != null && !brandNameList.contains(serialM.getBrandName()) && !TextUtils.isEmpty(serialM.getBrandName())) {
                    brandNameList.add(serialM.getBrandName());
                }
            }

            //筛选,列表中插入品牌名字
            for (String str : brandNameList) {
                // The header row is a synthetic SerialModel built from the brand name and the
                // fixed strings shown, placed just before that brand's members.
                SerialModel m = new SerialModel(str, "SerialList", "100000000");
                list.add(m);
                for (SerialModel model : mList) {
                    if (model != null && TextUtils.equals(str, model.getBrandName())) {
                        list.add(model);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Same grouping as handSeriesData, applied to AllSerialModel rows, with a header built the
     * same way.
     */
    private static ArrayList<AllSerialModel> handSeriesDataAll(ArrayList<AllSerialModel> mList) {
        ArrayList<AllSerialModel> list = null;
        if (!ToolBox.isEmpty(mList)) {//不为空
            ArrayList<String> brandNameList = new ArrayList<String>();
            list = new ArrayList<AllSerialModel>();
            //获取分组的名称
            for (AllSerialModel serialM : mList) {//品牌名字列表
                if (serialM != null && !brandNameList.contains(serialM.getBrandName()) && !TextUtils.isEmpty(serialM.getBrandName())) {
                    brandNameList.add(serialM.getBrandName());
                }
            }

            //筛选,列表中插入品牌名字
            for (String str : brandNameList) {
                AllSerialModel m = new AllSerialModel(str, "SerialList", "100000000");
                list.add(m);
                for (AllSerialModel model : mList) {
                    if (model != null && TextUtils.equals(str, model.getBrandName())) {
                        list.add(model);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 得到车的口碑信息，体验地址
     *
     * @param manager
     * @param callBack
     * @param carId
     */
    public static void getRepulationOfCar(final TaskManager manager,
                                          final HttpCallBack<LinkedHashMap<String, String>> callBack, final String carId) {
        new BaseHttpTask<LinkedHashMap<String, String>>(manager, callBack) {
            @Override
            protected LinkedHashMap<String, String> doInBackground(Void... params) {
                LinkedHashMap<String, String> map = null;
                try {
                    // No caching is used. On failure the map stays null and the exception is only
                    // printed, not stored on the task.
                    map = AutoAPI.getCarRepulationReport(this, carId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return map;
            }

        }.execute();
    }

    /**
     * 车型参配
     *
     * @param manager
     * @param carId
     * @param callBack
     */
    public static void getCarParams(final TaskManager manager,
                                    final HttpCallBack<ArrayList<CarParamModel>> callBack,
                                    final String carId) {
        new BaseHttpTask<ArrayList<CarParamModel>>(manager, callBack) {
            @Override
            protected ArrayList<CarParamModel> doInBackground(Void... params) {
                // Delegates to the private overload and passes this task, so the AutoAPI calls
                // inside run against it.
                return getCarParams(this, carId);
            }

        }.execute();
    }

    public static void getCommentModelList(final TaskManager manager,
                                           final HttpCallBack<ArrayList<CommentModel>> callBack,
                                           final String serialId,
                                           final int level,
                                           final int pageindex) {
        new BaseHttpTask<ArrayList<CommentModel>>(manager, callBack) {
            @Override
            protected ArrayList<CommentModel> doInBackground(Void... params) {
                ArrayList<CommentModel> list = null;
                try {
                    // One page of comments is fetched directly for the given level and page index.
                    // Exceptions are only printed and leave the result null.
                    list = AutoAPI.getCommentArrayList(this, serialId, level, pageindex);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return list;
            }

        }.execute();
    }


    /**
     * 车型参配详细信息，先从数据库获取，当数据为空或超时时，从网络获取
     *
     * @param task
     * @param carId
     * @return
     */
    private static ArrayList<CarParamModel> getCarParams(
            BaseHttpTask<ArrayList<CarParamModel>> task, String carId) {
        // Works in two stages. Parameter values for a car need the shared parameter header list,
        // so stale values first make sure the headers are current, and only then refetch the car's
        // values. Both stages use the four-month staleness rule from
        // DateTools.isListDepreCated4Month.
        CarParamDao paramDao = CarParamDao.getInstance();
        ArrayList<CarParamModel> paramlist = null;

        try {
            paramlist = paramDao.queryData(carId);
            // 数据为空或超过有效期，从网络获取
            if (DateTools.isListDepreCated4Month(paramlist)) {
                ArrayList<CarParamModel> paramheaderlist = paramDao.queryHeader();
                // 参配表头列表为空或超过有效期，从网络获取
                if (DateTools.isListDepreCated4Month(paramheaderlist)) {
                    // A failed header fetch is ignored with nothing recorded, and the previously
                    // cached header list, stale or empty, is used below.
                    try {
                        ArrayList<CarParamModel> headerlist = AutoAPI.getParamHeaders(task);

                        paramDao.insertAndDelete(headerlist);
                        // Headers are re-read from the DAO after the insert, so the value request
                        // uses the stored header rows.
                        paramheaderlist = paramDao.queryHeader();
                    } catch (Exception e) {

                    }
                }

                // Without any headers no value request is made, and the final query returns
                // whatever values are already stored for the car.
                if (!ToolBox.isEmpty(paramheaderlist)) {
                    paramlist = AutoAPI.getParams(task, carId, paramheaderlist);

                    paramDao.insertAndDelete(paramlist, carId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned from the DAO after all steps, so a failure at any stage still yields the cached
        // parameters.
        final ArrayList<CarParamModel> result = paramDao.queryData(carId);
        return result;
    }

    /**
     * 搜索品牌
     *
     * @param manager
     * @param callBack
     */
    public static void searchByKeyWord(final TaskManager manager,
                                       final HttpCallBack<ArrayList<SerialModel>> callBack,
                                       final String key) {

        new BaseHttpTask<ArrayList<SerialModel>>(manager, callBack) {
            @Override
            protected ArrayList<SerialModel> doInBackground(Void... params) {
                ArrayList<SerialModel> mList = null;
                try {
                    String url = AutoAPI.getSearchUrl(this);
                    if (!TextUtils.isEmpty(url)) {
                        // The search URL from AutoAPI holds a "{0}" placeholder for the keyword.
                        // An empty URL is passed on unchanged. A null key makes String.replace
                        // throw, which ends up in mNetWorkException.
                        url  = url.replace("{0}",key);
                    }
                    mList = AutoAPI.getCarType(this, url);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }

                return mList;
            }

        }.execute();
    }
}
