package com.chat.myml.chat;

import static org.junit.Assert.assertFalse;

import com.chat.myml.R;
import com.chat.myml.easeutil.HxInitHelper;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.ui.dialog.ChatReportTypeDialog;
import com.hjq.bar.TitleBar;

import org.junit.Test;

/** Job 37: the chat menu's blacklist entry blacklists the peer on the server and on this device. */
public class ChatMenuTest extends ChatTestBase {

    @Test
    public void blacklistFromTheMenu() {
        Userinfo peer = signInWithPeer("13900003700", "13900003701");
        android.app.Activity activity = openChat(peer.getEasemob_username());
        ((TitleBar) activity.findViewById(R.id.chat_message_title)).getRightView().performClick();
        ChatReportTypeDialog menu = dialog(ChatReportTypeDialog.class);
        menu.findViewById(R.id.select_call_video_tv).performClick();
        assertFalse(menu.isShowing());
        await(() -> HxInitHelper.getInstance().isBlack(peer.getEasemob_username()));
    }
}
