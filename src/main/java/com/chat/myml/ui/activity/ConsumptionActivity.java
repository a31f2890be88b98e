/*
 * Shows a paged list of consumption records from the wallet score-out API, with pull-to-refresh
 * and load-more on a SmartRefreshLayout. initView binds the views and attaches an adapter backed
 * by mList, and initData sends the first request before it wires the refresh and load-more
 * listeners. The listeners and the response callback share the page field. Page 1 replaces the
 * adapter data and calls showEmpty or showComplete, while later pages are appended. A failed
 * load-more steps page back so that the same page is asked for again.
 */
package com.chat.myml.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.action.StatusAction;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.me.entity.DiamondsInfoBean;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.WalletRequest;
import com.chat.myml.ui.adapter.ConsumptionInfoAdapter;
import com.chat.myml.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionActivity extends MyActivity implements StatusAction {
    private SmartRefreshLayout exchange_sy_smart;

    private RecyclerView exchange_sy_info_rv;

    private HintLayout hl_exchange_hint;

    /**
     * Backing list given to the adapter when it is built; this class changes the rows only through
     * the adapter's setNewData and addData.
     */
    private List<DiamondsInfoBean.DataBean> mList;

    private ConsumptionInfoAdapter consumptionInfoAdapter;

    /**
     * One-based page number sent with each request; 1 means a fresh load, and any higher value
     * means an append.
     */
    private int page = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_consumption;
    }


    @Override
    protected void initView() {
        exchange_sy_smart = findViewById(R.id.exchange_sy_smart);
        exchange_sy_info_rv = findViewById(R.id.exchange_sy_info_rv);
        hl_exchange_hint = findViewById(R.id.hl_exchange_hint);
        mList = new ArrayList<>();
        exchange_sy_info_rv.setLayoutManager(new LinearLayoutManager(this));
        consumptionInfoAdapter = new ConsumptionInfoAdapter(R.layout.item_convert_detail, mList);
        consumptionInfoAdapter.openLoadAnimation();
        exchange_sy_info_rv.setAdapter(consumptionInfoAdapter);
    }

    @Override
    protected void initData() {
        getScoreOutInfo();
        exchange_sy_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the callback replace the list instead of appending to it.
                page = 1;
                getScoreOutInfo();
            }
        });

        exchange_sy_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so the call asks for the next page; onFail undoes
                // this if the request fails.
                page++;
                getScoreOutInfo();
            }
        });
    }

    /**
     * Requests the current page with 20 rows per page, both sent as strings, so page 2 goes out as
     * "2". The handler reads page when the callback runs to choose between replacing and
     * appending.
     */
    private void getScoreOutInfo() {
        EasyHttp.post(this)
                .api(new WalletRequest.ScoreOutInfoApi()
                        .setPage(page + "")
                        .setListRows("20"))
                .request(new OnHttpListener<HttpData<DiamondsInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<DiamondsInfoBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                // An empty or missing list on page 1 shows the empty hint; on
                                // later pages it only stops the load-more spinner and keeps the
                                // existing rows.
                                if (result.getData().getData() == null || result.getData().getData().size() <= 0) {
                                    if (page <= 1) {
                                        showEmpty();
                                        exchange_sy_smart.finishRefresh();
                                        consumptionInfoAdapter.setNewData(result.getData().getData());
                                    } else {
                                        exchange_sy_smart.finishLoadMore();
                                    }

                                } else {
                                    if (page <= 1) {
                                        showComplete();
                                        exchange_sy_smart.finishRefresh();
                                        // A non-empty first page replaces whatever rows were
                                        // shown; later pages are added after them.
                                        consumptionInfoAdapter.setNewData(result.getData().getData());
                                    } else {
                                        exchange_sy_smart.finishLoadMore();
                                        consumptionInfoAdapter.addData(result.getData().getData());
                                    }
                                }

                            } else {
                                // A missing data object is handled like an empty list, and on page
                                // 1 the adapter is cleared by passing null.
                                if (page <= 1) {
                                    showEmpty();
                                    exchange_sy_smart.finishRefresh();
                                    consumptionInfoAdapter.setNewData(null);
                                } else {
                                    exchange_sy_smart.finishLoadMore();
                                }
                            }
                        } else {
                            if (page <= 1) {
                                showEmpty();
                                exchange_sy_smart.finishRefresh();
                                consumptionInfoAdapter.setNewData(null);
                            } else {
                                exchange_sy_smart.finishLoadMore();
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        // On page 1 the refresh ends as failed and page stays 1. On later pages
                        // page is decremented, so a failed page 3 returns page to 2 and the next
                        // load-more asks for 3 again.
                        if (page <= 1) {
                            exchange_sy_smart.finishRefresh(false);
                        } else {
                            page--;
                            exchange_sy_smart.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Supplies the hint layout required by the StatusAction interface that this activity
     * implements.
     */
    @Override
    public HintLayout getHintLayout() {
        return hl_exchange_hint;
    }
}
