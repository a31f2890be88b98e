package com.chat.myml.ui.bean;

import java.util.List;

/**
 * The quick replies.
 */
public class ReplyListBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * One reply; also built locally with only cont set.
     */
    public static class DataDTO {

        private int id;
        private String cont;

        public int getId() {
            return id;
        }

        public String getCont() {
            return cont;
        }

        public void setCont(String cont) {
            this.cont = cont;
        }
    }
}
