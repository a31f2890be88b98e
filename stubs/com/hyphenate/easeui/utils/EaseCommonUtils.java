package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/** Stand-in for the chat UI kit's EaseCommonUtils. */
public class EaseCommonUtils {
    /** The kit's chat type for a one-to-one chat, the only kind of conversation here. */
    private static final int CHAT_TYPE_SINGLE = 1;

    public static int getChatType(EMConversation conversation) {
        return CHAT_TYPE_SINGLE;
    }

    /** One line describing a message, as shown in conversation lists. */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case CUSTOM:
                EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                return EaseCustomType.EaseCustomMsgEvent.GIFT_EVENT.equals(body.event()) ? "[礼物]" : "[自定义消息]";
            default:
                return "";
        }
    }
}
