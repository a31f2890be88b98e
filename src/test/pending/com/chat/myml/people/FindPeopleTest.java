package com.chat.myml.people;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.index.MakeFriendListTypeFragment;
import com.chat.myml.feature.home.index.entity.MakeFriendBean;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.ui.activity.SearchAddFriendActivity;
import com.chat.myml.ui.bean.SearchAddUserBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 17 and 21: a second account shows in the first one's lists, by filter and by ID. */
public class FindPeopleTest extends BackendTest {

    /** Hosts a list fragment the way IndexFragment does. */
    public static class Host extends MyActivity {
        @Override protected int getLayoutId() { return 0; }
        @Override protected void initView() {}
        @Override protected void initData() {}
    }

    @Test
    public void recommendedListShowsOthersAndFilters() {
        Userinfo other = signIn("13900017002");
        signIn("13900017001");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MakeFriendListTypeFragment list = MakeFriendListTypeFragment.newInstance("recommend");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.rv_make_friend_list);
        await(() -> contains(rows, other.getId()));

        // The title's filter button posts the tab's type; the filter asks for women only.
        LiveEventBus.get("make_friend_screen").post("recommend");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView sexes = ShadowDialog.getLatestDialog().findViewById(R.id.screen_sex_rv);
        sexes.measure(0, 0);
        sexes.layout(0, 0, 1080, 200);
        sexes.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.screen_confirm_tv).performClick();
        await(() -> !contains(rows, other.getId()));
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
    }

    private static boolean contains(RecyclerView rows, int id) {
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            if (((MakeFriendBean.DataBean) row).getId() == id) return true;
        }
        return false;
    }
}
