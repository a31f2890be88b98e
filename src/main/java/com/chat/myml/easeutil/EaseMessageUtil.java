/*
 * Builds IM messages of several kinds (text, voice, image, command and custom gift) and sends each
 * through one private send. That method attaches a status callback before handing the message to
 * the chat manager.
 */
package com.chat.myml.easeutil;

import android.content.Context;
import android.net.Uri;

import com.chat.myml.ui.bean.ChatGiftListBean;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCustomType;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends IM messages for the app. Every successful send is announced on "send_msg_success" so an
 * open chat scrolls to it.
 */
public class EaseMessageUtil {

    public static void sendHxTextMsg(String content, String toUser) {
        send(EMMessage.createTxtSendMessage(content, toUser), null);
    }

    public static void sendVoiceMessage(Uri uri, int length, String toUser) {
        send(EMMessage.createVoiceSendMessage(uri, length, toUser), null);
    }

    public static void sendImageMessage(Context context, Uri uri, String toUser) {
        // The false argument asks the IM SDK to send a compressed image rather than the original
        // file.
        send(EMMessage.createImageSendMessage(uri, false, toUser), null);
    }

    /** Sends json (a CallBean) as a command message; callback may be null. */
    public static void sendCmdMessage(String json, String toUser, EaseCmdCallback callback) {
        // The JSON travels as the command body's action string; HxInitHelper reads it back with
        // action() and parses a CallBean from it.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setTo(toUser);
        message.addBody(new EMCmdMessageBody(json));
        send(message, callback);
    }

    /** A gift message, shown in the chat by EaseChatRowGift. */
    public static void sendGiftCustomMsg(ChatGiftListBean.DataBean gift, String number, String toUser, String isCp) {
        // Gift fields go into the custom body's string map under EaseCustomType keys.
        // GIFT_IMAGE_URL holds the gift's thumbnail and GIFT_SVGA its image.
        Map<String, String> params = new HashMap<>();
        params.put(EaseCustomType.EaseCustomMsgKey.GIFT_SENDER_ID, EMClient.getInstance().getCurrentUser());
        params.put(EaseCustomType.EaseCustomMsgKey.GIFT_IS_CP, isCp);
        params.put(EaseCustomType.EaseCustomMsgKey.GIFT_NAME, gift.getName());
        params.put(EaseCustomType.EaseCustomMsgKey.GIFT_NUMBER, number);
        params.put(EaseCustomType.EaseCustomMsgKey.GIFT_IMAGE_URL, gift.getThumbimage());
        // On receipt, HxInitHelper posts an animation only when GIFT_SVGA is present, so this form
        // leads to playback on the other side.
        params.put(EaseCustomType.EaseCustomMsgKey.GIFT_SVGA, gift.getImage());
        sendGift(params, toUser);
    }

    /** A gift message without gift details, sent to each user followed from the follow dialog. */
    public static void sendGiftCustomMsg(String toUser) {
        // Only the sender id is set, so the receiver's GIFT_SVGA check fails and no animation is
        // posted for this message.
        Map<String, String> params = new HashMap<>();
        params.put(EaseCustomType.EaseCustomMsgKey.GIFT_SENDER_ID, EMClient.getInstance().getCurrentUser());
        sendGift(params, toUser);
    }

    private static void sendGift(Map<String, String> params, String toUser) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        message.setTo(toUser);
        // The receiver matches GIFT_EVENT against body.event() before it reads any params.
        EMCustomMessageBody body = new EMCustomMessageBody(EaseCustomType.EaseCustomMsgEvent.GIFT_EVENT);
        body.setParams(params);
        message.addBody(body);
        send(message, null);
    }

    private static void send(EMMessage message, EaseCmdCallback callback) {
        // The status callback is attached before sendMessage so the outcome of this send reaches
        // it.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Posted on every success before the caller's callback runs, whichever method
                // built the message.
                LiveEventBus.get("send_msg_success").post("");
                if (callback != null) {
                    callback.sendSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                // Failures reach only a given callback; nothing is posted on the bus.
                if (callback != null) {
                    callback.fail(code, error);
                }
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
