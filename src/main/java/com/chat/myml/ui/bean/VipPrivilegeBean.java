/*
 * Holds the user's nickname, avatar, VIP level and VIP end time, all exposed through getters with
 * no setters.
 */
package com.chat.myml.ui.bean;

/**
 * The user's VIP state; vip_level 0 is none.
 */
public class VipPrivilegeBean {

    private String nickname;
    private String avatar;
    private int vip_level;
    /** Seconds. */
    private long end_time;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getVip_level() {
        return vip_level;
    }

    public long getEnd_time() {
        return end_time;
    }
}
