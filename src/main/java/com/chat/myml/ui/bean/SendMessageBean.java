package com.chat.myml.ui.bean;

/**
 * content is the text the server accepted for sending.
 */
public class SendMessageBean {

    private String content;

    public String getContent() {
        return content;
    }
}
