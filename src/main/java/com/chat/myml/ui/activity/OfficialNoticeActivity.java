/*
 * Paged notice list behind a pull-to-refresh layout. page holds the page last asked for: onRefresh
 * resets it to 1, onLoadMore advances it, and getNotice requests that page, 20 rows at a time. On
 * success the reply replaces the list for page 1 and is appended otherwise. The matching refresh
 * or load-more indicator is stopped on success or failure.
 */
package com.chat.myml.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.ui.adapter.OfficialNoticeAdapter;
import com.chat.myml.ui.bean.OfficialNoticeBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 系统通知：官方通告列表，20 条一页，下拉刷新、上拉加载更多
 */
public class OfficialNoticeActivity extends MyActivity implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout mRefreshLayout;
    private OfficialNoticeAdapter mAdapter;
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_notice;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.official_notice_smart);
        RecyclerView recyclerView = findViewById(R.id.official_notice_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OfficialNoticeAdapter(R.layout.item_official_notice, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        getNotice();
    }

    private void getNotice() {
        EasyHttp.post(this)
                .api(new MeResquest.OfficialNoticeApi().setPage(page + "").setListRows("20"))
                .request(new HttpCallback<HttpData<OfficialNoticeBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OfficialNoticeBean> result) {
                        // The branch depends on page when the reply arrives, so page 1 both
                        // replaces the list and ends the refresh.
                        if (page <= 1) {
                            mRefreshLayout.finishRefresh();
                            mAdapter.setNewData(result.getData().getData());
                        } else {
                            mRefreshLayout.finishLoadMore();
                            mAdapter.addData(result.getData().getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (page <= 1) {
                            // A failed first page leaves the shown list as it was.
                            mRefreshLayout.finishRefresh(false);
                        } else {
                            // A failed load-more steps page back so the next pull asks for the
                            // same page. For example, page 3 fails, page returns to 2, and the
                            // next onLoadMore asks for 3 again.
                            page--;
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getNotice();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getNotice();
    }
}
