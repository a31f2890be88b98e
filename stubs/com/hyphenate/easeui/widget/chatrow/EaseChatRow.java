package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for the chat UI kit's EaseChatRow: one message row. A subclass inflates its layout,
 * finds its views, and binds the message in onSetUpView.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    /** True for a row showing a message this user sent. */
    protected boolean showSenderType;
    protected EMMessage message;

    public EaseChatRow(Context context, EMMessage message, int position, Object adapter) {
        this(context, message.direct() == EMMessage.Direct.SEND);
        setUpView(message);
    }

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        showSenderType = isSender;
        inflater = LayoutInflater.from(context);
        onInflateView();
        onFindViewById();
    }

    public void setUpView(EMMessage message) {
        this.message = message;
        onSetUpView();
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();
}
