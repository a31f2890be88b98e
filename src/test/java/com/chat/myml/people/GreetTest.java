/*
 * Walks the greeting flow through the app's own screens. Two accounts sign in, and the later one
 * stores a reply phrase and acts. The recommend list fragment is then hosted in FindPeopleTest's
 * host activity, and the first account's row is found by id. Its greet button is clicked, the
 * first phrase in the reply dialog is picked and sent, and the test waits until that row's bean
 * reports an accost flag of 1.
 */
package com.chat.myml.people;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.index.MakeFriendListTypeFragment;
import com.chat.myml.feature.home.index.entity.MakeFriendBean;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.http.request.MeResquest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A greeting picked from the user's phrases is sent (message/accost) and the row is marked greeted. */
public class GreetTest extends BackendTest {

    @Test
    public void greetingMarksRow() {
        // The first account only has to exist, so that its id can turn up in the second account's
        // recommend list.
        Userinfo other = signIn("13900019002");
        signIn("13900019001");
        // The phrase stored here gives the reply dialog a row at position 0 for the later click.
        FollowsAndVisitorsTest.send(new MeResquest.AddReplyApi().setCont("你好呀"));
        FindPeopleTest.Host host = Robolectric.buildActivity(FindPeopleTest.Host.class).setup().get();
        MakeFriendListTypeFragment list = MakeFriendListTypeFragment.Companion.newInstance("recommend");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.rv_make_friend_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Rows load asynchronously, and row returns -1 until the other account's bean is in the
        // adapter data, so the position is read only after this wait.
        await(() -> row(adapter, other.getId()) >= 0);
        int position = row(adapter, other.getId());

        // A layout manager plus an explicit measure and layout are needed before
        // findViewHolderForAdapterPosition returns a holder. The 100000 px height lays out every
        // row, so the found position never falls off screen.
        rows.setLayoutManager(new LinearLayoutManager(host));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 100000);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.make_friend_say_hi).performClick();
        // The reply dialog may appear only after the click's work finishes, so the test polls
        // until it is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog replies = ShadowDialog.getLatestDialog();
        RecyclerView phrases = replies.findViewById(R.id.reply_list_rv);
        phrases.measure(0, 0);
        phrases.layout(0, 0, 1080, 1920);
        phrases.findViewHolderForAdapterPosition(0).itemView.performClick();
        replies.findViewById(R.id.reply_list_send_tv).performClick();

        // The saved position is reused here, which relies on the adapter data not being reordered.
        // The flag is read from the bean rather than the view.
        await(() -> ((MakeFriendBean.DataBean) adapter.getData().get(position)).getIs_accost() == 1);
    }

    /**
     * Linear scan of the adapter data for the bean with this id. It returns the first match, or -1
     * when none, which is why the wait tests for >= 0.
     */
    private static int row(BaseQuickAdapter<?, ?> adapter, int id) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((MakeFriendBean.DataBean) adapter.getData().get(i)).getId() == id) return i;
        }
        return -1;
    }
}
