/*
 * Holds the data list of a blocked-users response; each DataBean carries a user's friend_id,
 * nickname and avatar, exposed only through getters.
 */
package com.chat.myml.ui.bean;

import java.util.List;

/**
 * One page of blocked users.
 */
public class BlackUserBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int friend_id;
        private String nickname;
        private String avatar;

        public int getFriend_id() {
            return friend_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
