package com.chat.myml.easeutil;

/**
 * Result of sending an IM command message (EaseMessageUtil.sendCmdMessage).
 */
public interface EaseCmdCallback {
    void sendSuccess();

    void fail(int code, String error);
}
