/*
 * Shows the current user's posts in a paged list with pull-to-refresh and load-more, fetching 20
 * rows per page. The page counter and the Model string are shared state. Each trigger sets them
 * before calling loadDynamicList: the first load, a refresh, a load more, and the reload after a
 * delete. The response callback then reads Model to choose which refresh-layout animation to end
 * and which toast to show. Tapping a row opens its detail screen, and tapping its delete button
 * posts a delete request that reloads the list from page 1 on success.
 */
package com.chat.myml.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.action.StatusAction;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.dynamic.DynamicDetailsActivity;
import com.chat.myml.feature.home.dynamic.adapter.MyDynamicListAdapter;
import com.chat.myml.feature.home.dynamic.entity.DynamicListEntity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.DynamicRequest;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.widget.HintLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MineDynamicListActivity extends MyActivity  implements StatusAction, BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {
    private SmartRefreshLayout mMineDynamicListSm;
    private RecyclerView mMineDynamicListRv;
    private HintLayout mHlPersonalDynamicHint;
    private MyDynamicListAdapter myDynamicListAdapter;
    /**
     * One-based page number sent to the API. It is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int page = 1;
    /**
     * Records which action started the current request: "" for the first load or the reload after
     * a delete, "Refresh" or "LoadMore". Both callbacks switch on it, so the empty value ends no
     * animation and shows no toast.
     */
    private String Model = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_dynamic_list;
    }

    @Override
    protected void initView() {
        mMineDynamicListSm = findViewById(R.id.mine_dynamic_list_sm);
        mMineDynamicListRv = findViewById(R.id.mine_dynamic_list_rv);
        mHlPersonalDynamicHint = findViewById(R.id.hl_personal_dynamic_hint);
        mMineDynamicListRv.setLayoutManager(new LinearLayoutManager(this));
        myDynamicListAdapter = new MyDynamicListAdapter(this);
        myDynamicListAdapter.setOnItemClickListener(this);
        // Only the delete view inside each row is routed to onChildClick.
        myDynamicListAdapter.setOnChildClickListener(R.id.tv_dynamic_list_delete, this);
        mMineDynamicListRv.setAdapter(myDynamicListAdapter);
    }

    @Override
    protected void initData() {
        // Clears the rows and resets page and Model, so the first request appends page 1 to an
        // empty adapter.
        myDynamicListAdapter.clearData();
        page = 1;
        Model = "";
        loadDynamicList();
        mMineDynamicListSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Rows are cleared before the request is sent, so the list stays empty until the
                // response arrives, or for good if the request fails.
                myDynamicListAdapter.clearData();
                page = 1;
                Model = "Refresh";
                loadDynamicList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A full last page is the only sign that more data exists. With 40 rows, 40 % 20
                // == 0, so page 3 is requested. With 35 rows the remainder is 15, so loading stops
                // with a "no more data" toast. An empty list (0 rows) also passes the check.
                if (myDynamicListAdapter.getItemCount() % 20 == 0) {
                    page++;
                    Model = "LoadMore";
                    loadDynamicList();
                } else {
                    mMineDynamicListSm.finishLoadMore();
                    toast(getString(R.string.common_not_more_data));
                }
            }
        });
    }

    /**
     * 加载动态列表
     */
    private void loadDynamicList() {
        // Sends the current page, a fixed size of 20 and the stored user id. HttpCallback is bound
        // to this activity.
        EasyHttp.post(this)
                .api(new DynamicRequest.MyDynamicListApi()
                        .setListRows("20")
                        .setPage("" + page)
                        .setUserId(SpConfigUtils.getUserId())
                )
                .request(new HttpCallback<HttpData<DynamicListEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicListEntity> data) {
                        List dynamicLists = new ArrayList<>();
                        dynamicLists.addAll(data.getData().getData());
                        // The empty hint appears only for an empty first page. An empty later page
                        // leaves the current state alone, and any non-empty page restores the
                        // content view.
                        if (page <= 1 && dynamicLists.size() <= 0) { showEmpty();} else if (dynamicLists.size() > 0) { showComplete();}
                        // Appends rather than replaces, so every path that requests page 1 must
                        // clear the adapter first.
                        myDynamicListAdapter.addData(data.getData().getData());
                        switch (Model) {
                            case "Refresh":
                                mMineDynamicListSm.finishRefresh();
                                toast(getString(R.string.common_refresh_complete));
                                break;
                            case "LoadMore":
                                mMineDynamicListSm.finishLoadMore();
                                toast(getString(R.string.common_load_complete));
                                break;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load more rolls page back, so the next attempt asks for the
                        // same page again. A failed refresh or first load leaves page at 1.
                        switch (Model) {
                            case "Refresh":
                                mMineDynamicListSm.finishRefresh(false);
                                break;
                            case "LoadMore":
                                page--;
                                mMineDynamicListSm.finishLoadMore(false);
                                break;
                        }
                    }
                });
    }

    @Override
    public HintLayout getHintLayout() {
        return mHlPersonalDynamicHint;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        DynamicDetailsActivity.Companion.start(myDynamicListAdapter.getItem(position).getId());
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        switch (childView.getId()) {
            case R.id.tv_dynamic_list_delete:
                setDelCon(myDynamicListAdapter.getItem(position).getId());
                break;
        }
    }


    /**
     * 删除动态
     */
    private void setDelCon(int id) {
        // Sends the post id as a string with type "bbs". On success the whole list is cleared and
        // reloaded from page 1 instead of removing just the one row.
        EasyHttp.post(this)
                .api(new DynamicRequest.DelConApi().setId("" + id).setType("bbs"))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData data) {
                        ToastUtils.show("删除成功");
                        myDynamicListAdapter.clearData();
                        page = 1;
                        Model = "";
                        loadDynamicList();
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
