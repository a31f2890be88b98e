package com.chat.myml.chat;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.ui.dialog.ChatGiftDialog;
import com.chat.myml.ui.dialog.RechargeTipsDialog;

import org.junit.Test;

/** Job 38: a gift from a new account (no diamonds) is refused for balance, which offers recharging. */
public class ChatGiftTest extends ChatTestBase {

    @Test
    public void giftWithoutDiamondsOffersRecharge() {
        Userinfo peer = signInWithPeer("13900003800", "13900003801");
        android.app.Activity activity = openChat(peer.getEasemob_username());
        byText(activity.getWindow().getDecorView(), "礼物").performClick();
        ChatGiftDialog dialog = dialog(ChatGiftDialog.class);
        RecyclerView gifts = dialog.findViewById(R.id.rl_gift_list);
        await(() -> {
            gifts.measure(0, 0);
            gifts.layout(0, 0, 1080, 600);
            return gifts.getChildCount() > 0;
        });
        gifts.getChildAt(0).performClick();
        dialog.findViewById(R.id.tv_room_gift_send).performClick();
        await(() -> dialog(RechargeTipsDialog.class) != null);
        assertTrue(dialog(RechargeTipsDialog.class).isShowing());
    }
}
