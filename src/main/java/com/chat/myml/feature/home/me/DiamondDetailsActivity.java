/*
 * Shows the user's diamond records as a paged list with pull-to-refresh and load-more. initView
 * builds the list and its adapter over an empty list. initData fetches the first page and then
 * attaches the refresh and load-more gestures, which reset or advance the shared page field before
 * calling getScoreOutInfo. That method requests the current page and, in its callbacks, checks
 * page to decide between replacing the list and ending a refresh, or appending and ending a
 * load-more. The empty, error and loading states are drawn in the hint layout returned by
 * getHintLayout.
 */
package com.chat.myml.feature.home.me;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.action.StatusAction;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.me.adapter.DiamondsInfoAdapter;
import com.chat.myml.feature.home.me.entity.PointsDetailsBean;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.WalletRequest;
import com.chat.myml.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 钻石记录
 */
public class DiamondDetailsActivity extends MyActivity implements StatusAction {

    private HintLayout hl_exchange_hint;
    private SmartRefreshLayout exchange_sy_smart;
    private RecyclerView exchange_sy_info_rv;
    private DiamondsInfoAdapter consumptionInfoAdapter;
    /**
     * Backing list handed to the adapter when it is built; later pages reach the adapter through
     * setNewData and addData, not through this field.
     */
    private List<PointsDetailsBean.DataBean> mList;
    /**
     * Page number sent with each request, where 1 is the first page; both the success and failure
     * callbacks read it to choose refresh or load-more handling.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diamond_details;
    }

    /**
     * Assigns the refresh layout, list and adapter that initData and the request callbacks use.
     */
    @Override
    protected void initView() {
        exchange_sy_smart = findViewById(R.id.exchange_sy_smart);
        exchange_sy_info_rv = findViewById(R.id.exchange_sy_info_rv);
        hl_exchange_hint = findViewById(R.id.hl_exchange_hint);
        mList = new ArrayList<>();
        exchange_sy_info_rv.setLayoutManager(new LinearLayoutManager(this));
        consumptionInfoAdapter = new DiamondsInfoAdapter(R.layout.item_convert_detail, mList);
        consumptionInfoAdapter.openLoadAnimation();
        exchange_sy_info_rv.setAdapter(consumptionInfoAdapter);
    }

    @Override
    protected void initData() {
        // The first fetch runs with page still at 1, so its result is handled as a refresh and
        // replaces the list.
        getScoreOutInfo();
        exchange_sy_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over from the first page, so the result replaces every
                // row shown.
                page = 1;
                getScoreOutInfo();
            }
        });
        exchange_sy_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request so the callback sees a value above 1 and
                // appends; onFail lowers it again. Example: with pages 1 and 2 loaded, a load-more
                // asks for page 3.
                page++;
                getScoreOutInfo();
            }
        });
    }

    private void getScoreOutInfo() {
        // Posts one request for the current page with 20 rows per page; the page goes out as text,
        // e.g. page 3 is sent as "3".
        EasyHttp.post(this)
                .api(new WalletRequest.DiamondsInfoApi()
                        .setPage(page + "")
                        .setListRows("20"))
                .request(new OnHttpListener<HttpData<PointsDetailsBean>>() {
                    @Override
                    public void onSucceed(HttpData<PointsDetailsBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                if (result.getData().getData() != null
                                        && result.getData().getData().size() > 0) {
                                    // A non-empty first page replaces the whole list and hides any
                                    // hint state; a non-empty later page is appended after the
                                    // rows already shown.
                                    if (page <= 1) {
                                        showComplete();
                                        exchange_sy_smart.finishRefresh();
                                        consumptionInfoAdapter.setNewData(result.getData().getData());
                                    } else {
                                        exchange_sy_smart.finishLoadMore();
                                        consumptionInfoAdapter.addData(result.getData().getData());
                                    }
                                } else {
                                    // An empty first page shows the empty state; an empty later
                                    // page only ends the load-more and keeps the earlier rows.
                                    if (page <= 1) {
                                        showEmpty();
                                        exchange_sy_smart.finishRefresh();
                                        consumptionInfoAdapter.setNewData(result.getData().getData());
                                    } else {
                                        exchange_sy_smart.finishLoadMore();
                                    }
                                }
                            } else {
                                // A response without a data object is handled like an empty page,
                                // and on the first page the adapter gets a new empty list.
                                if (page <= 1) {
                                    showEmpty();
                                    exchange_sy_smart.finishRefresh();
                                    consumptionInfoAdapter.setNewData(new ArrayList<>());
                                } else {
                                    exchange_sy_smart.finishLoadMore();
                                }
                            }
                        } else {
                            // A null result is handled the same way as a missing data object.
                            if (page <= 1) {
                                showEmpty();
                                exchange_sy_smart.finishRefresh();
                                consumptionInfoAdapter.setNewData(new ArrayList<>());
                            } else {
                                exchange_sy_smart.finishLoadMore();
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only a failed first page swaps the content for the error view. A failed
                        // later page rolls back the page and ends the load-more.
                        if (page <= 1) {
                            showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry shows the loading view and restarts from the first
                                    // page.
                                    showLoading();
                                    page = 1;
                                    getScoreOutInfo();
                                }
                            });
                            exchange_sy_smart.finishRefresh();

                        } else {
                            page--;
                            exchange_sy_smart.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public HintLayout getHintLayout() {
        return hl_exchange_hint;
    }

}
