/*
 * Holds one page of the points log plus the balance; each row has a memo, an amount kept as text,
 * and a time.
 */
package com.chat.myml.feature.home.me.entity;

import java.util.List;

/**
 * One page of the points log; total is the points balance.
 */
public class PointsDetailsBean {

    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String memo;
        /**
         * Kept as a String, so callers parse it before doing arithmetic.
         */
        private String money;
        /** Seconds. */
        private long createtime;

        public String getMemo() {
            return memo;
        }

        public String getMoney() {
            return money;
        }

        public long getCreatetime() {
            return createtime;
        }
    }
}
