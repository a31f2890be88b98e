package com.chat.myml.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chat.myml.R;
import com.chat.myml.feature.home.HomeActivity;
import com.chat.myml.feature.home.dynamic.DynamicFragment;
import com.chat.myml.feature.home.index.IndexFragment;
import com.chat.myml.feature.home.me.MeFragment;
import com.chat.myml.feature.home.message.MessageFragment;
import com.hjq.base.BaseFragmentAdapter;

import org.junit.Test;

/** Land on Home signed in and switch the four tabs from the bottom navigation. */
public class HomeTabsTest extends HomeTestBase {

    @Test
    public void theFourTabsSwitch() {
        HomeActivity home = openHome("13901100001").get();
        RecyclerView nav = home.findViewById(R.id.rv_home_navigation);
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        Class<?>[] tabs = {IndexFragment.class, DynamicFragment.class, MessageFragment.class, MeFragment.class};
        for (int i = tabs.length - 1; i >= 0; i--) {
            nav.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            nav.layout(0, 0, 1080, 200);
            nav.findViewHolderForAdapterPosition(i).itemView.performClick();
            await(() -> true);
            assertEquals(i, pager.getCurrentItem());
            androidx.fragment.app.Fragment shown = ((BaseFragmentAdapter<?>) pager.getAdapter()).getShowFragment();
            assertTrue(tabs[i].isInstance(shown));
            assertTrue(shown.getView() != null);
        }
    }
}
