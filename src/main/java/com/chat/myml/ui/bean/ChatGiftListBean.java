package com.chat.myml.ui.bean;

import java.util.List;

/**
 * The gift list.
 */
public class ChatGiftListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One gift. price is a decimal held as a String; image is an SVGA or picture URL.
     */
    public static class DataBean {

        private int id;
        private String name;
        private String image;
        private String thumbimage;
        private String price;
        /** Count the user holds (backpack list); 0 for the shop list. */
        private int gift_num;
        /** 1 for the gift chosen in the dialog. */
        private int select;
        /** Non-zero for a CP gift. */
        private int specialswitch;
        /** Non-zero for a hot gift. */
        private int hotswitch;
        /** Non-zero for a VIP-only gift. */
        private int vip_only;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getThumbimage() {
            return thumbimage;
        }

        public String getPrice() {
            return price;
        }

        public int getGift_num() {
            return gift_num;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }

        public int getSpecialswitch() {
            return specialswitch;
        }

        public int getHotswitch() {
            return hotswitch;
        }

        public int getVip_only() {
            return vip_only;
        }
    }
}
