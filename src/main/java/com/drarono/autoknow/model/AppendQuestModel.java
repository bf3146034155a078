/*
 * Pairs the text of an appended question with its time, both held as Strings.
 */
package com.drarono.autoknow.model;

public class AppendQuestModel {
    private String mAppendQuest;
    private String mTime;

    /**
     * Leaves both fields null until the setters or the two-argument constructor assign them.
     */
    public AppendQuestModel() {
    }

    public AppendQuestModel(String mAppendQuest, String mTime) {
        this.mAppendQuest = mAppendQuest;
        this.mTime = mTime;
    }

    public String getAppendQuest() {
        return mAppendQuest;
    }

    public String getTime() {
        return mTime;
    }

    public void setAppendQuest(String mAppendQuest) {
        this.mAppendQuest = mAppendQuest;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }
}
