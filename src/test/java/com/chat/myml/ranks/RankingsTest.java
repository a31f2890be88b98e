/*
 * Opens the ranking screens for newly named accounts. Their lists are read through fragments,
 * because the lists sit in fragments, some of them nested. No gifts are sent, so the podium
 * amounts are 0 and the couple and intimacy lists stay empty.
 */
package com.chat.myml.ranks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.index.CPListActivity;
import com.chat.myml.feature.home.index.CharmFragment;
import com.chat.myml.feature.home.index.CloseListActivity;
import com.chat.myml.feature.home.index.ContributionFragment;
import com.chat.myml.feature.home.index.PopularListActivity;
import com.chat.myml.feature.home.index.PopularListChildFragment;
import com.chat.myml.feature.home.index.RankListActivity;
import com.chat.myml.http.request.IndexRequest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The rankings, computed by the stand-in from the gifts it recorded (none yet). */
public class RankingsTest extends RanksTest {

    @Test
    public void wealthRankingPutsTheSignedUpUsersOnThePodium() {
        signIn("13800080231");
        perfect("财富甲", "");
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class,
                new Intent().putExtra("room_id", "0")).setup().get();
        // Takes the first ContributionFragment found after setup, nested ones included.
        ContributionFragment fragment = fragments(activity, ContributionFragment.class).get(0);
        TextView first = fragment.getView().findViewById(R.id.tv_contribution_name_one);
        // The podium name fills once the ranking answers. The first place must then be visible
        // with 0 sent.
        await(() -> first.getText().length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_contribution_one).getVisibility());
        assertEquals("0", ((TextView) fragment.getView().findViewById(R.id.tv_contribution_num_one)).getText().toString());
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vp_rank_pager)).setCurrentItem(1);
        TextView charm = fragments(activity, CharmFragment.class).get(0).getView().findViewById(R.id.tv_charm_num_one);
        await(() -> charm.getText().toString().equals("0"));
    }

    @Test
    public void cpRankingHasNoPairBeforeAnyGift() {
        signIn("13800080241");
        CPListActivity activity = Robolectric.buildActivity(CPListActivity.class).setup().get();
        // Sends the couple relation request itself and idles the looper before the screen's
        // adapter is read; zero items means no pair.
        answer(new IndexRequest.UserRelationApi().setType("couple"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_cp_list)).getAdapter().getItemCount());
    }

    @Test
    public void intimacyRankingHasNoPairBeforeAnyGift() {
        signIn("13800080251");
        CloseListActivity activity = Robolectric.buildActivity(CloseListActivity.class).setup().get();
        // The same steps with the close type apply to the intimacy list.
        answer(new IndexRequest.UserRelationApi().setType("close"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_close_list)).getAdapter().getItemCount());
    }

    @Test
    public void popularityListShowsTheDaysWealthRanking() {
        signIn("13800080261");
        perfect("人气乙", "");
        PopularListActivity activity = Robolectric.buildActivity(PopularListActivity.class).setup().get();
        // The child fragment may not exist yet right after setup, so the condition checks for it
        // before reading its list. Any row means the named account appears in the day's ranking.
        await(() -> !fragments(activity, PopularListChildFragment.class).isEmpty()
                && ((RecyclerView) fragments(activity, PopularListChildFragment.class).get(0).getView()
                .findViewById(R.id.rv_popular_list)).getAdapter().getItemCount() > 0);
    }
}
