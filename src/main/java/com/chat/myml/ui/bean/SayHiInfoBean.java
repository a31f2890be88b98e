package com.chat.myml.ui.bean;

import java.util.List;

/**
 * One page of greetings; per_page is a number held as a String.
 */
public class SayHiInfoBean {

    private String per_page;
    private List<DataBean> data;

    public String getPer_page() {
        return per_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String cont;

        public String getCont() {
            return cont;
        }
    }
}
