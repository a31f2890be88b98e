/*
 * Pairs a text content with an int user_energy; unlike the intimacy holder, user_energy here is an
 * int, so an unset value reads 0.
 */
package com.chat.myml.ui.bean;

public class CheckChatImMsgBean {

    private int user_energy;
    private String content;

    public int getUser_energy() {
        return user_energy;
    }

    public void setUser_energy(int user_energy) {
        this.user_energy = user_energy;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
