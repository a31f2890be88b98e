package com.chat.myml.ui.bean;

/**
 * account is the token for joining the call channel.
 */
public class JoinRoomBean {

    private String account;

    public String getAccount() {
        return account;
    }
}
