/*
 * Robolectric tests for Home's bottom navigation, the index tab's ad banner and the voice-room
 * list fragment, which is hosted on its own because Home doesn't show it. Each test signs in, lays
 * out views at a fixed size so RecyclerView and banner children exist, clicks them, then reads the
 * pager's shown fragment or the intent Robolectric recorded.
 */
package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chat.myml.R;
import com.chat.myml.feature.home.HomeActivity;
import com.chat.myml.feature.home.dynamic.DynamicFragment;
import com.chat.myml.feature.home.index.IndexFragment;
import com.chat.myml.feature.home.index.LanguageChatFragment;
import com.chat.myml.feature.home.me.MeFragment;
import com.chat.myml.feature.home.message.MessageFragment;
import com.chat.myml.ui.activity.BrowserActivity;
import com.chat.myml.people.FindPeopleTest;
import com.google.android.material.tabs.TabLayout;
import com.hjq.base.BaseFragmentAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Land on Home signed in and switch the four tabs from the bottom navigation; the index tab's banner. */
public class HomeTabsTest extends HomeTestBase {

    /**
     * Clicks each navigation item and checks that the pager moves to the matching page and that
     * its fragment has a view.
     */
    @Test
    public void theFourTabsSwitch() {
        HomeActivity home = openHome("13901100001").get();
        RecyclerView nav = home.findViewById(R.id.rv_home_navigation);
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        // Expected fragment per pager index, in navigation order: 0 index, 1 dynamic, 2 message, 3
        // me.
        Class<?>[] tabs = {IndexFragment.class, DynamicFragment.class, MessageFragment.class, MeFragment.class};
        // Going from 3 down to 0 makes every click move to another page and leaves the loop on the
        // index tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            // Without measure and layout, findViewHolderForAdapterPosition returns null for the
            // items. The layout is redone on every pass because a click can request a new layout.
            nav.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            nav.layout(0, 0, 1080, 200);
            nav.findViewHolderForAdapterPosition(i).itemView.performClick();
            settle();
            assertEquals(i, pager.getCurrentItem());
            androidx.fragment.app.Fragment shown = ((BaseFragmentAdapter<?>) pager.getAdapter()).getShowFragment();
            assertTrue(tabs[i].isInstance(shown));
            assertTrue(shown.getView() != null);
        }
    }

    /** The index banner shows the server's slides; a tap opens the slide's page in the browser. */
    @Test
    public void theIndexBannerOpensItsPage() {
        HomeActivity home = openHome("13902000001").get();
        // Home first shows the index tab, so the shown fragment's view is the index page.
        View index = ((BaseFragmentAdapter<?>) home.<ViewPager>findViewById(R.id.vp_home_pager).getAdapter()).getShowFragment().getView();
        // The ad card only becomes visible after the server's slides load.
        await(() -> index.findViewById(R.id.cv_index_ad).getVisibility() == View.VISIBLE);
        ViewGroup banner = index.findViewById(R.id.banner_index_ad);
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 300);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // Slide links point at the test backend, so the browser's url starts with its address.
        assertTrue(browser.getStringExtra("url").startsWith(BACKEND.url()));
    }

    /** The voice-room list (orphan LanguageChatFragment): the server's room types as tabs, each listing its rooms. */
    @Test
    public void theVoiceRoomListFillsByType() {
        signIn("13901300001");
        // FindPeopleTest.Host is borrowed only to give the fragment a FragmentManager.
        FindPeopleTest.Host host = Robolectric.buildActivity(FindPeopleTest.Host.class).setup().get();
        LanguageChatFragment rooms = LanguageChatFragment.Companion.newInstance();
        // commitNow attaches the fragment at once, so its view exists for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rooms).commitNow();
        TabLayout tabs = rooms.getView().findViewById(R.id.tl_index_tab);
        RecyclerView list = rooms.getView().findViewById(R.id.rv_index_room_list);
        // The server's data gives four room types as tabs and four rooms listed at first.
        await(() -> tabs.getTabCount() == 4 && list.getAdapter().getItemCount() == 4);
        assertEquals("交友", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Selecting the second tab, "交友", reloads the list with that type's two rooms.
        await(() -> list.getAdapter().getItemCount() == 2);
    }
}
