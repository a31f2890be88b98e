/*
 * Covers random matching and the planet screen. The first account starts matching with nobody
 * waiting and gets the tips dialog. The second account signs in, logs into the chat client and
 * matches, and the test checks three things: the title switches, the screen starts
 * ChatMessageActivity for the waiting user's chat name with exactly one text message sent, and the
 * screen finishes. The planet test checks that a signed-in other user appears among the stars and
 * that the voice entry starts the match screen.
 */
package com.chat.myml.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.ChatMessageActivity;
import com.chat.myml.ui.activity.PlanMatchingActivity;
import com.chat.myml.ui.activity.PlanetActivity;
import com.chat.myml.ui.dialog.MatchingTipsDialog;
import com.hjq.bar.TitleBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Random matching (and the planet screen that also starts matches): the first to ask waits (no one to match); the next is matched with them, greets and opens the chat. */
public class RandomMatchTest extends BackendTest {

    /** Opens the match screen as the index's chat button does and starts matching. */
    private static PlanMatchingActivity match() {
        // These extras mirror what the index's chat button passes, so the screen takes the same
        // branch as in the app.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanMatchingActivity.class)
                .putExtra("type", "word").putExtra("gender", "woman");
        PlanMatchingActivity screen = Robolectric.buildActivity(PlanMatchingActivity.class, intent).setup().get();
        screen.findViewById(R.id.matching_load_sl).performClick();
        // Advancing the main looper clock by 3 s runs whatever the click scheduled with a delay
        // before the result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return screen;
    }

    @Test
    public void waitingUserIsMatchedAndGreeted() {
        // the animation clips come from this machine's server
        System.setProperty("myml.svga.host", BACKEND.url() + "files/");
        Userinfo waiting = signIn("13900220002");
        match();
        // With no one else waiting, the tips dialog is the only sign that the first account is now
        // queued.
        await(() -> ShadowDialog.getLatestDialog() instanceof MatchingTipsDialog);

        signIn("13900220001");
        // Chat client login for the second account, so that the greeting can be sent. The
        // callbacks do nothing; success is judged later from the stored conversation.
        EMClient.getInstance().login(SpConfigUtils.getEaseUserName(), SpConfigUtils.getEasePassWord(), new EMCallBack() {
            @Override public void onSuccess() { }
            @Override public void onError(int code, String error) { }
        });
        PlanMatchingActivity screen = match();
        // The title text changing is what marks a completed match.
        await(() -> "匹配成功".contentEquals(screen.<TitleBar>findViewById(R.id.title_bar).getTitle()));
        // Another 5 s of looper time lets the delayed greeting and the jump to the chat screen run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(waiting.getEasemob_username(), chat.getStringExtra("conversationId"));
        EMConversation sent = EMClient.getInstance().chatManager()
                .getConversation(waiting.getEasemob_username(), EMConversation.EMConversationType.Chat, false);
        // Exactly one message means only the greeting was sent.
        assertEquals(1, sent.getAllMsgCount());
        assertTrue(sent.getLastMessage().getBody() instanceof EMTextMessageBody);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void planetOpens() {
        // The other account signs in first so that it exists as a candidate. The planet list is
        // then awaited until it holds that id.
        Userinfo other = signIn("13900220004");
        signIn("13900220003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanetActivity.class).putExtra("type", "word");
        PlanetActivity planet = Robolectric.buildActivity(PlanetActivity.class, intent).setup().get();
        await(() -> planet.getMStarModelList().stream().anyMatch(m -> m.getId() == other.getId()));
        planet.findViewById(R.id.star_plan_voice_ll).performClick();
        // The start is read from the application's shadow, which records activity starts made
        // through the application context.
        assertEquals(PlanMatchingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
