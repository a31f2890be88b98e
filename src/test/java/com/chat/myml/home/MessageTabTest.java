/*
 * Robolectric tests for Home's message tab: its conversation lists, the unread badge, clearing
 * history and the visitor header. messageTab opens Home for a number, switches the outer pager to
 * index 2 and keeps the activity and controller in fields for later lookups and lifecycle calls.
 * list then switches the tab's inner pager (0 all messages, 1 unreplied, 2 chatted) and finds that
 * page's RecyclerView. Lists only bind rows after layout, so every count or row read follows a
 * call to layout.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.easeutil.EaseMessageUtil;
import com.chat.myml.feature.home.HomeActivity;
import com.chat.myml.feature.home.me.VisitorActivity;
import com.chat.myml.feature.home.message.MessageFragment;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.http.request.LoginRequest;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.ui.activity.ChatMessageActivity;
import com.hjq.base.BaseFragmentAdapter;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The message tab's conversation lists, clearing history, and the visitor header. */
public class MessageTabTest extends HomeTestBase {

    /**
     * Set by messageTab; JUnit makes a new instance per test, so these fields never carry over
     * between tests.
     */
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    /** Opens Home and its message tab; returns the tab. */
    private MessageFragment messageTab(String mobile) {
        homeController = openHome(mobile);
        home = homeController.get();
        // Index 2 of Home's pager is the message tab.
        home.<ViewPager>findViewById(R.id.vp_home_pager).setCurrentItem(2);
        settle();
        return (MessageFragment) ((BaseFragmentAdapter<?>) home.<ViewPager>findViewById(R.id.vp_home_pager).getAdapter()).getShowFragment();
    }

    /** The list (visitor header first, then conversations) of the tab's page, laid out. */
    private RecyclerView list(MessageFragment tab, int page) {
        tab.getView().<ViewPager>findViewById(R.id.vp_dynamic_pager).setCurrentItem(page);
        layout();
        // The page's fragment comes from the tab's own pager adapter; the first RecyclerView
        // inside its view is the list.
        return find(tab.getMDynamicPagerAdapter().getItem(page).getView());
    }

    /** Lays the screen out, as a frame would. */
    private void layout() {
        settle();
        View root = home.getWindow().getDecorView();
        // Measuring the whole decor view at a phone-sized 1080×1920 makes RecyclerViews bind their
        // visible rows, as a real frame would.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first search in child order; returns the first RecyclerView found, or null if the tree
     * has none.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A chat shows in the messages and chatted lists; a tap opens it. */
    @Test
    public void aChatIsListedAndOpens() {
        Userinfo peer = signIn("13903200001");
        MessageFragment tab = messageTab("13903200002");
        // The tab's owner sends to the peer, which creates the conversation the lists show.
        EaseMessageUtil.sendHxTextMsg("你好", peer.getEasemob_username());
        RecyclerView chatted = list(tab, 2);
        // Page 2, chatted, lists just the one conversation.
        assertEquals(1, chatted.getAdapter().getItemCount());
        RecyclerView messages = list(tab, 0);
        // Page 0 has the visitor header at position 0 and the conversation at position 1.
        assertEquals(2, messages.getAdapter().getItemCount());
        messages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the peer's IM user name.
        assertEquals(peer.getEasemob_username(), chat.getStringExtra("conversationId"));
    }

    /** Two texts from A show, as B, on the unreplied list by A's nickname with 2 unread; opening the chat reads them. */
    @Test
    public void unreadMessagesAreListedUntilTheChatIsOpened() {
        Userinfo b = signIn("13903200011");
        signIn("13903200012");
        send(new LoginRequest.PerfectInfoApi().setNickname("小A").setGender(1));
        // Opening Home as A signs IM in as A, so the two texts below are sent from A to B.
        openHome("13903200012");
        EaseMessageUtil.sendHxTextMsg("在吗", b.getEasemob_username());
        EaseMessageUtil.sendHxTextMsg("你好", b.getEasemob_username());

        // messageTab signs in again as B, who receives A's two texts.
        MessageFragment tab = messageTab("13903200011");
        RecyclerView unread = list(tab, 1);
        // Both texts come from the same sender, so they make one unreplied row.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) unread.getAdapter()).getData().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the peer's IM profile is fetched
        layout();
        View row = unread.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小A", row.<TextView>findViewById(R.id.name).getText().toString());
        assertEquals("2", row.<TextView>findViewById(R.id.unread_msg_number).getText().toString());
        // Item 2 of the bottom navigation is the message tab, whose unread badge shows.
        assertEquals(View.VISIBLE, home.<RecyclerView>findViewById(R.id.rv_home_navigation)
                .getChildAt(2).findViewById(R.id.tv_home_navigation_unread).getVisibility());

        row.performClick();
        Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        settle();
        // Pausing and resuming Home makes the tab reload, so the chat now marked read leaves the
        // unreplied list.
        homeController.pause().resume();
        layout();
        assertEquals(0, ((BaseQuickAdapter<?, ?>) unread.getAdapter()).getData().size());
    }

    /** Clearing "3 days ago" keeps today's chat, "all" deletes it. */
    @Test
    public void clearingHistoryDeletesOlderChats() {
        Userinfo peer = signIn("13903300001");
        MessageFragment tab = messageTab("13903300002");
        EaseMessageUtil.sendHxTextMsg("你好", peer.getEasemob_username());
        RecyclerView messages = list(tab, 0);
        // The add_friend button opens the popup that holds the clear options.
        tab.getView().findViewById(R.id.add_friend).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_clear_three_days).performClick();
        layout();
        // Today's chat is newer than three days, so the header and the conversation both stay.
        assertEquals(2, messages.getAdapter().getItemCount());
        tab.getView().findViewById(R.id.add_friend).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_clear_all).performClick();
        layout();
        // Clearing all leaves only the visitor header.
        assertEquals(1, messages.getAdapter().getItemCount());
    }

    /** Another account's visit shows in the header, which opens the visitors page. */
    @Test
    public void theVisitorHeaderOpensVisitors() {
        Userinfo me = signIn("13903400001");
        signIn("13903400002");
        // Signed in as the second account, the visit is recorded against me's id.
        send(new MeResquest.AddGuestsApi().setID(String.valueOf(me.getId())));
        MessageFragment tab = messageTab("13903400001");
        RecyclerView messages = list(tab, 0);
        await(() -> {
            // Each poll lays the list out again because the header row is bound only on layout and
            // its text changes once visitors load.
            layout();
            return messages.findViewHolderForAdapterPosition(0).itemView.<TextView>findViewById(R.id.message)
                    .getText().toString().startsWith("看看谁对你感兴趣");
        });
        messages.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The header at position 0 opens VisitorActivity.
        assertEquals(VisitorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
