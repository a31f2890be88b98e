package com.hyphenate.easeui.modules.conversation.model;

/** Stand-in for the chat UI kit's EaseConversationInfo: a list entry wrapping a conversation. */
public class EaseConversationInfo {
    private final Object info;
    private final long timestamp;

    public EaseConversationInfo(Object info, long timestamp) {
        this.info = info;
        this.timestamp = timestamp;
    }

    /** The wrapped EMConversation. */
    public Object getInfo() {
        return info;
    }

    /** Time of the last message. */
    public long getTimestamp() {
        return timestamp;
    }
}
