/*
 * Describes the paged income-record request. Chained setters fill snake_case fields whose names
 * match the server's parameter names, and Bean mirrors the reply. Page and row count are sent as
 * strings. In the reply, today_amount sits next to list.data, an array of records whose filled
 * fields depend on the requested type.
 */
package com.chat.myml.http.request;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * One page of a user's income records of one type ("all", "box", "voice" or "video"), with
 * today's total.
 */
public final class InviteMoneyInfoApi implements IRequestApi {

    private String type;
    private String user_id;
    private String list_rows;
    private String page;

    @Override
    public String getApi() {
        return "invite/money_info";
    }

    public InviteMoneyInfoApi setType(String type) {
        this.type = type;
        return this;
    }

    public InviteMoneyInfoApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public InviteMoneyInfoApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public InviteMoneyInfoApi setPage(String page) {
        this.page = page;
        return this;
    }

    /**
     * Mirrors a reply of the form {today_amount, list: {data: [...]}}, so reaching a record goes
     * through getList().getData().
     */
    public static final class Bean {

        private String today_amount;
        private ListDTO list;

        public String getToday_amount() {
            return today_amount;
        }

        public ListDTO getList() {
            return list;
        }

        /**
         * Wraps the record array one level down; getData is null when the server leaves data out.
         */
        public static final class ListDTO {

            private List<DataDTO> data;

            public List<DataDTO> getData() {
                return data;
            }

            public static final class DataDTO {

                /** What the record is for: 2, 6, 7, 8, 10, 14, ... */
                private Integer record_type;
                /** Seconds. */
                private long createtime;
                /** The amount in "all" records. */
                private String record_price;
                /** The other user and the amount in the typed records. */
                private String nickname;
                /**
                 * Text as sent by the server; parse it before doing arithmetic.
                 */
                private String amount;

                public Integer getRecord_type() {
                    return record_type;
                }

                public long getCreatetime() {
                    return createtime;
                }

                public String getRecord_price() {
                    return record_price;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getAmount() {
                    return amount;
                }
            }
        }
    }
}
