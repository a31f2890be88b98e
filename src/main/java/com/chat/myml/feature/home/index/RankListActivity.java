/*
 * Hosts two room ranking pages, wealth and charm, in a ViewPager tied to a TabLayout, and builds
 * both with the room id passed in by start. The activity listens to both widgets. Selecting a tab
 * swaps in a bold white custom title view and unselecting it removes that view, while selecting a
 * page switches the header background image.
 */
package com.chat.myml.feature.home.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.common.MyFragment;
import com.google.android.material.tabs.TabLayout;
import com.hjq.base.BaseFragmentAdapter;

public class RankListActivity extends MyActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    public static final String INTENT_KEY_IN_ROOM_ID = "room_id";
    private TabLayout mTlRankTab;
    private ViewPager mVpRankPager;
    private ImageView mRankListTopBg;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since Android requires it
     * to start an activity from such a context.
     */
    public static void start(Context context, String room_id) {
        Intent intent = new Intent(context, RankListActivity.class);
        intent.putExtra(INTENT_KEY_IN_ROOM_ID,room_id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @Override
    protected void initView() {
        mRankListTopBg = findViewById(R.id.rank_list_top_bg);
        mTlRankTab = findViewById(R.id.tl_rank_tab);
        mVpRankPager = findViewById(R.id.vp_rank_pager);

        baseFragmentAdapter = new BaseFragmentAdapter<>(this);
        // The order of the fragments fixes the page indexes: 0 is the wealth list and 1 is the
        // charm list, which onPageSelected depends on.
        baseFragmentAdapter.addFragment(new ContributionFragment().newInstance(getString(INTENT_KEY_IN_ROOM_ID)), "财富榜");
        baseFragmentAdapter.addFragment(new CharmFragment().newInstance(getString(INTENT_KEY_IN_ROOM_ID)), "魅力榜");

        mVpRankPager.setAdapter(baseFragmentAdapter);
        mTlRankTab.setOnTabSelectedListener(this);
        mTlRankTab.setupWithViewPager(mVpRankPager);

        mVpRankPager.setOnPageChangeListener(this);

    }

    @Override
    protected void initData() {

    }

    /**
     * Created in initView; holds the two ranking fragments with their tab titles.
     */
    private BaseFragmentAdapter<MyFragment> baseFragmentAdapter;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Builds a new TextView on each selection so the selected tab shows its title in bold
        // white. Its size converts 22 px through the display metrics and applies the result as sp.
        TextView textView = new TextView(getActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 22,
                        getResources().getDisplayMetrics()));
        textView.setTextColor(getColor(R.color.white));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        textView.setText(tab.getText());
        tab.setCustomView(textView);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Clearing the custom view returns the tab to its default title rendering.
        tab.setCustomView(null);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0, the wealth list, shows the contribution header; any other page shows the charm
        // header.
        if(position==0){
            mRankListTopBg.setImageResource(R.drawable.new_contrbution);
        }else{
            mRankListTopBg.setImageResource(R.drawable.new_charm);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
