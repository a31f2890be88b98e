package com.chat.myml.ui.bean;

/**
 * One withdrawal amount to pick, in points.
 */
public class WithDrawListBean {

    private String score;

    public String getScore() {
        return score;
    }
}
