/*
 * Shows one invited member's header (name, ID, avatar) from the Intent extras that
 * SoubretteTeamActivity sends. Below it are three earnings tabs backed by SoubretteItemFragment,
 * plus a total filled in by a server request. The tab strip and ViewPager stay in step through two
 * listeners, each forwarding the other's selection. userId is read in initView and is used both by
 * the fragments and by loadData, so initView must run before initData.
 */
package com.chat.myml.ui.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.InviteMoneyInfoApi;
import com.chat.myml.other.TabBean;
import com.chat.myml.ui.fragment.SoubretteItemFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.BaseFragmentAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;

public class SoubrettleInviteSYActivity extends MyActivity {
    private CommonTabLayout mRecordsWorkItemSt;
    private ViewPager mRecordsWorkItemVp;
    private ArrayList<CustomTabEntity> mItemTabs;
    private ArrayList<Fragment> mFragmentList;
    private BaseFragmentAdapter mPageAdapter;
    private ImageView mSoubrettleInviteUserIconIv;
    private TextView mSoubrettleInviteUserNameTv;
    private TextView mSoubrettleInviteUserIdTv;
    /**
     * Filled from Intent extras in initView; any extra that was not sent stays null.
     */
    private String userId;
    private String userName;
    private String userIcon;
    private String uniqueId;
    private TextView mSoubrettleInviteUserTotalTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soubrettle_invite_syactivity;
    }

    @Override
    protected void initView() {
        userId=getIntent().getStringExtra("userid");
        userName=getIntent().getStringExtra("username");
        userIcon=getIntent().getStringExtra("usericon");
        uniqueId=getIntent().getStringExtra("unique_id");
        mRecordsWorkItemSt = findViewById(R.id.records_work_item_st);

        mRecordsWorkItemVp = findViewById(R.id.records_work_item_vp);
        //用户
        mSoubrettleInviteUserIconIv = findViewById(R.id.soubrettle_invite_user_icon_iv);
        mSoubrettleInviteUserNameTv = findViewById(R.id.soubrettle_invite_user_name_tv);
        mSoubrettleInviteUserIdTv = findViewById(R.id.soubrettle_invite_user_id_tv);
        // The ID line is set only when the name is non-empty, even if uniqueId is present.
        if(!TextUtils.isEmpty(userName)){
            mSoubrettleInviteUserNameTv.setText(userName);
            mSoubrettleInviteUserIdTv.setText("ID："+uniqueId);
        }
        if(!TextUtils.isEmpty(userIcon)){
            // Loads the avatar URL or path with Glide and crops it to a circle in the ImageView.
            RequestManager requestManager = Glide.with(this);
            RequestBuilder<Drawable> drawableRequestBuilder = requestManager
                    .load(userIcon)
                    .circleCrop();
            drawableRequestBuilder.into(mSoubrettleInviteUserIconIv);
        }
        mPageAdapter = new BaseFragmentAdapter<>(SoubrettleInviteSYActivity.this);
        // Each fragment gets a type ("all", "voice", "video") plus userId; this order must match
        // the TabBean titles, because tab and page share the same position index.
        mPageAdapter.addFragment(SoubretteItemFragment.getInstance("all",userId),"全部收益");
        mPageAdapter.addFragment(SoubretteItemFragment.getInstance("voice",userId),"语音收益");
        mPageAdapter.addFragment(SoubretteItemFragment.getInstance("video",userId),"视频收益");

        mItemTabs = new ArrayList<>();
        mItemTabs.add(new TabBean("全部收益"));
        mItemTabs.add(new TabBean("语音收益"));
        mItemTabs.add(new TabBean("视频收益"));
        mRecordsWorkItemVp.setAdapter(mPageAdapter);
        mRecordsWorkItemSt.setTabData(mItemTabs);
        mRecordsWorkItemSt.setCurrentTab(0);
        mRecordsWorkItemVp.setCurrentItem(0);

        // A page swipe moves the tab indicator to the same position.
        mRecordsWorkItemVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mRecordsWorkItemSt.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A tab tap moves the pager; tapping the current tab again does nothing.
        mRecordsWorkItemSt.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mRecordsWorkItemVp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mSoubrettleInviteUserTotalTv = findViewById(R.id.soubrettle_invite_user_total_tv);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Asks for type "all", page 1 with 10 rows, and only today_amount from the response is
        // shown.
        EasyHttp.post(this)
                .api(new InviteMoneyInfoApi()
                        .setType("all")
                        .setUser_id(userId)
                        .setList_rows("10")
                        .setPage("1")
                )
                .request(new OnHttpListener<HttpData<InviteMoneyInfoApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<InviteMoneyInfoApi.Bean> result) {
                        if(result!=null){
                            // The amount is turned into text by concatenation and shown without
                            // formatting.
                            mSoubrettleInviteUserTotalTv.setText(""+result.getData().getToday_amount());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
