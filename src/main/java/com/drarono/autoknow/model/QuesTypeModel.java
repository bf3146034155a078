/*
 * Bundles the display and lookup values for a question category item into a Serializable bean:
 * names, cover, ids, price bounds, status, two URLs and a list of NormalQuestModel entries. Every
 * accessor is a plain get or set that keeps the m prefix, for example getmTitle, and nothing is
 * derived or checked between fields. Serializing an instance also serializes mList, which works
 * because NormalQuestModel is Serializable too.
 */
package com.drarono.autoknow.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QuesTypeModel extends AutoKnowModel implements Serializable{
    
    //同提问
    private String mQuestCount;

    //保存最终的名字
    private String mShowName;

    // 品牌或者车系英文名(首字母)
    private String mAllSpell;
    // 封面
    private String mCover;

    /**
     * mCoverParmar is kept apart from mCover and nothing in this class links the two; each is set
     * on its own.
     */
    private String mCoverParmar;

    // 车系id
    private String mSerialId;
    //品牌ID
    private String mNormalId;
    // 问题类型
    private String mType;
    private String mImpress;
    // 标题
    private String mTitle;
    // 状态
    private String mStatus;
    /**
     * Both price bounds are Strings and nothing here checks that the minimum is not above the
     * maximum; the getter for the first is getmMInPrice, with a capital I.
     */
    private String mMInPrice;
    private String mMaxPrice;
    //问题处理状态
    private String mQuestStatus;

    //车系名称(首字母)
    private String mSeriesName;

    /**
     * mWapUrl and mWebUrl are independent, so setting one leaves the other null.
     */
    private String mWapUrl;
    // 问题数量的URL
    private String mWebUrl;
    // 普通问题
    private ArrayList<NormalQuestModel> mList;

    public String getmQuestCount() {
        return mQuestCount;
    }

    public void setmQuestCount(String mQuestCount) {
        this.mQuestCount = mQuestCount;
    }

    public String getmShowName() {
        return mShowName;
    }

    public void setmShowName(String mShowName) {
        this.mShowName = mShowName;
    }

    public String getmAllSpell() {
        return mAllSpell;
    }

    public void setmAllSpell(String mAllSpell) {
        this.mAllSpell = mAllSpell;
    }

    public String getmCover() {
        return mCover;
    }

    public void setmCover(String mCover) {
        this.mCover = mCover;
    }

    public String getmCoverParmar() {
        return mCoverParmar;
    }

    public void setmCoverParmar(String mCoverParmar) {
        this.mCoverParmar = mCoverParmar;
    }

    public String getmWebUrl() {
        return mWebUrl;
    }

    public void setmWebUrl(String mWebUrl) {
        this.mWebUrl = mWebUrl;
    }

    public String getmWapUrl() {
        return mWapUrl;
    }

    public void setmWapUrl(String mWapUrl) {
        this.mWapUrl = mWapUrl;
    }

    public ArrayList<NormalQuestModel> getmList() {
        return mList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getmList; until this is called, getmList returns null.
     */
    public void setmList(ArrayList<NormalQuestModel> mList) {
        this.mList = mList;
    }

    public String getmSeriesName() {
        return mSeriesName;
    }

    public void setmSeriesName(String mSeriesName) {
        this.mSeriesName = mSeriesName;
    }


    public String getmQuestStatus() {
        return mQuestStatus;
    }

    public void setmQuestStatus(String mQuestStatus) {
        this.mQuestStatus = mQuestStatus;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmNormalId() {
        return mNormalId;
    }

    public void setmNormalId(String mNormalId) {
        this.mNormalId = mNormalId;
    }

    public String getmImpress() {
        return mImpress;
    }

    public void setmImpress(String mImpress) {
        this.mImpress = mImpress;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmSerialId() {
        return mSerialId;
    }

    public void setmSerialId(String mSerialId) {
        this.mSerialId = mSerialId;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmMInPrice() {
        return mMInPrice;
    }

    public void setmMInPrice(String mMInPrice) {
        this.mMInPrice = mMInPrice;
    }

    public String getmMaxPrice() {
        return mMaxPrice;
    }

    public void setmMaxPrice(String mMaxPrice) {
        this.mMaxPrice = mMaxPrice;
    }

}
