package com.chat.myml.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.myml.BackendTest;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.ChatMessageActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;


/** Chat and call tests: a peer account and this device signed in (app and IM) as a second one. */
abstract class ChatTestBase extends BackendTest {

    /** Registers the peer, then signs this device in as me (app and IM, as Home does). */
    static Userinfo signInWithPeer(String me, String peer) {
        Userinfo other = signIn(peer);
        signIn(me);
        EMClient.getInstance().login(SpConfigUtils.getEaseUserName(), SpConfigUtils.getEasePassWord(), new EMCallBack() {
            @Override public void onSuccess() { }
            @Override public void onError(int code, String error) { }
        });
        return other;
    }

    /** Opens the chat with the peer and waits for it to load (the gift list among others). */
    static android.app.Activity openChat(String peerImName) {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatMessageActivity.class)
                .putExtra("conversationId", peerImName).putExtra("chatType", 1);
        android.app.Activity chat = org.robolectric.Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
        settle();
        return chat;
    }

    /** The latest shown dialog of this class, or null. */
    static <T extends android.app.Dialog> T dialog(Class<T> type) {
        T found = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) found = type.cast(d);
        }
        return found;
    }

    /** The first view under root showing this text, or null. */
    static View byText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
