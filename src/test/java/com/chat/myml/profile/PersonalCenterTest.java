/*
 * Opens another user's profile screen (PersonalCenterActivityV2) and the user's own page
 * (PersonalCenterActivity) against the backend. Both go through open, which passes the user id as
 * a string extra. Accounts are prepared by signing in and posting profile, upload and album
 * requests, and then a second account views the first. The tests check the voice intro download
 * and playback, the album background, follow, the chat, quick-reply and call buttons, the gift
 * dialog's balance refusal and VIP tab, the unknown-user message, and the own page's city, name
 * and links.
 */
package com.chat.myml.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.PersonalCenterActivity;
import com.chat.myml.feature.home.dynamic.PersonalCenterActivityV2;
import com.chat.myml.feature.home.dynamic.entity.ImageUrlEntity;
import com.chat.myml.feature.home.me.PersonalDataActivity;
import com.chat.myml.feature.home.me.entity.VisitorEntity;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.CommonRequest;
import com.chat.myml.http.request.DynamicRequest;
import com.chat.myml.http.request.LoginRequest;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.http.request.UserOperationRequest;
import com.chat.myml.ui.activity.ChatMessageActivity;
import com.chat.myml.ui.activity.VipActivity;
import com.chat.myml.ui.bean.ChatGiftListBean;
import com.chat.myml.ui.dialog.ChatGiftDialog;
import com.chat.myml.ui.dialog.ReplyListDialog;
import com.chat.myml.ui.dialog.SelectCallTypeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Another user's profile (its album background) and a gift from it (the VIP tab); your own page. */
public class PersonalCenterTest extends ProfileTest {

    @Test
    public void othersProfileIsFollowedVisitedAndItsVoicePlayed() throws Exception {
        Userinfo owner = signIn("13900042001");
        File intro = File.createTempFile("intro", ".amr");
        Files.write(intro.toPath(), new byte[1000]); // the app drops a voice file under 200 bytes as a bad download
        // The upload answer carries the stored file's URL. The next request sets that URL as the
        // owner's voice intro, so the profile page has a file to fetch.
        String voice = post(new CommonRequest.LocalUploadApi().setFile(intro).setEvent("voice"),
                new Answer<HttpData<ImageUrlEntity>>() { }).result.getData().getUrl();
        post(new LoginRequest.PerfectInfoApi().setNickname("有声").setVoiceBio(voice), new Answer<HttpData<Object>>() { });
        // Adds the backend's default header image to the owner's album. The page shows album
        // photos as its background, so the ViewPager below holds exactly one page.
        post(new DynamicRequest.MyVideoImagePersonApi().setFilePath(BACKEND.url() + "files/default_header.png")
                .setFlieType("image").setSecurity("1"), new Answer<HttpData<Object>>() { });

        // Requests from here on come from the visitor, so the owner's guest list is expected to
        // record this account's id.
        Userinfo visitor = signIn("13900042002");
        // a one-second clip, whatever the file
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        PersonalCenterActivityV2 screen = open(PersonalCenterActivityV2.class, owner.getId());
        // A length of exactly 1000 bytes, the size written above, shows that the screen fetched
        // the whole uploaded file.
        await(() -> screen.getVoiceFilePath() != null && screen.getVoiceFilePath().length() == 1000);
        // the owner's photo is the page's album background
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_personal_center_album_container).getVisibility());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_personal_center_album_bg)).getAdapter().getCount());
        TextView voiceState = screen.findViewById(R.id.personal_center_voice_tv);
        // The tap starts playback and sets the playing label at once, before any looper time
        // passes.
        screen.findViewById(R.id.ll_personal_center_chat_voice).performClick();
        assertEquals("播放中...", voiceState.getText().toString());
        // Advancing the main looper by one second runs the one-second clip to its end, which turns
        // the label back to play.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("播放", voiceState.getText().toString());

        TextView follow = screen.findViewById(R.id.btn_personal_center_follow);
        // Follow goes through a request, and the label changes only after its answer, so the test
        // waits for the new text.
        follow.performClick();
        await(() -> "已关注".contentEquals(follow.getText()));
        // The chat button starts ChatMessageActivity on the tap, so started can read the launch at
        // once.
        screen.findViewById(R.id.ib_personal_center_bottom_chat).performClick();
        assertEquals(ChatMessageActivity.class.getName(), started(screen));
        // The quick-reply dialog is waited for, while the call dialog below is read right after
        // its tap.
        screen.findViewById(R.id.ib_personal_center_bottom_chat_st).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ReplyListDialog);
        screen.findViewById(R.id.ib_personal_center_bottom_voice).performClick();
        assertEquals(SelectCallTypeDialog.class, ShadowDialog.getLatestDialog().getClass());

        // Back as the owner, page 1 of the guest list must start with the visitor's id, the visit
        // made by opening the profile above.
        signIn("13900042001");
        VisitorEntity visits = post(new MeResquest.GuestsApi().setListRows("20").setPage("1"),
                new Answer<HttpData<VisitorEntity>>() { }).result.getData();
        assertEquals(visitor.getId(), visits.getData().get(0).getGuest_id());
    }

    @Test
    public void noSuchUserIsAnsweredWithTheServersMessage() {
        signIn("13900042003");
        // 99999 is used as an id that belongs to no account. The screen shows the backend's
        // message as a toast, and a follow request for the same id is refused with that message.
        open(PersonalCenterActivityV2.class, 99999);
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户不存在", post(new UserOperationRequest.UserFollowApi().setId("99999"),
                new Answer<HttpData<Object>>() { }).error.getMessage());
    }

    @Test
    public void giftWithoutDiamondsIsRefused() {
        // The peer is signed in only to obtain an id. The second account is new and holds no
        // diamonds, so a send is refused.
        Userinfo peer = signIn("13900044001");
        signIn("13900044002");
        PersonalCenterActivityV2 screen = open(PersonalCenterActivityV2.class, peer.getId());
        // The gift button is tapped only once the profile data has loaded.
        await(() -> screen.getDataBean() != null);
        screen.findViewById(R.id.ib_personal_center_bottom_gift).performClick();
        ChatGiftDialog gifts = (ChatGiftDialog) ShadowDialog.getLatestDialog();
        // Picks the first gift of the opening tab and sends it. The refusal arrives as a toast
        // that mentions the balance.
        row(gifts.findViewById(R.id.rl_gift_list), 0).performClick();
        gifts.findViewById(R.id.tv_room_gift_send).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("余额"));

        // the VIP tab lists the VIP gifts alone
        gifts.findViewById(R.id.tv_gift_vip).performClick();
        // The tab switch reloads the same RecyclerView, so its count is polled until the one VIP
        // gift arrives. That gift's name is then read from the adapter's data.
        RecyclerView list = gifts.findViewById(R.id.rl_gift_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("城堡", ((ChatGiftListBean.DataBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getName());
    }

    @Test
    public void ownPageShowsMyDataAndLeadsToEditAndVip() {
        // The city is posted with slashes, and the page is expected to show it with hyphens, as
        // the assertion below pins.
        Userinfo me = signIn("13900045001");
        post(new LoginRequest.PerfectInfoApi().setNickname("自己").setGender(1).setCity("广东省/深圳市"),
                new Answer<HttpData<Object>>() { });
        PersonalCenterActivity screen = open(PersonalCenterActivity.class, me.getId());
        TextView city = screen.findViewById(R.id.tv_personal_center_city);
        // The city label stays empty until the profile loads, so any text means the data has
        // arrived.
        await(() -> city.getText().length() > 0);
        assertEquals("广东省-深圳市", city.getText().toString());
        assertEquals("自己", ((TextView) screen.findViewById(R.id.tv_personal_center_name)).getText().toString());

        // Each link's launch is read right after its tap.
        screen.findViewById(R.id.iv_personal_center_edit).performClick();
        assertEquals(PersonalDataActivity.class.getName(), started(screen));
        screen.findViewById(R.id.iv_me_center_level).performClick();
        assertEquals(VipActivity.class.getName(), started(screen));
    }

    /**
     * Builds and sets up the screen for userId. The id is sent as a string user_id extra, together
     * with an empty type extra.
     */
    private static <T extends Activity> T open(Class<T> screen, int userId) {
        Intent intent = new Intent().putExtra("type", "").putExtra("user_id", String.valueOf(userId));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes the next started activity off the shadow's queue and returns its class name, failing
     * if none was started. Each call consumes one launch.
     */
    private static String started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }
}
