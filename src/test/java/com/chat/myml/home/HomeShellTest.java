/*
 * Robolectric tests for what HomeActivity does around its tabs: IM sign-in and the call service,
 * caching the profile, the forced update install, sending charged messages, the new-message
 * banner, the daily task prompt and double-back exit. Each test opens Home through
 * HomeTestBase.openHome, acts on it, then uses await to wait until shared state changes: the
 * EMClient session, SpConfigUtils values, or the dialogs Robolectric records. Messages are sent by
 * posting a MessageTypeInfo on the "msg_new" LiveEventBus channel. The private helpers find a
 * showing dialog by class or by a view it contains, and return a peer's conversation only once it
 * holds a message.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.chat.myml.R;
import com.chat.myml.easeutil.EaseMessageUtil;
import com.chat.myml.feature.home.HomeActivity;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.http.request.CommonRequest;
import com.chat.myml.http.request.LoginRequest;
import com.chat.myml.service.VoiceCallService;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.ChatMessageActivity;
import com.chat.myml.ui.activity.SignActivity;
import com.chat.myml.ui.dialog.NewMsgDialog;
import com.chat.myml.ui.dialog.RechargeTipsDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.modules.chat.model.MessageTypeInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the Home shell does around its tabs. */
public class HomeShellTest extends HomeTestBase {

    /** Home fetches the RTM token, signs in to IM and starts the call service. */
    @Test
    public void imSignInStartsTheCallService() {
        // openHome logs IM out of any earlier account before Home starts, so a non-null current
        // user below can only come from Home's own IM sign-in.
        openHome("13901100011");
        await(() -> EMClient.getInstance().getCurrentUser() != null);
        // The IM account Home signed into must be the ease user name it saved in SP.
        assertEquals(SpConfigUtils.getEaseUserName(), EMClient.getInstance().getCurrentUser());
        assertFalse(SpConfigUtils.getRtmToken().isEmpty());
        // Robolectric records each service start, and this takes the oldest one not yet read, so
        // the call service must be the first service Home starts.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VoiceCallService.class.getName(), service.getComponent().getClassName());
    }

    /** The profile is cached in SP on resume. */
    @Test
    public void theProfileIsCached() {
        // The account is signed in first so the profile update below goes to it before Home opens
        // for the same number.
        signIn("13901200001");
        send(new LoginRequest.PerfectInfoApi().setNickname("小红").setGender(1).setCity("杭州市"));
        openHome("13901200001");
        // The city sent as "杭州市" comes back from SP as the address, which shows the profile was
        // fetched and cached after Home resumed.
        await(() -> "杭州市".equals(SpConfigUtils.getAddress()));
        assertEquals(1, SpConfigUtils.getGender());
    }

    /** A newer release shows the forced update dialog; its package downloads and goes to the installer. */
    @Test
    public void aNewerReleaseIsDownloadedAndInstalled() {
        // With the installed versionCode at 0, the server's release 1 counts as newer and Home
        // offers the update.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.chat.myml").versionCode = 0; // an older install than release 1
        HomeActivity home = openHome("13901200002").get();
        // The update dialog has no class of its own to match, so it is found by its update button.
        await(() -> shown(R.id.tv_update_update) != null);
        Dialog update = shown(R.id.tv_update_update);
        // The dialog's name field shows the release, "1" here.
        assertEquals("1", update.<TextView>findViewById(R.id.tv_update_name).getText().toString());
        update.findViewById(R.id.tv_update_update).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
        // next line can still read it once the download has finished.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI under the app's own provider authority, not
        // as a file path.
        assertEquals("com.chat.myml.provider", install.getData().getAuthority());
    }

    /** A composed message is charged by the server, then sent over IM. */
    @Test
    public void aChargedMessageIsSent() {
        // The peer signs in first so it exists on the server and in IM; openHome then signs in the
        // second number, which becomes the sender.
        Userinfo peer = signIn("13901300011");
        openHome("13901300012");
        // Posting on "msg_new" is how the chat UI asks for a send; the last argument is the
        // recipient's IM user name.
        LiveEventBus.get("msg_new").post(new MessageTypeInfo(MessageTypeInfo.TYPE_TEXT, "你好", null, 0, peer.getEasemob_username()));
        // conversation returns null until a message is stored, so this waits for the send to
        // finish.
        await(() -> conversation(peer) != null);
        assertEquals("你好", ((EMTextMessageBody) conversation(peer).getLastMessage().getBody()).getMessage());
    }

    /** A message the balance can't pay isn't sent, and the open chat offers recharging. */
    @Test
    public void tooSmallABalanceOffersRecharge() {
        Userinfo peer = signIn("13901300021");
        // Sent while still signed in as the peer, this sets the peer's per-message price for text
        // ("word") to 5, which the sender's balance can't pay.
        send(new CommonRequest.SetFeeApi().setType("word").setPrice("5"));
        openHome("13901300022");
        // An open chat with the peer is needed because the recharge offer comes from that screen;
        // chatType 1 is passed as the screen reads it.
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class)
                .putExtra("conversationId", peer.getEasemob_username()).putExtra("chatType", 1);
        Robolectric.buildActivity(ChatMessageActivity.class, chat).setup();
        LiveEventBus.get("msg_new").post(new MessageTypeInfo(MessageTypeInfo.TYPE_TEXT, "你好", null, 0, peer.getEasemob_username()));
        await(() -> shown(RechargeTipsDialog.class) != null);
        // No stored message means the charge was refused before anything went over IM.
        assertNull(conversation(peer));
    }

    private static EMConversation conversation(Userinfo peer) {
        // The false argument asks IM not to create the conversation, so an unknown peer gives null
        // instead of a new empty conversation.
        EMConversation c = EMClient.getInstance().chatManager().getConversation(peer.getEasemob_username(), EMConversation.EMConversationType.Chat, false);
        // An empty conversation is treated as none, so callers can await a real message.
        return c == null || c.getLastMessage() == null ? null : c;
    }

    /** A message that arrives while Home is on top shows the top banner. */
    @Test
    public void aNewMessageShowsTheBanner() {
        openHome("13901400001");
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The banner only shows while Home is the top activity, so the shadow ActivityManager
        // reports one task with Home on top.
        shadowOf(am).setTasks(Collections.singletonList(top));
        // banners are at most one per 5 s of the wall clock, counted from Home's start
        try {
            // The throttle counts real wall-clock time, which idling the looper doesn't move, so
            // the test sleeps just past 5 s.
            Thread.sleep(5100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Sending to the signed-in user's own IM name makes the text arrive as an incoming
        // message.
        EaseMessageUtil.sendHxTextMsg("在吗", SpConfigUtils.getEaseUserName());
        await(() -> shown(NewMsgDialog.class) != null);
        Dialog banner = shown(NewMsgDialog.class);
        assertEquals("在吗", banner.<TextView>findViewById(R.id.new_msg_content).getText().toString());
    }

    /** The daily task prompt comes 1 s after entering Home, once a day; "去完成" opens the sign-in page. */
    @Test
    public void theTaskPromptComesOnceADay() {
        HomeActivity home = openHome("13901500001").get();
        // The prompt is posted with a 1 s delay; idleFor moves the paused main looper's clock
        // forward so that delayed post runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog prompt = shown(R.id.tv_ui_confirm);
        assertEquals("去完成", prompt.<TextView>findViewById(R.id.tv_ui_confirm).getText().toString());
        prompt.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals(SignActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Dialogs recorded so far are cleared so the first prompt can't match the check below.
        ShadowDialog.reset();
        // home() opens a second Home for the same user on the same day without signing in again.
        home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No confirm button showing means the once-a-day rule held back the prompt.
        assertNull(shown(R.id.tv_ui_confirm));
    }

    /** The first back press only hints, the second leaves. */
    @Test
    public void doubleBackExits() {
        HomeActivity home = openHome("13901600001").get();
        home.onBackPressed();
        // The hint toast is shown through the main looper, so it is idled before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // Idling 300 ms lets a delayed finish run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(home.isFinishing());
    }

    /** The shown dialog of this class, or null. */
    private static Dialog shown(Class<? extends Dialog> type) {
        // getShownDialogs also keeps dialogs that were dismissed later, so only those still
        // showing count; the first match in the recorded order wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && type.isInstance(d)) return d;
        }
        return null;
    }

    /** The shown dialog holding this view, or null. */
    private static Dialog shown(int viewId) {
        // Same search as above, but it matches any showing dialog whose views include viewId.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }
}
