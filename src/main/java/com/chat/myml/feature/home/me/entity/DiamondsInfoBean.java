package com.chat.myml.feature.home.me.entity;

import java.util.List;

/**
 * One page of the diamond log.
 */
public class DiamondsInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /** What the record is for, 1 to 14. */
        private int record_type;
        /** 1 is income, anything else spending. */
        private int record_mode;
        private String record_price;
        /** Seconds. */
        private long createtime;

        public int getRecord_type() {
            return record_type;
        }

        public int getRecord_mode() {
            return record_mode;
        }

        public String getRecord_price() {
            return record_price;
        }

        public long getCreatetime() {
            return createtime;
        }
    }
}
