/*
 * Holds the sticker list of a response; each entry has only getters, for its name and its image
 * URL.
 */
package com.chat.myml.ui.bean;

import java.util.List;

/**
 * One page of stickers.
 */
public class EmojiListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /** GIF URL. */
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
