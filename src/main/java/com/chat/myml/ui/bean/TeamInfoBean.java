/*
 * Holds one page of guild members; each DataBean exposes nickname, unique_id and avatar through
 * getters only.
 */
package com.chat.myml.ui.bean;

import java.util.List;

/**
 * One page of guild members.
 */
public class TeamInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String nickname;
        private int unique_id;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public int getUnique_id() {
            return unique_id;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
