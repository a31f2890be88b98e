package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;

import com.hyphenate.easeui.modules.chat.model.MessageTypeInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Stand-in for the chat UI kit's EaseChatLayout: message list plus input menu. Like the app's
 * modified kit, it does not send by itself: each message the user composes is posted on
 * LiveEventBus "msg_new" as a MessageTypeInfo, and the app sends it once its server agrees.
 */
public class EaseChatLayout extends LinearLayout {
    private final EaseChatMessageListLayout messageListLayout;
    private final EaseChatInputMenu inputMenu;
    private String conversationId;

    public EaseChatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        messageListLayout = new EaseChatMessageListLayout(context);
        addView(messageListLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = new EaseChatInputMenu(context, this);
        addView(inputMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void init(String conversationId, EaseChatFragment fragment) {
        this.conversationId = conversationId;
        messageListLayout.init(conversationId, fragment);
        inputMenu.setFragment(fragment);
    }

    public EaseChatMessageListLayout getChatMessageListLayout() {
        return messageListLayout;
    }

    public EaseChatInputMenu getChatInputMenu() {
        return inputMenu;
    }

    public void sendTextMessage(String content) {
        post(new MessageTypeInfo(MessageTypeInfo.TYPE_TEXT, content, null, 0, conversationId));
    }

    public void sendVoiceMessage(Uri uri, int length) {
        post(new MessageTypeInfo(MessageTypeInfo.TYPE_VOICE, "[语音]", uri, length, conversationId));
    }

    public void sendImageMessage(Uri uri) {
        post(new MessageTypeInfo(MessageTypeInfo.TYPE_IMAGE, "[图片]", uri, 0, conversationId));
    }

    private void post(MessageTypeInfo info) {
        LiveEventBus.get("msg_new").post(info);
    }
}
