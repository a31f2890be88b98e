/*
 * Holds the data list that RechargeInfoActivity pages through. Each DataBean gives the amount, a
 * status code, the creation time and the recharge channel.
 */
package com.chat.myml.ui.bean;

import java.util.List;

/**
 * One page of recharge records.
 */
public class RechargeInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The amount stays text as received; nothing here parses it.
         */
        private String money;
        /** 0, 1 or 2. */
        private int status;
        /** Seconds. */
        private long createtime;
        /** "alipay" or another channel. */
        private String recharge_mode;

        public String getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getRecharge_mode() {
            return recharge_mode;
        }
    }
}
