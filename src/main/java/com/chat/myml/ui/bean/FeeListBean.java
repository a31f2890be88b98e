/*
 * Holds a diamonds amount as a String, so numeric use requires parsing.
 */
package com.chat.myml.ui.bean;

public class FeeListBean {

    private String diamonds;

    public String getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }
}
