/*
 * Runs background tasks for dealer data: the dealer list for a car in a city, a car's price, and a
 * single dealer's details. getDealers is network-first. It reads the stored dealer prices, fetches
 * dealers, hands both to PriceDao, replaces the stored dealers, and then returns the DealerDao
 * query for that car and city. The other two tasks call DealerAPI directly with no storage.
 * Failures in each task are kept in mNetWorkException.
 */
package com.drarono.autoknow.net.controller;

import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.dao.DealerDao;
import com.drarono.autoknow.dao.PriceDao;
import com.drarono.autoknow.model.CarPriceModel;
import com.drarono.autoknow.model.DealerModel;
import com.drarono.autoknow.model.DealerPriceModel;
import com.drarono.autoknow.net.api.DealerAPI;
import com.drarono.autoknow.net.http.BaseHttpTask;
import com.drarono.autoknow.net.http.HttpCallBack;

import java.util.ArrayList;

public class DealerController {
    /**
     * 获取经销商列表接口 从网络获取，更新数据库后，返回数据库数据
     *
     * @param manager
     * @param callBack
     * @param carId
     * @param cityId
     */
    public static void getDealers(final TaskManager manager, final HttpCallBack<ArrayList<DealerModel>> callBack, final String carId, final String cityId) {
        new BaseHttpTask<ArrayList<DealerModel>>(manager, callBack) {
            @Override
            protected ArrayList<DealerModel> doInBackground(Void... params) {
                try {
                    // Stored prices are read before the network call so PriceDao.insertOrUpdate
                    // can receive them together with the freshly fetched dealers.
                    ArrayList<DealerPriceModel> mDealerPrices = PriceDao.getInstance().query(carId, cityId);
                    ArrayList<DealerModel> mDealers = DealerAPI.getDealer(this,carId,cityId);
                    // mState is set to 3 as soon as the fetch returns, before either DAO write, so
                    // it stays set even if a later write throws.
                    mState = 3;
                    PriceDao.getInstance().insertOrUpdate(carId, mDealerPrices,mDealers);
                    DealerDao.getInstance().insertAndDelete(mDealers);
                } catch (Exception e) {
                    mNetWorkException = e;
                }
                // Read back from DealerDao whether or not the fetch succeeded, so previously
                // stored dealers are still returned after a failure.
                return DealerDao.getInstance().query(carId, cityId);
            }
        }.execute();
    }
    /**
     * 获取车型的价格接口
     *
     * @param manager
     * @param callBack
     * @param carId
     */
    public static void getCarPrice(final TaskManager manager, final HttpCallBack<CarPriceModel> callBack, final String carId) {
        new BaseHttpTask<CarPriceModel>(manager, callBack) {
            @Override
            protected CarPriceModel doInBackground(Void... params) {
                CarPriceModel mCarprice = null;
                try {
                    // The price is fetched directly with no caching; on failure the result stays
                    // null and the exception is stored but not printed.
                    mCarprice = DealerAPI.getCarPrice(this,carId);

                } catch (Exception e) {
                    mNetWorkException = e;
                }
                return mCarprice;
            }
        }.execute();
    }


    /**
     * 获取经销商信息（单个）
     *
     * @param manager
     * @param callBack
     * @param dealerId
     */
    public static void getSingleDealer(final TaskManager manager, final HttpCallBack<DealerModel> callBack, final String dealerId){
        new BaseHttpTask<DealerModel>(manager,callBack) {
            @Override
            protected DealerModel doInBackground(Void... params) {
                DealerModel mDealerModel = null;
                try {
                    // The single dealer is fetched directly. Failures are both stored and printed,
                    // and the result stays null.
                    mDealerModel = DealerAPI.getSingleDealer(this,dealerId);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return mDealerModel;
            }
        }.execute();
    }


}
