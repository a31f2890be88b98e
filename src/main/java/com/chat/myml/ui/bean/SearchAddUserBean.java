/*
 * Holds the list of users a search returned; each DataBean exposes user_id, nickname, bio and
 * avatar through getters only.
 */
package com.chat.myml.ui.bean;

import java.util.List;

/**
 * Users found by a search.
 */
public class SearchAddUserBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int user_id;
        private String nickname;
        private String bio;
        private String avatar;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBio() {
            return bio;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
