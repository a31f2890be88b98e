/*
 * Paged list of one invited member's income records. getInstance stores the type and member id as
 * fragment arguments, initView wires the list and the pull-to-refresh layout, and initData
 * requests the first page. Refresh and load-more both go through getMoneyInfo with the shared
 * pageNum. One callback serves both, so it always ends both gestures and either replaces or
 * appends the rows according to pageNum.
 */
package com.chat.myml.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.common.MyFragment;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.InviteMoneyInfoApi;
import com.chat.myml.ui.adapter.InviteMoneyAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * One income tab of an invited member: that member's records of one type ("all", "voice" or
 * "video"), 20 per page.
 */
public class SoubretteItemFragment extends MyFragment<MyActivity> {
    private SmartRefreshLayout mRefresh;
    private InviteMoneyAdapter mAdapter;
    /**
     * Page last requested, starting at 1; load-more raises it before the request and a failed
     * load-more lowers it back.
     */
    private int pageNum = 1;

    public static SoubretteItemFragment getInstance(String type, String userId) {
        SoubretteItemFragment fragment = new SoubretteItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_soubrette_item;
    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.sm_soubrette_item);
        RecyclerView recyclerView = findViewById(R.id.rv_soubrette_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same type as the request, read from the arguments keyed as in
        // getInstance.
        mAdapter = new InviteMoneyAdapter(new ArrayList<>(), getString("type"));
        recyclerView.setAdapter(mAdapter);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getMoneyInfo();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1, so the answer replaces the list instead of extending it.
                pageNum = 1;
                getMoneyInfo();
            }
        });
    }

    @Override
    protected void initData() {
        getMoneyInfo();
    }

    private void getMoneyInfo() {
        EasyHttp.post(this)
                .api(new InviteMoneyInfoApi()
                        .setType(getString("type"))
                        .setUser_id(getString("userId"))
                        .setList_rows("20")
                        .setPage("" + pageNum))
                .request(new HttpCallback<HttpData<InviteMoneyInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<InviteMoneyInfoApi.Bean> result) {
                        // Both are ended because this callback cannot tell a refresh from a
                        // load-more.
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                        // Page 1 replaces the rows; for example, after two load-mores pageNum is 3
                        // and up to 20 new rows are appended to the 40 already shown.
                        if (pageNum <= 1) {
                            mAdapter.setNewData(result.getData().getList().getData());
                        } else {
                            mAdapter.addData(result.getData().getList().getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                        // Undoes the increment of a failed load-more: a failure on page 3 leaves
                        // pageNum at 2, so the next load-more asks for page 3 again. A failed
                        // page-1 request leaves it at 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }
}
