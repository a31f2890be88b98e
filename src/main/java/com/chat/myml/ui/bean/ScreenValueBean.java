package com.chat.myml.ui.bean;

/**
 * One option of the filter dialog.
 */
public class ScreenValueBean {

    private String value;

    public ScreenValueBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
