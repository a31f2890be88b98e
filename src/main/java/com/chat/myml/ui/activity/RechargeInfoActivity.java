/*
 * Lists recharge records one per row and pages them in from the wallet request, sending the page
 * and row count as strings. initData loads the first page and only then attaches the refresh and
 * load-more listeners, which set page and call getRechargeInfo. The callback reads page to decide
 * whether to replace or append. The failure path steps page back so a failed load-more is retried.
 */
package com.chat.myml.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.action.StatusAction;
import com.chat.myml.common.MyActivity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.WalletRequest;
import com.chat.myml.ui.adapter.RechargeInfoAdapter;
import com.chat.myml.ui.bean.RechargeInfoBean;
import com.chat.myml.widget.HintLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of recharge records from RechargeInfoApi, 20 rows per page, with pull-to-refresh,
 * load-more and the empty hint (as ConsumptionActivity does for consumption records).
 */
public class RechargeInfoActivity extends MyActivity implements StatusAction {
    private SmartRefreshLayout recharge_info_smart;

    private HintLayout hl_recharge_info_hint;

    private RechargeInfoAdapter rechargeInfoAdapter;

    /**
     * Page of the last request, 1-based; it never drops below 1 because onFail only lowers it when
     * it is above 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_info;
    }

    @Override
    protected void initView() {
        recharge_info_smart = findViewById(R.id.recharge_info_smart);
        hl_recharge_info_hint = findViewById(R.id.hl_recharge_info_hint);
        RecyclerView recharge_info_rv = findViewById(R.id.recharge_info_rv);
        recharge_info_rv.setLayoutManager(new LinearLayoutManager(this));
        List<RechargeInfoBean.DataBean> list = new ArrayList<>();
        rechargeInfoAdapter = new RechargeInfoAdapter(R.layout.item_convert_detail, list);
        recharge_info_rv.setAdapter(rechargeInfoAdapter);
    }

    @Override
    protected void initData() {
        getRechargeInfo();
        // A refresh starts over from the first page, so rows fetched by earlier load-mores are
        // dropped when page 1 arrives.
        recharge_info_smart.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getRechargeInfo();
        });
        recharge_info_smart.setOnLoadMoreListener(refreshLayout -> {
            // Raised before the request so the callback sees a value above 1 and appends.
            page++;
            getRechargeInfo();
        });
    }

    /** Page 1 replaces the list (an empty one shows the hint); later pages are appended. */
    private void getRechargeInfo() {
        EasyHttp.post(this)
                .api(new WalletRequest.RechargeInfoApi()
                        .setPage(page + "")
                        .setListRows("20"))
                .request(new OnHttpListener<HttpData<RechargeInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<RechargeInfoBean> result) {
                        // A null result or null data gives null rows, which both branches below
                        // treat like an empty page instead of dereferencing.
                        List<RechargeInfoBean.DataBean> rows = result != null && result.getData() != null
                                ? result.getData().getData() : null;
                        if (page <= 1) {
                            // The refresh indicator is stopped before the list changes; null or
                            // empty rows then show the hint.
                            recharge_info_smart.finishRefresh();
                            rechargeInfoAdapter.setNewData(rows);
                            if (rows == null || rows.isEmpty()) {
                                showEmpty();
                            } else {
                                showComplete();
                            }
                        } else {
                            // Load-more is ended as successful even when the page is empty, so the
                            // user can pull again.
                            recharge_info_smart.finishLoadMore();
                            // An empty later page leaves the list unchanged.
                            if (rows != null && !rows.isEmpty()) {
                                rechargeInfoAdapter.addData(rows);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Undoes the load-more increment so the same page is asked for next time;
                        // page 1 is left as it is.
                        if (page > 1) {
                            page--;
                        }
                        // The failure path does not track which gesture started the request, so it
                        // ends both the refresh and the load-more.
                        recharge_info_smart.finishRefresh();
                        recharge_info_smart.finishLoadMore();
                    }
                });
    }

    @Override
    public HintLayout getHintLayout() {
        return hl_recharge_info_hint;
    }
}
