/*
 * Shows the received gifts in a four-column grid and pages them in from the gift receive-record
 * request, sending the user id from SpConfigUtils. initData loads page 1. A refresh resets mPage
 * to 1 and a load-more raises it before calling load, so load always fetches whatever mPage holds.
 * The success callback replaces the grid on page 1 and appends on later pages. The failure
 * callback rolls mPage back so the next load-more retries the same page.
 */
package com.chat.myml.ui.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.action.StatusAction;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.dynamic.entity.PersonalCenterGiftEntity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.GiftRequest;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.adapter.ReceGiftAdapter;
import com.chat.myml.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * The gifts the signed-in user has received (gift/receive_record), 20 per page.
 */
public class ReceGiftActivity extends MyActivity implements StatusAction, OnRefreshLoadMoreListener {
    private ReceGiftAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page of the last request, 1-based; raised before a load-more request and lowered again if
     * that request fails.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_people_rece_gift;
    }

    @Override
    protected void initView() {
        setTitle(R.string.people_rece_gift_title);
        mAdapter = new ReceGiftAdapter(R.layout.item_personal_center_gift, new ArrayList<>());
        RecyclerView list = findViewById(R.id.rece_gift_rv);
        // Four gifts per row.
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(mAdapter);
        mRefreshLayout = findViewById(R.id.rece_gift_refresh);
        // The activity handles both gestures itself through onRefresh and onLoadMore.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        load();
    }

    private void load() {
        EasyHttp.post(this)
                .api(new GiftRequest.GiftReceiveRecordApi().setListRows(20).setPage(mPage)
                        .setUserId(SpConfigUtils.getUserId()))
                .request(new HttpCallback<HttpData<PersonalCenterGiftEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<PersonalCenterGiftEntity> result) {
                        // Page 1 comes from initData or a pull-to-refresh, so its rows replace the
                        // list, and the empty hint is decided only here.
                        if (mPage == 1) {
                            // The rows are copied into a new list before being handed to the
                            // adapter.
                            mAdapter.setNewData(new ArrayList<>(result.getData().getData()));
                            mRefreshLayout.finishRefresh();
                            if (result.getData().getData().isEmpty()) {
                                showEmpty();
                            } else {
                                showComplete();
                            }
                        } else {
                            mAdapter.addData(result.getData().getData());
                            mRefreshLayout.finishLoadMore();
                        }
                        // Turns off load-more once the current page reaches last_page; e.g. mPage
                        // 3 with last_page 3 stops further loads, and a later refresh that reports
                        // last_page 2 turns it back on.
                        mRefreshLayout.setNoMoreData(mPage >= result.getData().getLast_page());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed first page keeps the current list and only ends the refresh as
                        // unsuccessful.
                        if (mPage == 1) {
                            mRefreshLayout.finishRefresh(false);
                        } else {
                            // Undoes the increment from onLoadMore so the next pull asks for the
                            // same page again.
                            mPage--;
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        load();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPage++;
        load();
    }

    @Override
    public HintLayout getHintLayout() {
        return findViewById(R.id.rece_gift_hint);
    }
}
