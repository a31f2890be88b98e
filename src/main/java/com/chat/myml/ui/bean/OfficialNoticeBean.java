/*
 * Holds the notice list of a response. Each DataBean exposes, through getters only, a title,
 * content, creation time, a type and an image, which is read only for types other than 1.
 */
package com.chat.myml.ui.bean;

import java.util.List;

/**
 * One page of system notices.
 */
public class OfficialNoticeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /** Seconds. */
        private long createtime;
        private String title;
        private String content;
        /** 1 is text only; other types also show image. */
        private int type;
        private String image;

        public long getCreatetime() {
            return createtime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public String getImage() {
            return image;
        }
    }
}
