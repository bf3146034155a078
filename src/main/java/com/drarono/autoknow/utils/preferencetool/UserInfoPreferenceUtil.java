/*
 * Reads and writes the signed-in user's profile fields and three saved text entries through
 * PreferenceTool, with one key constant per entry. Each save or remove method stages its puts or
 * removes and then calls PreferenceTool.commit once, so all of a method's changes are written
 * together. Getters return an empty string when a text entry is missing and "--" when a count
 * entry is missing, which a screen can show as a placeholder.
 */
package com.drarono.autoknow.utils.preferencetool;

import com.drarono.autoknow.model.BbsUserModel;
import com.drarono.autoknow.model.UserLoginModel;

@Deprecated
public class UserInfoPreferenceUtil {

    /**
     * Key for the login saved text. It and the register and reget keys below each have their own
     * save, get and remove methods, and each of those commits after a change.
     */
    public static final String SP_LOGIN_AUTO_COMMIT = "autocommit";

    public static final String SP_REGISTER_AUTO_COMMIT = "registerautocommit";

    public static final String SP_REGET_AUTO_COMMIT = "regetrautocommit";

    public static final String SP_USERINFO_USERID = "userid";

    public static final String SP_USERINFO_USERNAME = "username";

    public static final String SP_USERINFO_USERAVATAR = "useravatar";

    public static final String SP_USERINFO_TOKEN = "token";

    public static final String SP_USERINFO_REPLYCOUNT = "replycount";

    public static final String SP_USERINFO_ANSWERCOUNT = "answercount";

    /**
     * Nothing in this class writes this key, so getUserSameQuestionCount returns "--" unless the
     * entry was stored by another writer.
     */
    public static final String SP_USERINFO_SAME_QUESTION = "usersamequestion";

    /**
     * Fills the token entry from the model's getUId value and the name entry from getUName. The
     * id, avatar and count entries keep whatever they held before.
     */
    public static void saveUserLogin(UserLoginModel model) {
        PreferenceTool.put(SP_USERINFO_TOKEN, model.getUId());
        PreferenceTool.put(SP_USERINFO_USERNAME, model.getUName());
        PreferenceTool.commit();
    }

    /**
     * Writes five profile entries in one batch. The model's quest count goes under the
     * answer-count key and its answer count goes under the reply-count key, which is what the two
     * count getters below read back.
     */
    public static void saveUserInfo(BbsUserModel model) {
        PreferenceTool.put(SP_USERINFO_USERID, model.getUserid());
        PreferenceTool.put(SP_USERINFO_USERNAME, model.getUsername());
        PreferenceTool.put(SP_USERINFO_USERAVATAR, model.getUseravatar());
        PreferenceTool.put(SP_USERINFO_ANSWERCOUNT, model.getQuestCount());
        PreferenceTool.put(SP_USERINFO_REPLYCOUNT, model.getAnswerCount());
        PreferenceTool.commit();
    }

    public static void saveUserAutoCommit(String content) {
        PreferenceTool.put(SP_LOGIN_AUTO_COMMIT, content);
        PreferenceTool.commit();
    }

    public static String getUserAutoCommmit() {
        return PreferenceTool.get(SP_LOGIN_AUTO_COMMIT, "");
    }

    public static void removeUserAutoCommmit() {
        PreferenceTool.remove(SP_LOGIN_AUTO_COMMIT);
        PreferenceTool.commit();
    }

    public static void saveUserRegisterAutoCommit(String content) {
        PreferenceTool.put(SP_REGISTER_AUTO_COMMIT, content);
        PreferenceTool.commit();
    }

    public static void saveUserRegetAutoCommit(String content) {
        PreferenceTool.put(SP_REGET_AUTO_COMMIT, content);
        PreferenceTool.commit();
    }

    public static String getUserRegetAutoCommmit() {
        return PreferenceTool.get(SP_REGET_AUTO_COMMIT, "");
    }

    public static void removeUserRegetAutoCommmit() {
        PreferenceTool.remove(SP_REGET_AUTO_COMMIT);
        PreferenceTool.commit();
    }

    public static String getUserRegisterAutoCommmit() {
        return PreferenceTool.get(SP_REGISTER_AUTO_COMMIT, "");
    }

    public static void removeUserRegisterAutoCommmit() {
        PreferenceTool.remove(SP_REGISTER_AUTO_COMMIT);
        PreferenceTool.commit();
    }

    public static void saveUserToken(String token) {
        PreferenceTool.put(SP_USERINFO_TOKEN, token);
        PreferenceTool.commit();
    }

    /**
     * Clears the six profile entries, including the token, in one commit. The three saved texts
     * and the same-question entry are kept.
     */
    public static void userUnsubscribe() {
        PreferenceTool.remove(SP_USERINFO_USERID);
        PreferenceTool.remove(SP_USERINFO_USERNAME);
        PreferenceTool.remove(SP_USERINFO_USERAVATAR);
        PreferenceTool.remove(SP_USERINFO_TOKEN);
        PreferenceTool.remove(SP_USERINFO_ANSWERCOUNT);
        PreferenceTool.remove(SP_USERINFO_REPLYCOUNT);
        PreferenceTool.commit();
    }

    public static String getUserId() {
        return PreferenceTool.get(SP_USERINFO_USERID, "");
    }

    public static String getUserName() {
        return PreferenceTool.get(SP_USERINFO_USERNAME, "");
    }

    public static String getUserImage() {
        return PreferenceTool.get(SP_USERINFO_USERAVATAR, "");
    }

    public static String getUserToken() {
        return PreferenceTool.get(SP_USERINFO_TOKEN, "");
    }

    public static String getUserReplyCount() {
        return PreferenceTool.get(SP_USERINFO_REPLYCOUNT, "--");
    }

    public static String getUserAnswerCount() {
        return PreferenceTool.get(SP_USERINFO_ANSWERCOUNT, "--");
    }

    public static String getUserSameQuestionCount() {
        return PreferenceTool.get(SP_USERINFO_SAME_QUESTION, "--");
    }

}
