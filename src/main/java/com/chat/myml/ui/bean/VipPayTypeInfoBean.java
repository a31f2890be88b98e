package com.chat.myml.ui.bean;

/**
 * One payment channel; type is its id in an order. select marks the chosen channel.
 */
public class VipPayTypeInfoBean {

    private String name;
    private String img;
    private String type;
    private boolean select;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
