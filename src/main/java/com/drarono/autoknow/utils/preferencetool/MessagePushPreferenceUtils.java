/*
 * Keeps message-reminder state in preferences. It stores two long times, one for reminders and one
 * for the message page header, both computed by DateTools.getDateMills from a date string or from
 * the first item's update time. It also stores a reminder-dot flag, a push on/off switch and a
 * Baidu push marker string. Each save method commits right after its put.
 */
package com.drarono.autoknow.utils.preferencetool;

import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.utils.DateTools;

import java.util.ArrayList;

public class MessagePushPreferenceUtils {
    /**
     * 消息提醒时间
     */
    public static final String SP_MESSAGE_TIME = "message_time";

    // 消息页面header处提醒 时间。
    public static final String SP_MESSAGE_TIME_MAIN = "message_time_main";

    public static void saveMessageTime(String input) {
        PreferenceTool.put(SP_MESSAGE_TIME, DateTools.getDateMills(input));
        PreferenceTool.commit();
    }

    public static long getSaveMessageTime() {
        // -1L means no time has been saved yet.
        return PreferenceTool.get(SP_MESSAGE_TIME, -1L);
    }

    /**
     * 是否有消息提醒
     */
    public static final String SP_MESSAGE_POINT = "message_point";

    public static boolean getMessagePoint() {
        return PreferenceTool.get(SP_MESSAGE_POINT, false);
    }


    /**
     * @param mListData 存储 消息页面header处提醒 时间
     */
    public static void saveMessageTimeMain(ArrayList<NormalQuestModel> mListData) {
        // Only element 0 is used, so the list must be non-empty; ArrayList.get(0) throws
        // IndexOutOfBoundsException on an empty list.
        PreferenceTool.put(SP_MESSAGE_TIME_MAIN, DateTools.getDateMills(mListData.get(0).getUpdatetime()));
        PreferenceTool.commit();
    }

    public static void saveMessageTimeMain(String input) {
        PreferenceTool.put(SP_MESSAGE_TIME_MAIN, DateTools.getDateMills(input));
        PreferenceTool.commit();
    }

    public static long getMessageTimeMain() {
        return PreferenceTool.get(SP_MESSAGE_TIME_MAIN, -1L);
    }

    /**
     * @param mListData 存储提醒时间
     */
    public static void saveMessageTime(ArrayList<NormalQuestModel> mListData) {
        // Same first-element rule as saveMessageTimeMain, but this writes SP_MESSAGE_TIME instead
        // of the header key.
        PreferenceTool.put(SP_MESSAGE_TIME, DateTools.getDateMills(mListData.get(0).getUpdatetime()));
        PreferenceTool.commit();
    }


    /**
     * @param isPoint 是否有提醒消息
     */
    public static void saveMessagePoint(boolean isPoint) {
        PreferenceTool.put(SP_MESSAGE_POINT, isPoint);
        PreferenceTool.commit();
    }

    /**
     * 是否开启消息推送
     */
    public static final String SP_PUSH_CHECK = "push_check";

    public static void savePushCheck(boolean isPush) {
        PreferenceTool.put(SP_PUSH_CHECK, isPush);
        PreferenceTool.commit();
    }

    public static boolean getPushCheck() {
        // Defaults to true, so push counts as enabled until false is saved.
        return PreferenceTool.get(SP_PUSH_CHECK, true);
    }


    /**
     * 存储百度推送
     */
    public static final String SP_BAIDU_PUSH = "baidu_push";

    public static void saveBaiduPush() {
        // The fixed string acts as a presence marker; removeBaiduPush deletes the key rather than
        // storing another value.
        PreferenceTool.put(SP_BAIDU_PUSH, "baidupush");
        PreferenceTool.commit();
    }

    public static String getBaiduPush() {

        return PreferenceTool.get(SP_BAIDU_PUSH);
    }

    public static void removeBaiduPush() {
        PreferenceTool.remove(SP_BAIDU_PUSH);
        PreferenceTool.commit();
    }
}
