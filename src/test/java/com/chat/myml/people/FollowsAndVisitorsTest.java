/*
 * Builds follow and visit relations between backend accounts by sending requests as the signed-in
 * account. It then opens the follows, fans and visitors screens as the other side. Which account
 * acts depends on the order of signIn calls, since the most recent one sets the session used by
 * both the requests and the screens. The send helper called here is also used from FindPeopleTest
 * to act as the current account.
 */
package com.chat.myml.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.me.AttentionActivity;
import com.chat.myml.feature.home.me.FansActivity;
import com.chat.myml.feature.home.me.VisitorActivity;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.http.request.UserOperationRequest;
import com.chat.myml.ui.activity.VipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A follow shows in both lists and the fan is followed back; a profile view shows in the visitors, blurred for non-VIP. */
public class FollowsAndVisitorsTest extends BackendTest {

    @Test
    public void followShowsInFollowsAndFans() {
        Userinfo followed = signIn("13900051002");
        Userinfo fan = signIn("13900051001");
        // The fan was signed in last, so the follow is sent as the fan.
        send(new UserOperationRequest.UserFollowApi().setId(String.valueOf(followed.getId())));
        AttentionActivity follows = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        RecyclerView rows = follows.findViewById(R.id.rv_attention_list);
        await(() -> rows.getAdapter().getItemCount() == 1);

        // Switching to the followed account makes the fans screen load that account's fans.
        signIn("13900051002");
        FansActivity fans = Robolectric.buildActivity(FansActivity.class).setup().get();
        RecyclerView fanRows = fans.findViewById(R.id.rv_fans_list);
        await(() -> fanRows.getAdapter().getItemCount() == 1);
        assertEquals(fan.getId(), fans.mFansAdapter.getItem(0).getUser_id());

        // the row's button follows the fan back.
        loaded(fanRows).getChildAt(0).findViewById(R.id.fans_cancel).performClick();
        // A status of 1 on the fan's row marks that the fan is now followed back.
        await(() -> fans.mFansAdapter.getItem(0).getStatus() == 1);
        AttentionActivity mine = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        RecyclerView mineRows = mine.findViewById(R.id.rv_attention_list);
        // The followed account's own follow list then holds that one fan.
        await(() -> mineRows.getAdapter().getItemCount() == 1);
    }

    /** A refresh that brings the first fan takes the empty hint away. */
    @Test
    public void fansRefreshedAfterAnEmptyListShowTheFan() {
        Userinfo followed = signIn("13900051021");
        FansActivity fans = Robolectric.buildActivity(FansActivity.class).setup().get();
        // The hint view appearing shows that the first load came back empty before any fan exists.
        await(() -> fans.findViewById(R.id.tv_hint_text) != null);
        signIn("13900051020");
        send(new UserOperationRequest.UserFollowApi().setId(String.valueOf(followed.getId())));

        signIn("13900051021");
        // onRefresh is called directly with the refresh layout, standing in for a pull-to-refresh.
        fans.onRefresh(fans.findViewById(R.id.rl_fans_refresh));
        await(() -> fans.mFansAdapter.getItemCount() == 1);
        assertFalse(fans.findViewById(R.id.tv_hint_text).isShown());
    }

    /** Two rows unfollowed before either answer arrives are the two rows that go. */
    @Test
    public void unfollowingTwoRowsRemovesThoseRows() {
        // All three accounts exist before the follower signs in, so every follow below comes from
        // 13900051010.
        Userinfo[] followed = {signIn("13900051011"), signIn("13900051012"), signIn("13900051013")};
        signIn("13900051010");
        for (Userinfo user : followed) {
            send(new UserOperationRequest.UserFollowApi().setId(String.valueOf(user.getId())));
        }
        AttentionActivity follows = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        RecyclerView rows = follows.findViewById(R.id.rv_attention_list);
        await(() -> rows.getAdapter().getItemCount() == 3);
        // The third row's follow id is saved; after the first two rows go it must be the only one
        // left.
        int kept = follows.mAttentionAdapter.getItem(2).getFollow_id();
        // Both buttons are taken before either click, so the second click hits the row that was
        // second at load time, not a row that moved into its slot.
        View first = loaded(rows).getChildAt(0).findViewById(R.id.attention_cancel);
        View second = rows.getChildAt(1).findViewById(R.id.attention_cancel);
        first.performClick();
        second.performClick();
        await(() -> rows.getAdapter().getItemCount() == 1);
        // settle() comes after the count drops to one and before the row is read, so the check
        // sees the list after both answers have been handled.
        settle();
        assertEquals(kept, follows.mAttentionAdapter.getItem(0).getFollow_id());
    }

    @Test
    public void nonVipVisitorIsSentToVip() {
        Userinfo viewed = signIn("13900053002");
        signIn("13900053001");
        // The visit is recorded as 13900053001 viewing the other account's profile.
        send(new MeResquest.AddGuestsApi().setID(String.valueOf(viewed.getId())));

        signIn("13900053002");
        VisitorActivity screen = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_visitor_list);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // The VIP guide is expected to be visible on this account's visitors screen, since it has
        // no VIP.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_vip_guide).getVisibility());
        // Tapping the visitor row is expected to open VipActivity for this non-VIP account.
        loaded(rows).getChildAt(0).performClick();
        assertEquals(VipActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
