/*
 * Plain data holder for one user's profile and activity counts, with public fields read and
 * written directly and a toString that lists every field. Category and brand entries are kept as
 * lists of IdName pairs, and TempId wraps a list of Identity records together with the status
 * fields it inherits from NR.
 */
package com.drarono.autoknow.commonview.model;

import java.io.Serializable;
import java.util.List;

/**
 * 身份 类别 数据
 *
 */
public class Identity implements Serializable
{
    private static final long serialVersionUID = 3966961093074727083L;
    public String UserId;
    public String UserName;
    public int UserType;
    public String UserAvatar;
    public int QuestionCount;
    public int AnswerCount;
    public int BestAnswerCount;
    public int WeekCount;
    /**
     * Each entry is an IdName pair; like every object field here it stays null until assigned.
     */
    public List<IdName> Category;
    public List<IdName> MasterBrand;

    @Override
    public String toString() {
        return "Identity [UserId=" + UserId + ", UserName=" + UserName + ", UserType=" + UserType + ", UserAvatar="
                + UserAvatar + ", QuestionCount=" + QuestionCount + ", AnswerCount=" + AnswerCount
                + ", BestAnswerCount=" + BestAnswerCount + ", WeekCount=" + WeekCount + ", Category=" + Category
                + ", MasterBrand=" + MasterBrand + "]";
    }

    public static class IdName implements Serializable
    {
        private static final long serialVersionUID = -3991111912795906324L;
        public String Id;
        public String Name;

        @Override
        public String toString() {
            return "IdName [Id=" + Id + ", Name=" + Name + "]";
        }
    }

    /**
     * Carries a list of Identity records alongside the error code, message and success flag from
     * NR.
     */
    public static class TempId extends NR
    {
        public List<Identity> Data;

    }

}
