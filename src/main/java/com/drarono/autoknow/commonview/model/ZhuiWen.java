/*
 * Holds one follow-up entry with its text, time and author. It is filled either field by field
 * after the no-argument constructor or all at once through the six-argument one. TempZhuiWen wraps
 * a list of these entries with NR's status fields.
 */
package com.drarono.autoknow.commonview.model;

import java.io.Serializable;
import java.util.List;

public class ZhuiWen implements Serializable {

    /**
     * 序列ID
     */
    private static final long serialVersionUID = -8838029805331977907L;
    public String Content;
    public String CreatedTimeStr;
    public String UserId;
    public String UserName;
    public String UserAvatar;
    /**
     * Lower-case, unlike the other fields.
     */
    public String id;


    public ZhuiWen() {

    }

    public ZhuiWen(String id, String content, String createTime, String userId, String userName, String userAvatar) {
        super();
        this.id = id;
        this.Content = content;
        this.CreatedTimeStr = createTime;
        this.UserId = userId;
        this.UserName = userName;
        this.UserAvatar = userAvatar;
    }

    /**
     * The text leaves out the id field.
     */
    @Override
    public String toString() {
        return "ZhuiWen [Content=" + Content + ", CreatedTimeStr=" + CreatedTimeStr + ", UserId=" + UserId
                + ", UserName=" + UserName + ", UserAvatar=" + UserAvatar + "]";
    }

    public static class TempZhuiWen extends NR {
        public List<ZhuiWen> Data;

    }
}
