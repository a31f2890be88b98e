package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's EMChatManager. Conversations and messages live in memory for the
 * signed-in session. A sent message is delivered to this device's listeners only when it is
 * addressed to the current user; messages from other devices would need the IM server.
 */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    /** Everything is already in memory; there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends at once: the message is stored in its conversation (command messages are not
     * stored), marked sent, and its status callback told. Fails when nobody is signed in.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMClient.ERROR_USER_NOT_LOGIN, "not logged in");
            }
            return;
        }
        message.setFrom(me);
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        if (!cmd) {
            getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).addMessage(message);
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
        if (me.equals(message.getTo())) {
            List<EMMessage> delivered = Collections.singletonList(message);
            for (EMMessageListener listener : new ArrayList<>(listeners)) {
                if (cmd) {
                    listener.onCmdMessageReceived(delivered);
                } else {
                    listener.onMessageReceived(delivered);
                }
            }
        }
    }

    synchronized void clear() {
        conversations.clear();
    }
}
