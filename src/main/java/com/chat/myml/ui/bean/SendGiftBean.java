/*
 * Holds is_cp as a String flag rather than an int or boolean.
 */
package com.chat.myml.ui.bean;

public class SendGiftBean {

    private String is_cp;

    public String getIs_cp() {
        return is_cp;
    }

    public void setIs_cp(String is_cp) {
        this.is_cp = is_cp;
    }
}
