/*
 * Collects every MessageTypeInfo posted on "msg_new" while the chat's send button is pressed three
 * times. The first press sends spaces only, the second a quick phrase chosen by its text, and the
 * third typed text. Exactly two events must arrive, in that order, the second addressed to the
 * peer's IM account.
 */
package com.chat.myml.chat;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.chat.myml.R;
import com.chat.myml.feature.login.entity.Userinfo;
import com.hyphenate.easeui.modules.chat.model.MessageTypeInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A 1:1 chat with quick phrases; what the user composes goes out as "msg_new" for Home to charge and send. */
public class ChatMessageTest extends ChatTestBase {

    @Test
    public void composedTextAndQuickPhraseGoOutEmptyTextDoesNot() {
        Userinfo peer = signInWithPeer("13900003600", "13900003601");
        List<MessageTypeInfo> composed = new ArrayList<>();
        // observeForever is tied to no lifecycle, and it is registered before the chat opens so
        // that no event is missed.
        LiveEventBus.get("msg_new", MessageTypeInfo.class).observeForever(composed::add);
        android.app.Activity activity = openChat(peer.getEasemob_username());
        // without phrases of the user's own, the local defaults are offered
        String phrase = activity.getResources().getStringArray(R.array.accost_default_phrases)[0];
        await(() -> byText(activity.getWindow().getDecorView(), phrase) != null);

        EditText input = find(activity);
        input.setText("   ");
        byText(activity.getWindow().getDecorView(), "发送").performClick();
        // The input is cleared so that the second send can only carry the phrase.
        input.setText("");
        byText(activity.getWindow().getDecorView(), phrase).performClick();
        byText(activity.getWindow().getDecorView(), "发送").performClick();
        input.setText("你好");
        byText(activity.getWindow().getDecorView(), "发送").performClick();

        assertEquals(2, composed.size());
        assertEquals(phrase, composed.get(0).getContent());
        assertEquals("你好", composed.get(1).getContent());
        assertEquals(peer.getEasemob_username(), composed.get(1).getToChatUserName());
    }

    /**
     * Breadth-first search under fl_fragment: it returns the first EditText in level order and
     * fails the test when none exists.
     */
    private static EditText find(android.app.Activity activity) {
        android.view.View root = activity.findViewById(R.id.fl_fragment);
        java.util.ArrayDeque<android.view.View> queue = new java.util.ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            android.view.View v = queue.poll();
            if (v instanceof EditText) return (EditText) v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) queue.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no input");
    }
}
