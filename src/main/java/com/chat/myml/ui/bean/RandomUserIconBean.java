package com.chat.myml.ui.bean;

/**
 * send_header is the avatar value to submit, show_header the URL to show. status 1 is
 * success.
 */
public class RandomUserIconBean {

    private int status;
    private String send_header;
    private String show_header;

    public int getStatus() {
        return status;
    }

    public String getSend_header() {
        return send_header;
    }

    public String getShow_header() {
        return show_header;
    }
}
