/*
 * Holds a user's identity and membership fields, each with a getter and a setter.
 */
package com.sg.jallanor.model;

/**
 * 用户信息（/wx/register），也保存在本地
 */
public class UserInfo {

    private String id;
    private String headImgUrl;
    private String nickname;
    private int isVip;
    /**
     * endDate is text while endTime is milliseconds; they are separate fields and nothing here
     * keeps them in step.
     */
    private String endDate;
    private String openid;
    /**
     * 会员到期时间（毫秒），-1为永久
     */
    private long endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Check for -1 before comparing with the current time, since -1 marks a membership that never
     * ends and is smaller than any real time.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
