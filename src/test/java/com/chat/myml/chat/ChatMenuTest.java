/*
 * Tests the chat title bar's 更多 menu. Each test opens a chat with a freshly registered peer and
 * reads the menu through ChatReportTypeDialog, found as the latest shown dialog of that class. The
 * first test checks the four entry texts, then that the profile entry starts
 * PersonalCenterActivityV2 with the peer's id and the report entry starts ReportActivity. The
 * second blacklists the peer from the menu, waits for HxInitHelper to report it, then removes it
 * with the row's delete button on a newly built BlackListActivity.
 */
package com.chat.myml.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.easeutil.HxInitHelper;
import com.chat.myml.feature.home.dynamic.PersonalCenterActivityV2;
import com.chat.myml.feature.home.dynamic.ReportActivity;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.ui.activity.BlackListActivity;
import com.chat.myml.ui.dialog.ChatReportTypeDialog;
import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The chat title bar's menu: the peer's profile, a report, and the blacklist, which the blacklist screen undoes. */
public class ChatMenuTest extends ChatTestBase {

    /** Opens the menu from the title bar's right word; answers the menu. */
    private static ChatReportTypeDialog menu(android.app.Activity chat) {
        // The text is checked before the click, so a title bar whose right view changed fails on
        // this assert rather than with a null dialog later.
        TextView more = ((TitleBar) chat.findViewById(R.id.chat_message_title)).getRightView();
        assertEquals("更多", more.getText().toString());
        more.performClick();
        return dialog(ChatReportTypeDialog.class);
    }

    /**
     * Reads the label of one menu entry by its view id.
     */
    private static String text(ChatReportTypeDialog menu, int id) {
        return menu.<TextView>findViewById(id).getText().toString();
    }

    @Test
    public void theMenuOpensTheProfileAndTheReport() {
        Userinfo peer = signInWithPeer("13900003702", "13900003703");
        android.app.Activity activity = openChat(peer.getEasemob_username());
        ChatReportTypeDialog menu = menu(activity);
        assertEquals("查看资料", text(menu, R.id.select_call_info_tv));
        assertEquals("举报", text(menu, R.id.select_call_voice_tv));
        assertEquals("加入黑名单", text(menu, R.id.select_call_video_tv));
        assertEquals("取消", text(menu, R.id.select_call_cancel_tv));
        menu.findViewById(R.id.select_call_info_tv).performClick();
        // Reading the started intent also removes it from the application's queue, so the later
        // check sees only the report's start.
        android.content.Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalCenterActivityV2.class.getName(), profile.getComponent().getClassName());
        // The extra holds the peer's numeric id converted to a string.
        assertEquals(String.valueOf(peer.getId()), profile.getStringExtra("user_id"));
        // The menu is opened again from the title bar; menu() answers the latest shown dialog of
        // its class.
        menu(activity).findViewById(R.id.select_call_voice_tv).performClick();
        assertEquals(ReportActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blacklistFromTheMenuAndRemoveOnTheBlacklistScreen() {
        Userinfo peer = signInWithPeer("13900003700", "13900003701");
        android.app.Activity activity = openChat(peer.getEasemob_username());
        ChatReportTypeDialog menu = menu(activity);
        menu.findViewById(R.id.select_call_video_tv).performClick();
        // The menu must be dismissed as soon as the entry is tapped, while the blacklist itself is
        // only confirmed asynchronously by the wait below.
        assertFalse(menu.isShowing());
        await(() -> HxInitHelper.getInstance().isBlack(peer.getEasemob_username()));

        BlackListActivity blacklist = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = blacklist.findViewById(R.id.black_list_rv);
        // The blacklist screen loads its rows asynchronously; exactly one row is expected because
        // the peer was registered by this test.
        await(() -> list.getAdapter().getItemCount() == 1);
        // Exact 1080 by 1920 specs give the list a real size, so the layout step creates the row
        // view that getChildAt(0) reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.black_user_delete).performClick();
        await(() -> !HxInitHelper.getInstance().isBlack(peer.getEasemob_username()));
    }
}
