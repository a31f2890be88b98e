/*
 * Robolectric tests for Home's Me tab: the user overview, real-name verification and VIP entry
 * points, the customer-service chat and the daily sign-in. meTab opens Home for a number, moves
 * the pager to index 3 and returns the shown fragment's view. Tests prepare data on the server
 * through signIn and send, then wait until the tab's text shows it.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.feature.home.HomeActivity;
import com.chat.myml.feature.home.me.attestation.RealNameActivity;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.helper.CalendarDateBean;
import com.chat.myml.http.request.LoginRequest;
import com.chat.myml.http.request.UserOperationRequest;
import com.chat.myml.other.AppConfig;
import com.chat.myml.ui.activity.ChatMessageActivity;
import com.chat.myml.ui.activity.VipActivity;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseFragmentAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.modules.chat.model.MessageTypeInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab's overview, its daily sign-in and the way to real-name verification;
 * the customer service from the tab.
 */
public class MeTabTest extends HomeTestBase {

    /** Opens Home and its Me tab; returns the tab's view. */
    private static View meTab(String mobile) {
        HomeActivity home = openHome(mobile).get();
        // Index 3 of Home's pager is the Me tab.
        home.<ViewPager>findViewById(R.id.vp_home_pager).setCurrentItem(3);
        // settle lets the page change finish before the shown fragment is read.
        settle();
        return ((BaseFragmentAdapter<?>) home.<ViewPager>findViewById(R.id.vp_home_pager).getAdapter()).getShowFragment().getView();
    }

    private static String text(View root, int id) {
        // Throws NullPointerException if root has no view with this id.
        return root.<TextView>findViewById(id).getText().toString();
    }

    /** The overview shows the name, ID and the follows the server counted. */
    @Test
    public void theOverviewShowsTheUser() {
        // The account to be followed must exist first; the later signIn makes "me" the current
        // user for the requests that follow.
        Userinfo other = signIn("13904700001");
        Userinfo me = signIn("13904700002");
        send(new LoginRequest.PerfectInfoApi().setNickname("小绿"));
        send(new UserOperationRequest.UserFollowApi().setId(String.valueOf(other.getId())));
        View tab = meTab("13904700002");
        await(() -> text(tab, R.id.mine_user_name).equals("小绿"));
        // The shown ID is the unique_id, not the internal id used for following.
        assertTrue(text(tab, R.id.tv_me_id).contains(String.valueOf(me.getUnique_id())));
        // One follow made, none received.
        assertEquals("1", text(tab, R.id.tv_me_attention));
        assertEquals("0", text(tab, R.id.tv_me_fans));
    }

    /** A user who never applied is taken from the Me tab to real-name verification. */
    @Test
    public void verifyOpensRealNameForANewUser() {
        View tab = meTab("13905000001");
        tab.findViewById(R.id.ll_me_action_verify).performClick();
        // The tab starts activities through a context whose starts are recorded on the
        // application, so the check reads them there.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(RealNameActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // the VIP badge opens the VIP screen, not the verification
        tab.findViewById(R.id.ll_me_vip_badge).performClick();
        assertEquals(VipActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** "service" opens the customer-service chat, which shows the service account's card and sends a text. */
    @Test
    public void theServiceChatShowsItsCardAndSends() {
        // Clicking the service entry records a chat intent, which the next line opens as
        // ChatMessageActivity.
        meTab("13903500001").findViewById(R.id.tv_me_tool_service).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
        settle();
        // The title of the customer-service chat is "客服".
        assertEquals("客服", ((TitleBar) chat.findViewById(R.id.chat_message_title)).getTitle().toString());
        // The text is addressed to the customer-service IM account the app is configured with.
        LiveEventBus.get("msg_new").post(new MessageTypeInfo(MessageTypeInfo.TYPE_TEXT, "你好", null, 0, AppConfig.HX_KEFU_NAME));
        settle();
        // The conversation exists once the send is done, so getLastMessage is the text just
        // posted.
        EMMessage sent = EMClient.getInstance().chatManager()
                .getConversation(AppConfig.HX_KEFU_NAME, EMConversation.EMConversationType.Chat, false).getLastMessage();
        assertEquals("你好", ((EMTextMessageBody) sent.getBody()).getMessage());
    }

    /** Signing in marks today in the strip and the calendar; a second sign-in the same day is refused. */
    @Test
    public void signingInOncePerDay() {
        View tab = meTab("13904800001");
        // The button only reads "去签到" once the server says today is not signed yet.
        await(() -> text(tab, R.id.btn_me_sign_action).equals("去签到"));
        tab.findViewById(R.id.btn_me_sign_action).performClick();
        await(() -> text(tab, R.id.btn_me_sign_action).equals("已签到"));
        assertEquals("已连续签到1天", text(tab, R.id.tv_me_sign_streak));
        // The first slot of the strip is titled with today's day of the month followed by "日".
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "日", text(tab, R.id.tv_sign_day_title_1));
        // the first day's reward lands in the points
        assertEquals("+5", text(tab, R.id.tv_sign_day_reward_1));
        // 5005 is the starting points plus the +5 reward, so the account starts with 5000.
        await(() -> text(tab, R.id.tv_me_wallet_score).equals("5005"));

        tab.findViewById(R.id.btn_me_sign_action).performClick();
        // The refusal toast shows only after the main looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());

        tab.findViewById(R.id.ll_me_sign_history_toggle).performClick();
        RecyclerView calendar = tab.findViewById(R.id.rv_me_sign_calendar);
        CalendarDateBean today = (CalendarDateBean) ((BaseQuickAdapter<?, ?>) calendar.getAdapter())
                .getData().get(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        assertTrue(today.isSign());
    }
}
