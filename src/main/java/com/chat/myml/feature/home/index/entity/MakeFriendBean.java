/*
 * Holds one page of user cards: current_page is the page number and data the cards on it. Each
 * DataBean is read-only except two values that can be changed in place: is_accost on the card, and
 * is_online inside the nested online-status object. room_online_status can be absent, so readers
 * check it before reading its flags. file_path_image is a list of wrapper objects, each holding
 * one image path string.
 */
package com.chat.myml.feature.home.index.entity;

import java.util.List;

/**
 * One page of user cards. Written in Java because the is_* fields are read as getIs_*() from
 * Java and assigned as properties from Kotlin.
 */
public class MakeFriendBean {

    private int current_page;
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String nickname;
        private String avatar;
        private String bio;
        private String work;
        private int age;
        /** 1 is a woman. */
        private int gender;
        private int height;
        private int verifystatus;
        private int vip_level;
        /** 1 once a greeting has been sent to this user. */
        private int is_accost;
        /**
         * An IM user name; OtherUtil.getUserId strips its leading non-digits to get the numeric
         * user id.
         */
        private String easemob_username;
        /** May be null. */
        private RoomOnlineStatusBean room_online_status;
        /**
         * Each entry wraps one path, so a path reads as
         * getFile_path_image().get(i).getFile_path_image().
         */
        private List<FilePathImageBean> file_path_image;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBio() {
            return bio;
        }

        public String getWork() {
            return work;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public int getHeight() {
            return height;
        }

        public int getVerifystatus() {
            return verifystatus;
        }

        public int getVip_level() {
            return vip_level;
        }

        public int getIs_accost() {
            return is_accost;
        }

        /**
         * Changes only this in-memory card, with no request made here.
         */
        public void setIs_accost(int is_accost) {
            this.is_accost = is_accost;
        }

        public String getEasemob_username() {
            return easemob_username;
        }

        public RoomOnlineStatusBean getRoom_online_status() {
            return room_online_status;
        }

        public List<FilePathImageBean> getFile_path_image() {
            return file_path_image;
        }

        /**
         * Online, in-room and in-call flags (0 or 1); is_online is refreshed in place.
         */
        public static class RoomOnlineStatusBean {

            private int is_online;
            private int is_onroom;
            private int is_onphone;

            public int getIs_online() {
                return is_online;
            }

            /**
             * Updates the flag on this object only, so the card can show a new status without
             * reloading the page.
             */
            public void setIs_online(int is_online) {
                this.is_online = is_online;
            }

            public int getIs_onroom() {
                return is_onroom;
            }

            public int getIs_onphone() {
                return is_onphone;
            }
        }

        public static class FilePathImageBean {

            private String file_path_image;

            public String getFile_path_image() {
                return file_path_image;
            }
        }
    }
}
