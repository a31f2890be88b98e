/*
 * Describes the paged invited-team request. Page and row count go out as strings through chained
 * setters, and Bean.data lists one DataDTO per invited user. The getter names keep the underscore
 * form, getIs_online for example, so callers reach these fields by exactly those names.
 */
package com.chat.myml.http.request;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * One page of the users this user invited, with what each has recharged and earned. Written in
 * Java because the is_* fields are read as getIs_*().
 */
public final class UserInviteMemberApi implements IRequestApi {

    /**
     * Strings, as the server receives them; convert page numbers with String.valueOf before
     * setting.
     */
    private String page;
    private String list_rows;

    @Override
    public String getApi() {
        return "invite/myinvite_team";
    }

    public UserInviteMemberApi setPage(String page) {
        this.page = page;
        return this;
    }

    public UserInviteMemberApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public static final class Bean {

        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public static final class DataDTO {

            /**
             * Two separate ids are returned; keep them apart when looking up or displaying a user.
             */
            private int id;
            private int unique_id;
            private String nickname;
            private String avatar;
            /**
             * Primitive ints such as age read as 0 when the reply leaves them out, with no null to
             * mark a missing value.
             */
            private int age;
            /** 0 is a man. */
            private int gender;
            /** Seconds. */
            private long createtime;
            private int invite_num;
            /**
             * Both amounts arrive as text and must be parsed before sums or comparisons.
             */
            private String recharge_amount;
            private String money;
            /** 1 when the user passed video verification. */
            private int is_verify_video;
            /** "1" when online. */
            private String is_online;

            public int getId() {
                return id;
            }

            public int getUnique_id() {
                return unique_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getAge() {
                return age;
            }

            public int getGender() {
                return gender;
            }

            public long getCreatetime() {
                return createtime;
            }

            public int getInvite_num() {
                return invite_num;
            }

            public String getRecharge_amount() {
                return recharge_amount;
            }

            public String getMoney() {
                return money;
            }

            /**
             * Returns 0 both when the user is unverified and when the field is absent.
             */
            public int getIs_verify_video() {
                return is_verify_video;
            }

            public String getIs_online() {
                return is_online;
            }
        }
    }
}
