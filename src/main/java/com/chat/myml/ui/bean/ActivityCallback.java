/*
 * Single-method callback that hands back a token, a new-user flag and a phone number.
 */
package com.chat.myml.ui.bean;

public interface ActivityCallback {
    void  Result(String token,boolean isNewUser,String phoneNumber);
}
