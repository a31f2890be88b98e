/*
 * Holds a nested snapshot of three user profiles plus two pairing records, each reached through
 * plain getters and setters. Every profile class carries id, nickname, avatar, gender and its own
 * online-status class, and each status class holds four int fields. The three profile classes and
 * the three status classes have identical fields but are separate types, so one cannot be assigned
 * to another. Nothing here computes or validates; unset objects stay null and unset ints read 0.
 */
package com.chat.myml.ui.bean;

public class CpInfoBean {

    /**
     * Profile for now_user_info; stays null until setNow_user_info is called, so readers check it
     * before dereferencing.
     */
    private NowUserInfoBean now_user_info;
    /**
     * Profile typed BeUserInfoBean, whose status class is RoomOnlineStatusBeanX.
     */
    private BeUserInfoBean be_user_info;
    /**
     * Profile typed BecpUserInfoBean, whose status class is RoomOnlineStatusBeanXX.
     */
    private BecpUserInfoBean becp_user_info;
    /**
     * Pairing details, with company_value kept as a String and build_days as an int.
     */
    private CoupleInfoBean couple_info;
    /**
     * The double underscore between now and be is repeated in the getter and setter names, so
     * renaming one without the others breaks the accessor pair. Its company_value is an int,
     * unlike the String one in CoupleInfoBean, so the two need converting before they can be
     * compared.
     */
    private NowBeUserBean now__be_user;

    public NowUserInfoBean getNow_user_info() {
        return now_user_info;
    }

    public void setNow_user_info(NowUserInfoBean now_user_info) {
        this.now_user_info = now_user_info;
    }

    public BeUserInfoBean getBe_user_info() {
        return be_user_info;
    }

    public void setBe_user_info(BeUserInfoBean be_user_info) {
        this.be_user_info = be_user_info;
    }

    public BecpUserInfoBean getBecp_user_info() {
        return becp_user_info;
    }

    public void setBecp_user_info(BecpUserInfoBean becp_user_info) {
        this.becp_user_info = becp_user_info;
    }

    public CoupleInfoBean getCouple_info() {
        return couple_info;
    }

    public void setCouple_info(CoupleInfoBean couple_info) {
        this.couple_info = couple_info;
    }

    public NowBeUserBean getNow__be_user() {
        return now__be_user;
    }

    public void setNow__be_user(NowBeUserBean now__be_user) {
        this.now__be_user = now__be_user;
    }

    /**
     * Profile shape shared by all three user classes: int id and gender read 0 when unset,
     * nickname and avatar start null, and room_online_status is null until set.
     */
    public static class NowUserInfoBean {

        private int id;
        private String nickname;
        private String avatar;
        private int gender;
        private RoomOnlineStatusBean room_online_status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public RoomOnlineStatusBean getRoom_online_status() {
            return room_online_status;
        }

        public void setRoom_online_status(RoomOnlineStatusBean room_online_status) {
            this.room_online_status = room_online_status;
        }

        /**
         * Four int fields rather than booleans, each 0 until set, so callers test numeric values
         * instead of true or false.
         */
        public static class RoomOnlineStatusBean {

            private int is_online;
            private int is_onroom;
            private int is_onphone;
            private int room_id;

            public int getIs_online() {
                return is_online;
            }

            public void setIs_online(int is_online) {
                this.is_online = is_online;
            }

            public int getIs_onroom() {
                return is_onroom;
            }

            public void setIs_onroom(int is_onroom) {
                this.is_onroom = is_onroom;
            }

            public int getRoom_id() {
                return room_id;
            }

            public void setRoom_id(int room_id) {
                this.room_id = room_id;
            }

            public int getIs_onphone() {
                return is_onphone;
            }

            public void setIs_onphone(int is_onphone) {
                this.is_onphone = is_onphone;
            }
        }
    }

    /**
     * Same fields as NowUserInfoBean but a distinct type with its own status class, so values must
     * be copied field by field between the two.
     */
    public static class BeUserInfoBean {

        private int id;
        private String nickname;
        private String avatar;
        private int gender;
        private RoomOnlineStatusBeanX room_online_status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public RoomOnlineStatusBeanX getRoom_online_status() {
            return room_online_status;
        }

        public void setRoom_online_status(RoomOnlineStatusBeanX room_online_status) {
            this.room_online_status = room_online_status;
        }

        /**
         * Repeats the four int fields of RoomOnlineStatusBean under another type; a change to one
         * status class is not reflected in the others.
         */
        public static class RoomOnlineStatusBeanX {

            private int is_online;
            private int is_onroom;
            private int is_onphone;
            private int room_id;

            public int getIs_online() {
                return is_online;
            }

            public void setIs_online(int is_online) {
                this.is_online = is_online;
            }

            public int getIs_onroom() {
                return is_onroom;
            }

            public void setIs_onroom(int is_onroom) {
                this.is_onroom = is_onroom;
            }

            public int getRoom_id() {
                return room_id;
            }

            public void setRoom_id(int room_id) {
                this.room_id = room_id;
            }

            public int getIs_onphone() {
                return is_onphone;
            }

            public void setIs_onphone(int is_onphone) {
                this.is_onphone = is_onphone;
            }
        }
    }

    /**
     * Third profile with the same fields again, tied to RoomOnlineStatusBeanXX, so it too cannot
     * stand in for the other two profile types.
     */
    public static class BecpUserInfoBean {

        private int id;
        private String nickname;
        private String avatar;
        private int gender;
        private RoomOnlineStatusBeanXX room_online_status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public RoomOnlineStatusBeanXX getRoom_online_status() {
            return room_online_status;
        }

        public void setRoom_online_status(RoomOnlineStatusBeanXX room_online_status) {
            this.room_online_status = room_online_status;
        }

        /**
         * Another copy of the four-int status shape; keep all three status classes in step when
         * adding a field.
         */
        public static class RoomOnlineStatusBeanXX {

            private int is_online;
            private int is_onroom;
            private int is_onphone;
            private int room_id;

            public int getIs_online() {
                return is_online;
            }

            public void setIs_online(int is_online) {
                this.is_online = is_online;
            }

            public int getIs_onroom() {
                return is_onroom;
            }

            public void setIs_onroom(int is_onroom) {
                this.is_onroom = is_onroom;
            }

            public int getRoom_id() {
                return room_id;
            }

            public void setRoom_id(int room_id) {
                this.room_id = room_id;
            }

            public int getIs_onphone() {
                return is_onphone;
            }

            public void setIs_onphone(int is_onphone) {
                this.is_onphone = is_onphone;
            }
        }
    }

    /**
     * build_days is an int, so a missing value reads 0; company_value is a String here, so
     * arithmetic on it needs parsing first.
     */
    public static class CoupleInfoBean {

        private String company_value;
        private int build_days;
        public String getCompany_value() {
            return company_value;
        }

        public void setCompany_value(String company_value) {
            this.company_value = company_value;
        }

        public int getBuild_days() {
            return build_days;
        }

        public void setBuild_days(int build_days) {
            this.build_days = build_days;
        }
    }

    /**
     * Holds only an int company_value, which reads 0 when never set.
     */
    public static class NowBeUserBean {

        private int company_value;

        public int getCompany_value() {
            return company_value;
        }

        public void setCompany_value(int company_value) {
            this.company_value = company_value;
        }
    }
}
