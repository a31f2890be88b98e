package com.chat.myml.ui.bean;

/**
 * A nickname proposed by the server.
 */
public class NickNameBean {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
