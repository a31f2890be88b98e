package com.hyphenate.easeui.modules.chat.model;

import android.net.Uri;

/**
 * A message the user composed in the chat input menu, posted on LiveEventBus "msg_new" so that
 * the app can clear it with its server before sending it over IM.
 */
public class MessageTypeInfo {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_IMAGE = 2;

    private final int type;
    private final String content;
    private final Uri uri;
    /** Voice length in seconds. */
    private final int length;
    private final String toChatUserName;

    public MessageTypeInfo(int type, String content, Uri uri, int length, String toChatUserName) {
        this.type = type;
        this.content = content;
        this.uri = uri;
        this.length = length;
        this.toChatUserName = toChatUserName;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public Uri getUri() {
        return uri;
    }

    public int getLength() {
        return length;
    }

    public String getToChatUserName() {
        return toChatUserName;
    }
}
