/*
 * Shows a single task-center fragment in a ViewPager with its tab strip hidden. initView fills the
 * fragment and title lists in step, so each index in one list matches the same index in the other,
 * and then connects them to a FragmentStatePagerAdapter and the TabLayout.
 */
package com.chat.myml.ui.activity;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.common.MyFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Note: 签到页面
 */
public class SignActivity extends MyActivity {

    /**
     * Kept in step with titleList, because getItem and getPageTitle look up both lists with the
     * same position.
     */
    private List<MyFragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_sign);
        viewPager = (ViewPager) findViewById(R.id.view_pager_sign);
        tabLayout.setVisibility(View.GONE);
        fragmentList.add(TaskCenterFragment.newInstance());
        titleList.add("任务中心");
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is moved to the
        // resumed state.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Selects the first page, which is also the only one. The null check covers calls made before
     * initView has set viewPager.
     */
    public void showSignTab() {
        if(viewPager!= null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void initData() {

    }

}
