/*
 * Shows a paged, filterable list of other users with a banner carousel above it. Every list load
 * goes through checkLocationAndGetFriendList, which asks for location permission only for the
 * same-city filter and then calls getFriendList with the current page, area, gender and age
 * fields. The filter dialog, the two area tabs and pull-to-refresh reset page to 1, while
 * load-more increments it and a failure rolls it back. The server's current page in each response
 * decides whether the adapter's data is replaced or appended to.
 */
package com.chat.myml.feature.home.index;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.common.MyFragment;
import com.chat.myml.feature.home.dynamic.PersonalCenterActivityV2;
import com.chat.myml.feature.home.index.adapter.MakeFriendAdapter;
import com.chat.myml.feature.home.index.entity.IndexBannerData;
import com.chat.myml.feature.home.index.entity.IndexBannerEntity;
import com.chat.myml.feature.home.index.entity.MakeFriendBean;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.IndexRequest;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.ui.activity.BrowserActivity;
import com.chat.myml.ui.dialog.PermissionTipsDialog;
import com.chat.myml.ui.dialog.ScreenDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * des:交友
 **/
public class MakeFriendFragment extends MyFragment<MyActivity> {


    private BGABanner mBanner;
    private RecyclerView make_friend_rv;
    private SmartRefreshLayout make_friend_smart; // 下拉刷新控件
    /**
     * 1-based page sent to the server. Every filter change and refresh sets it to 1 and load-more
     * increments it. It is decremented again when a later page fails or location permission is
     * denied, so the next load-more retries the same page.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter when it is built; later updates go through the adapter's
     * setNewData and addData.
     */
    private List<MakeFriendBean.DataBean> mList;
    private MakeFriendAdapter makeFriendAdapter;
    private TextView make_friend_all; //所有人
    private TextView make_friend_sameCity; //同城
    private LinearLayout make_friend_screen_ll;//筛选
    ScreenDialog screenDialog;
    /**
     * Held in a static field, so every call to getInstance after the first returns this same
     * fragment object.
     */
    private static MakeFriendFragment instance;
    private String area_type = "all";//all---所有人的列表  city---同城的人的列表
    /**
     * Server gender filter: "man", "woman", or empty for no filter, mapped from the label the
     * filter dialog returns.
     */
    private String gender = "";
    /**
     * Age bounds from the filter dialog; they stay as empty strings until a filter has been
     * chosen.
     */
    String min_age = "";
    String max_age = "";
    /**
     * Dialog option indexes kept so that a newly built ScreenDialog reopens with the previous
     * choices; -1 means nothing has been chosen yet.
     */
    int lastPosition =-1;//上一次选择的年龄
    int lastSexPosition =-1;//上一次选择的性别

    /**
     * Creates the instance on the first call and returns that same object on each later call.
     */
    public static MakeFriendFragment getInstance() {
        if (instance == null) {
            instance = new MakeFriendFragment();
        }
        return instance;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_make_friend_layout;
    }

    @Override
    protected void initView() {
        mBanner = (BGABanner) findViewById(R.id.banner);
        make_friend_rv = (RecyclerView) findViewById(R.id.make_friend_rv);
        make_friend_smart = (SmartRefreshLayout) findViewById(R.id.make_friend_smart);
        make_friend_all = (TextView) findViewById(R.id.make_friend_all);
        make_friend_sameCity = (TextView) findViewById(R.id.make_friend_sameCity);
        make_friend_screen_ll = (LinearLayout) findViewById(R.id.make_friend_screen_ll);


        make_friend_rv.setLayoutManager(new LinearLayoutManager(getActivity()));//垂直
        mList = new ArrayList<>();
        // The adapter is given mList, so reloads go through the adapter rather than replacing the
        // field.
        makeFriendAdapter = new MakeFriendAdapter(R.layout.item_make_friend, mList);
        makeFriendAdapter.openLoadAnimation();
        make_friend_rv.setAdapter(makeFriendAdapter);
        //列表子项点击事件
        makeFriendAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the tapped user's profile by id, passing an empty string as the first
            // argument.
            MakeFriendBean.DataBean bean = (MakeFriendBean.DataBean) adapter.getData().get(position);
            //跳转
            PersonalCenterActivityV2.Companion.start("", bean.getId() + "");
        });

        //点击子项内的控件
        makeFriendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MakeFriendBean.DataBean bean = (MakeFriendBean.DataBean) adapter.getData().get(position);

            if (view.getId() == R.id.make_friend_say_hi
                    && (bean.getRoom_online_status().getIs_onroom() == 1
                    || bean.getRoom_online_status().getIs_onphone() == 1)) {
                bean.getRoom_online_status().getIs_onroom();
            }
        });
    }

    @Override
    protected void initData() {
        // Loads page 1 with the default "all" area before any of the listeners below are attached.
        checkLocationAndGetFriendList();


            make_friend_screen_ll.setOnClickListener(v -> {

                // A new dialog is built on every tap, so the last age and sex indexes are handed
                // to it again right after show().
                screenDialog = new ScreenDialog(getActivity(),R.style.home_vip_dialog);
                screenDialog.show();
                screenDialog.setLastPosition(lastPosition);//上一次选择的年龄
                screenDialog.setLastSexPosition(lastSexPosition);//上一次选择的性别
                screenDialog.setOnScreenSelectListener(new ScreenDialog.onScreenSelectListener() {
                    @Override
                    public void select(String min, String max,int selectPosition,int sexPosition,String sex) {

                        lastPosition =selectPosition;//记录最近一次选择的年龄选项
                        lastSexPosition = sexPosition;//记录最近一次选择的性别
                        min_age=min;
                        max_age=max;
                        // Maps the dialog's Chinese sex label to the API value. Any other label,
                        // including null, yields an empty string, meaning no gender filter.
                        gender = "男".equals(sex) ? "man" : "女".equals(sex) ? "woman" : "";
                        // Filters change the result set, so loading restarts from page 1, which
                        // also makes the success handler replace the list instead of appending to
                        // it.
                        page = 1;

                        checkLocationAndGetFriendList();

                        // Guarded so that a dialog that is already closed is not dismissed again.
                        if(screenDialog!=null && screenDialog.isShowing()){
                            screenDialog.dismiss();
                        }
                    }
                });


            });

        make_friend_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the all-users list and restarts from page 1. The selected tab is
                // drawn black at size 15 and the other grey at size 13.
                area_type = "all";
                page = 1;
                checkLocationAndGetFriendList();
                make_friend_all.setTextColor(Color.BLACK);
                make_friend_all.setTextSize(15);
                make_friend_sameCity.setTextColor(Color.parseColor("#FF888888"));
                make_friend_sameCity.setTextSize(13);
            }
        });
        make_friend_sameCity.setOnClickListener(v -> {
            // Same as the all tab, but with the city filter, which routes the load through the
            // location permission check.
            area_type = "city";
            page = 1;
            checkLocationAndGetFriendList();
            make_friend_sameCity.setTextColor(Color.BLACK);
            make_friend_sameCity.setTextSize(15);
            make_friend_all.setTextColor(Color.parseColor("#FF888888"));
            make_friend_all.setTextSize(13);
        });

        // 设置下拉刷新监听
        make_friend_smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            checkLocationAndGetFriendList();

        });
        // 设置上拉加载更多监听
        make_friend_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before the request, because getFriendList reads the field when
                // it builds the request.
                page = page + 1;
                checkLocationAndGetFriendList();
            }
        });

        getBannerData();
    }

    //获取交友列表
    private void getFriendList() {
        // Asks for 20 rows of the current page, using every current filter field.
        EasyHttp.post(this)
                .api(new MeResquest.MakeFriendApi()
                        .setListRows("20")
                        .setPage(page +"")
                        .setSelectType(area_type)
                        .setGender(gender)
                        .setMaxAge(max_age)
                        .setMinAge(min_age))
                .request(new OnHttpListener<HttpData<MakeFriendBean>>() {
                    @Override
                    public void onSucceed(HttpData<MakeFriendBean> result) {
                        if (result != null) {
                            // Uses the server's current page, not the local field, to choose
                            // between refresh and load-more. Page 1 or below replaces the adapter
                            // data and ends the refresh spinner; any later page is appended and
                            // ends load-more.
                            if(result.getData().getCurrent_page()<=1){
                                make_friend_smart.finishRefresh();
                                // 如果是第一页，则替换全部的数据
                                makeFriendAdapter.setNewData(result.getData().getData());
                            }else {
                                make_friend_smart.finishLoadMore();
                                // 否则就添加更多数据
                                makeFriendAdapter.addData( result.getData().getData());
                            }
                        }else {
                            // With no result, the local page decides which spinner to stop, so
                            // neither one keeps running.
                            if(page<=1){
                                make_friend_smart.finishRefresh();
                            }else {
                                make_friend_smart.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                        // When a later page fails, page is stepped back so the next load-more asks
                        // for that page again. For example, if page 3 fails, page becomes 2 and
                        // the next pull-up requests 3.
                        if(page<=1){
                            make_friend_smart.finishRefresh();
                        }else {
                            make_friend_smart.finishLoadMore();
                            page = page - 1;
                        }
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Single entry point for list loads. The all filter loads at once. The city filter loads only
     * when both fine and coarse location are granted; otherwise it shows an explanation dialog and
     * asks for them.
     */
    final void checkLocationAndGetFriendList() {
        if (!"city".equals(area_type)) {
            getFriendList();
        } else {
            if (XXPermissions.isGranted(getActivity(),
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION")) {
                getFriendList();
            } else {
                // The tips dialog stays open during the system prompt and is dismissed in both
                // callbacks.
                PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(getActivity(),R.style.home_vip_dialog);
                permissionTipsDialog.show();
                permissionTipsDialog.setTitleTips("权限说明");
                permissionTipsDialog.setInfo("位置权限：允许访问您的位置权限来获取当前同城用户列表");
                XXPermissions.with(getActivity())
                        .permission("android.permission.ACCESS_FINE_LOCATION")
                        .permission("android.permission.ACCESS_COARSE_LOCATION")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                permissionTipsDialog.dismiss();
                                getFriendList();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                permissionTipsDialog.dismiss();
                                // A denial ends the pending spinner and undoes a load-more's page
                                // increment, the same recovery as a failed request.
                                if (page <= 1) {
                                    make_friend_smart.finishRefresh();
                                } else {
                                    make_friend_smart.finishLoadMore();
                                    page = page - 1;
                                }
                                toast("用户未授权位置信息");
                            }
                        });
            }
        }
    }

    //获取banner图
    private void getBannerData() {
        // Fetches only the first page of up to 20 banners. No onFail is overridden here, unlike in
        // the list request.
        EasyHttp.post(this)
                .api(new IndexRequest.BannerApi().setListRows("20").setPage("1"))
                .request(new HttpCallback<HttpData<IndexBannerEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<IndexBannerEntity> result) {
                        // mBannerList and bannerImage share indexes, so a click position on the
                        // carousel maps back to the entry whose URL is opened.
                        List<IndexBannerData> mBannerList = new ArrayList<>();
                        List<String> bannerImage = new ArrayList<>();
                        mBannerList.addAll(result.getData().getData());

                        for (int i = 0; i < mBannerList.size(); i++) {
                            bannerImage.add(mBannerList.get(i).getBanner_image());
                        }


                        // Image URLs serve as the banner models and no tips are passed;
                        // fillBannerItem loads each model into the item's ImageView with Glide.
                        mBanner.setData(bannerImage, null);
                        mBanner.setAdapter(new BGABanner.Adapter() {
                            @Override
                            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                                Glide.with(getActivity())
                                        .load(model)
                                        .centerInside()
                                        .into((ImageView) itemView);
                            }
                        });
                        // Opens the banner's link in the in-app browser only when that entry has a
                        // non-null URL.
                        mBanner.setDelegate(new BGABanner.Delegate() {
                            @Override
                            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                                // 处理 Item 点击事件
                                if (mBannerList.get(position).getBanner_url() != null) {
                                    // 跳转页面
                                    BrowserActivity.Companion.start(getActivity(), mBannerList.get(position).getBanner_url());
                                }
                            }
                        });
                    }
                });
    }

}
