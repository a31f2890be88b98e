package com.chat.myml.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.http.request.EggFrenzyRequest;
import com.chat.myml.http.request.WalletRequest;
import com.chat.myml.ui.dialog.ChatGiftDialog;
import com.chat.myml.ui.dialog.RechargeTipsDialog;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;

/** A gift from a new account (no diamonds) is refused for balance, which offers recharging; a bag gift is given. */
public class ChatGiftTest extends ChatTestBase {

    /** Opens the gift dialog of the chat; on the bag tab when asked; answers its list once loaded. */
    private static RecyclerView gifts(android.app.Activity chat, boolean bag) {
        byText(chat.getWindow().getDecorView(), "礼物").performClick();
        ChatGiftDialog dialog = dialog(ChatGiftDialog.class);
        if (bag) dialog.findViewById(R.id.tv_gift_packsack).performClick();
        settle();
        RecyclerView gifts = dialog.findViewById(R.id.rl_gift_list);
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1080, 600);
        return gifts;
    }

    /** A gift won from an egg is given from the bag: it goes out as a gift message and leaves the bag. */
    @Test
    public void aBagGiftIsGivenAndLeavesTheBag() {
        Userinfo peer = signInWithPeer("13900003802", "13900003803");
        send(new WalletRequest.DiamondsScoreApi().setScoreNum("1000"));
        send(new EggFrenzyRequest.SmaaheggApi().setType("normal"));
        android.app.Activity activity = openChat(peer.getEasemob_username());
        RecyclerView bag = gifts(activity, true);
        assertEquals(1, bag.getChildCount());
        bag.getChildAt(0).performClick();
        dialog(ChatGiftDialog.class).findViewById(R.id.tv_room_gift_send).performClick();
        settle();
        EMMessage sent = EMClient.getInstance().chatManager()
                .getConversation(peer.getEasemob_username(), EMConversation.EMConversationType.Chat, false).getLastMessage();
        assertEquals(EMMessage.Type.CUSTOM, sent.getType());
        assertEquals(0, gifts(activity, true).getChildCount());
    }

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
