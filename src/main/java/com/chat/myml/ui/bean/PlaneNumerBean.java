package com.chat.myml.ui.bean;

/**
 * num is how many matches are left.
 */
public class PlaneNumerBean {

    private int num;

    public int getNum() {
        return num;
    }
}
