/*
 * Checks that accounts made through the backend appear in the people lists of another account.
 * Each test signs in the other account first to create it, then signs in the viewer, whose session
 * the screens use. List fragments are attached to a bare Host activity with commitNow. The
 * contains and find helpers then scan the adapter data, not the views, so rows count even when off
 * screen. The video-wall test also logs the chat SDK in and checks the call intent a card's button
 * starts.
 */
package com.chat.myml.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.call.CallBean;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.index.MakeFriendListTypeFragment;
import com.chat.myml.feature.home.index.entity.MakeFriendBean;
import com.chat.myml.feature.home.video.VideoGirlFragment;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.http.request.LoginRequest;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.http.request.WalletRequest;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.SearchAddFriendActivity;
import com.chat.myml.ui.bean.SearchAddUserBean;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A second account shows in the first one's lists, by filter and by ID. */
public class FindPeopleTest extends BackendTest {

    /** Hosts a list fragment the way IndexFragment does. */
    public static class Host extends MyActivity {
        /**
         * A layout id of 0 and empty init hooks leave the activity bare, so a fragment can be
         * placed in android.R.id.content.
         */
        @Override protected int getLayoutId() { return 0; }
        @Override protected void initView() {}
        @Override protected void initData() {}
    }

    @Test
    public void recommendedListShowsOthersAndFilters() {
        // This sign-in only creates the other account; the next sign-in makes the first account
        // the current one.
        Userinfo other = signIn("13900017002");
        signIn("13900017001");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MakeFriendListTypeFragment list = MakeFriendListTypeFragment.Companion.newInstance("recommend");
        // commitNow attaches the fragment at once, so getView() on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.rv_make_friend_list);
        await(() -> contains(rows, other.getId()));

        // The title's filter button posts the tab's type; the filter asks for women only.
        LiveEventBus.get("make_friend_screen").post("recommend");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView sexes = ShadowDialog.getLatestDialog().findViewById(R.id.screen_sex_rv);
        // The dialog's list has no rows until it is measured and laid out; this creates the holder
        // at position 1, which is then clicked.
        sexes.measure(0, 0);
        sexes.layout(0, 0, 1080, 200);
        sexes.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.screen_confirm_tv).performClick();
        // After confirming, the other account, which never set a gender, is expected to drop out
        // of the same rows list.
        await(() -> !contains(rows, other.getId()));
    }

    /** The nearby tab lists accounts in the city the user's location gave (AMap isn't started here). */
    @Test
    public void nearbyListShowsSameCity() {
        Userinfo other = signIn("13900018002");
        // The other account's location is sent with its own token, giving it a Shanghai city
        // without any location service running.
        FollowsAndVisitorsTest.send(new MeResquest.LocationApi().setToken(other.getToken()).setLatitude("31.2")
                .setLongitude("121.4").setProvince("上海市").setCity("上海市").setArea("黄浦区"));
        signIn("13900018001");
        // The viewer's address is stored in province/city/area form, with the same city as the
        // other account but a different area.
        SpConfigUtils.setAddress("上海市/上海市/徐汇区");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MakeFriendListTypeFragment list = MakeFriendListTypeFragment.Companion.newInstance("city");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.rv_make_friend_list);
        await(() -> contains(rows, other.getId()));
        // Exactly one row is expected, so the viewer is not listed alongside the other account.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
    }

    /** The video wall lists the women; a card's call invites her. */
    @Test
    public void videoWallListsWomen() {
        Userinfo woman = signIn("13900074002");
        // This request is sent right after the woman's sign-in, so the nickname and gender 1 are
        // set on her account.
        FollowsAndVisitorsTest.send(new LoginRequest.PerfectInfoApi().setNickname("小美").setGender(1));
        signIn("13900074001");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        VideoGirlFragment wall = VideoGirlFragment.Companion.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commitNow();
        RecyclerView rows = wall.getView().findViewById(R.id.video_girl_rv);
        await(() -> contains(rows, woman.getId()));

        // The card's call button invites the card's user.
        answer(new WalletRequest.DiamondsScoreApi().setScoreNum("5000"));
        // Logs the chat SDK in with the stored Easemob name and password; the callback ignores
        // both success and error.
        EMClient.getInstance().login(SpConfigUtils.getEaseUserName(), SpConfigUtils.getEasePassWord(), new EMCallBack() {
            @Override public void onSuccess() { }
            @Override public void onError(int code, String error) { }
        });
        // The card's position is found in the adapter data, since her card need not be first.
        int card = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().indexOf(
                find(rows, woman.getId()));
        loaded(rows).findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.video_girl_call_tv).performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        // The started intent carries the call details as a serialized CallBean under callBean; its
        // invitee must be her Easemob user name.
        CallBean call = (CallBean) shadowOf(host).getNextStartedActivity()
                .getSerializableExtra("callBean");
        assertEquals(woman.getEasemob_username(), call.getInviteHxName());
    }

    @Test
    public void searchFindsUserById() {
        Userinfo other = signIn("13900021002");
        signIn("13900021001");
        SearchAddFriendActivity screen = Robolectric.buildActivity(SearchAddFriendActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_af_keywords)).setText(String.valueOf(other.getUnique_id()));
        screen.findViewById(R.id.tv_add_im_search).performClick();
        RecyclerView rows = screen.findViewById(R.id.search_user_rv);
        await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        SearchAddUserBean.DataBean found = (SearchAddUserBean.DataBean)
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getItem(0);
        assertEquals(other.getId(), found.getUser_id());

        // A search for an id nobody has shows nothing.
        ((EditText) screen.findViewById(R.id.et_af_keywords)).setText("99999999");
        screen.findViewById(R.id.tv_add_im_search).performClick();
        // The same rows list is reused, so this wait also shows that the earlier result was
        // replaced and not appended to.
        await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
    }

    /**
     * True when a row with that id is in the adapter data, whether or not its view exists.
     */
    private static boolean contains(RecyclerView rows, int id) {
        return find(rows, id) != null;
    }

    /**
     * Scans the adapter data in order and returns the first row with that id, or null; every row
     * is cast to MakeFriendBean.DataBean, so this suits only adapters holding that type.
     */
    private static Object find(RecyclerView rows, int id) {
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            if (((MakeFriendBean.DataBean) row).getId() == id) return row;
        }
        return null;
    }
}
