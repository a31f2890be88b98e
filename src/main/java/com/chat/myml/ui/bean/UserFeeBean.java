package com.chat.myml.ui.bean;

/**
 * price is the user's fee in diamonds, held as a String.
 */
public class UserFeeBean {

    private String price;

    public String getPrice() {
        return price;
    }
}
