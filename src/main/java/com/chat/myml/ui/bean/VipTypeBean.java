package com.chat.myml.ui.bean;

/**
 * One VIP package; price and level go into the order.
 */
public class VipTypeBean {

    private String name;
    private String description;
    private String price;
    private String level;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getLevel() {
        return level;
    }
}
