/*
 * Keeps an int resId set by the constructor, with no accessor.
 */
package com.chat.myml.ui.bean;

public class VipPBean {

    public VipPBean(int resID) {
        resId=resID;
    }
    private int resId;


}
