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
 * Stand-in for the IM SDK's EMChatManager and its server: one in-memory server for every account
 * of the process. Each account has its conversations, by peer; the signed-in account's are the
 * ones answered. A message sent stands in the sender's conversation with the receiver as sent, and
 * in the receiver's conversation with the sender as received and unread. Listeners on this device
 * are told of messages to the signed-in account.
 */
public class EMChatManager {
    /** Conversations by account, then by peer. */
    private final Map<String, Map<String, EMConversation>> accounts = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    /** Everything is already in memory; there is nothing to load. */
    public void loadAllConversations() {
    }

    private synchronized Map<String, EMConversation> conversations(String account) {
        return accounts.computeIfAbsent(account, k -> new HashMap<>());
    }

    private synchronized EMConversation conversation(String account, String peer) {
        return conversations(account).computeIfAbsent(peer, k -> new EMConversation(peer, EMConversation.EMConversationType.Chat));
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations(EMClient.getInstance().getCurrentUser()));
    }

    /** Single chats are the only type. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String me = EMClient.getInstance().getCurrentUser();
        return createIfNotExists ? conversation(me, id) : conversations(me).get(id);
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations(EMClient.getInstance().getCurrentUser()).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations(EMClient.getInstance().getCurrentUser()).remove(id) != null;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends at once: the message is stored in the sender's and (received) in the receiver's
     * conversation (command messages are not stored), marked sent, and its status callback told.
     * Fails when nobody is signed in.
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
        EMMessage received = message.received();
        if (!cmd) {
            conversation(me, message.getTo()).addMessage(message);
            if (!me.equals(message.getTo())) {
                conversation(message.getTo(), me).addMessage(received);
            }
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
        if (me.equals(message.getTo())) {
            List<EMMessage> delivered = Collections.singletonList(received);
            for (EMMessageListener listener : new ArrayList<>(listeners)) {
                if (cmd) {
                    listener.onCmdMessageReceived(delivered);
                } else {
                    listener.onMessageReceived(delivered);
                }
            }
        }
    }
}
