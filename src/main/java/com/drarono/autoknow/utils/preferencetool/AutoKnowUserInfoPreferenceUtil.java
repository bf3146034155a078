/*
 * Copies a logged-in user's profile fields into preferences under fixed keys, and clears them
 * again. saveUserInfo copies nine fields from an AutoKnowUserInfoModel and commits once at the
 * end. userUnsubscribe removes the same nine keys, commits, and then hands off to
 * UserInfoPreferenceUtil for its own cleanup. The per-field getters and setters read or stage
 * single values.
 */
package com.drarono.autoknow.utils.preferencetool;

import com.drarono.autoknow.model.AutoKnowUserInfoModel;

/**
 * AutoKnow用户信息保存工具类 登陆后保存用户信息  退出后删除用户信息
 */
public class AutoKnowUserInfoPreferenceUtil {


    // 普通
    public static final int TYPE_NORMAL = 3;
    // 专家
    public static final int TYPE_EXPERT = 2;

    // 军衔
    public static final int TYPE_SOLDIER = 4;

    /**
     * saveUserInfo, userUnsubscribe and the single-field accessors share these key strings;
     * renaming one orphans values already stored under the old string.
     */
    public static final String SP_USER_ID = "UserId";
    public static final String SP_USER_NAME = "UserName";
    public static final String SP_USER_TYPE = "UserType";
    public static final String SP_USER_AVATAR = "UserAvatar";
    public static final String SP_QUESTION_COUNT = "QuestionCount";
    public static final String SP_ANSWER_COUNT = "AnswerCount";
    public static final String SP_BEST_ANSWER_COUNT = "BestAnswerCount";
    public static final String SP_WEEK_COUNT = "WeekCount";
    public static final String SP_SIMPLE_DESCRIPTION = "SimpleDescription";

    /**
     * The model must be non-null because its fields are read directly; the nine puts are followed
     * by a single commit.
     */
    public static void saveUserInfo(AutoKnowUserInfoModel autoKnowUserInfoModel) {
        PreferenceTool.put(SP_USER_ID, autoKnowUserInfoModel.UserId);
        PreferenceTool.put(SP_USER_NAME, autoKnowUserInfoModel.UserName);
        PreferenceTool.put(SP_USER_TYPE, autoKnowUserInfoModel.UserType);
        PreferenceTool.put(SP_USER_AVATAR, autoKnowUserInfoModel.UserAvatar);
        PreferenceTool.put(SP_QUESTION_COUNT, autoKnowUserInfoModel.QuestionCount);
        PreferenceTool.put(SP_ANSWER_COUNT, autoKnowUserInfoModel.AnswerCount);
        PreferenceTool.put(SP_BEST_ANSWER_COUNT, autoKnowUserInfoModel.BestAnswerCount);
        PreferenceTool.put(SP_WEEK_COUNT, autoKnowUserInfoModel.WeekCount);
        PreferenceTool.put(SP_SIMPLE_DESCRIPTION, autoKnowUserInfoModel.SimpleDescription);
        PreferenceTool.commit();
    }

    public static void userUnsubscribe() {

        // This removes exactly the keys saveUserInfo writes; a key added to one list must be added
        // to the other, or it will survive this cleanup.
        PreferenceTool.remove(SP_USER_ID);
        PreferenceTool.remove(SP_USER_NAME);
        PreferenceTool.remove(SP_USER_TYPE);
        PreferenceTool.remove(SP_USER_AVATAR);
        PreferenceTool.remove(SP_QUESTION_COUNT);
        PreferenceTool.remove(SP_ANSWER_COUNT);
        PreferenceTool.remove(SP_BEST_ANSWER_COUNT);
        PreferenceTool.remove(SP_WEEK_COUNT);
        PreferenceTool.remove(SP_SIMPLE_DESCRIPTION);
        PreferenceTool.commit();

        // This runs after this class's own commit, so the keys above are already removed when
        // UserInfoPreferenceUtil.userUnsubscribe starts.
        UserInfoPreferenceUtil.userUnsubscribe();
    }

    /**
     * The single-field setters call put without commit; the save methods in this package finish
     * writes with PreferenceTool.commit(), which these setters leave to a later caller.
     */
    public static void setUserId(int id) {
        PreferenceTool.put(SP_USER_ID, id);
    }

    /**
     * Returns 0 when no id has been stored.
     */
    public static int getUserId() {
        return PreferenceTool.get(SP_USER_ID, 0);
    }

    public static void setUserName(String name) {
        PreferenceTool.put(SP_USER_NAME, name);
    }

    public static String getUserName() {
        return PreferenceTool.get(SP_USER_NAME);
    }

    public static void setUserType(int type) {
        PreferenceTool.put(SP_USER_TYPE, type);
    }

    /**
     * Returns 0 when unset, which matches none of TYPE_NORMAL (3), TYPE_EXPERT (2) or TYPE_SOLDIER
     * (4).
     */
    public static int getUserType() {
        return PreferenceTool.get(SP_USER_TYPE, 0);
    }

    public static void setUserAvatar(String avatar) {
        PreferenceTool.put(SP_USER_AVATAR, avatar);
    }

    public static String getUserAvatar() {
        return PreferenceTool.get(SP_USER_AVATAR);
    }

    public static void setQuestionCount(int count) {
        PreferenceTool.put(SP_QUESTION_COUNT, count);
    }

    public static int getQuestionCount() {
        return PreferenceTool.get(SP_QUESTION_COUNT, 0);
    }

    public static void setAnswerCount(int count) {
        PreferenceTool.put(SP_ANSWER_COUNT, count);
    }

    public static int getAnswerCount() {
        return PreferenceTool.get(SP_ANSWER_COUNT, 0);
    }

    public static void setBestAnswerCount(int count) {
        PreferenceTool.put(SP_BEST_ANSWER_COUNT, count);
    }

    public static int getBestAnswerCount() {
        return PreferenceTool.get(SP_BEST_ANSWER_COUNT, 0);
    }

    public static void setWeekCount(int count) {
        PreferenceTool.put(SP_WEEK_COUNT, count);
    }

    public static int getWeekCount() {
        return PreferenceTool.get(SP_WEEK_COUNT, 0);
    }

    public static void setSimpleDescription(String description) {
        PreferenceTool.put(SP_SIMPLE_DESCRIPTION, description);
    }

    public static String getSimpleDescription() {
        return PreferenceTool.get(SP_SIMPLE_DESCRIPTION);
    }
}
