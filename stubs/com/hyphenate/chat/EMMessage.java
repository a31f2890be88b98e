package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the IM SDK's EMMessage. A message is created and sent as SEND; the IM server
 * (EMChatManager) hands its receiver a RECEIVE copy, unread until the receiver reads it.
 */
public class EMMessage {
    public enum Type {
        /**
         * The SDK also has VIDEO, LOCATION and FILE types, which this stub lacks.
         */
        TXT, IMAGE, VOICE, CMD, CUSTOM
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        /**
         * The SDK's Status also has INPROGRESS, for a message still on its way, which this stub
         * never sets.
         */
        CREATE, SUCCESS, FAIL
    }

    private final Type type;
    private EMMessageBody body;
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private Status status = Status.CREATE;
    private Direct direct = Direct.SEND;
    private boolean unread;
    private EMCallBack messageStatusCallback;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return create(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createVoiceSendMessage(Uri voiceUri, int timeLength, String to) {
        return create(Type.VOICE, new EMVoiceMessageBody(voiceUri, timeLength), to);
    }

    /**
     * sendOriginalImage is ignored here; in the SDK it chooses whether the image is sent
     * uncompressed.
     */
    public static EMMessage createImageSendMessage(Uri imageUri, boolean sendOriginalImage, String to) {
        return create(Type.IMAGE, new EMImageMessageBody(imageUri), to);
    }

    private static EMMessage create(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage(type);
        message.addBody(body);
        message.setTo(to);
        return message;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    /** The copy that reaches the receiver: the same content, received and unread. */
    EMMessage received() {
        EMMessage copy = new EMMessage(type);
        copy.body = body;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.status = Status.SUCCESS;
        copy.direct = Direct.RECEIVE;
        copy.unread = true;
        return copy;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }
}
