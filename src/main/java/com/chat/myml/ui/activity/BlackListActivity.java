/*
 * Shows the user's blacklist in pages of 20, with pull-to-refresh and load-more driven by a shared
 * page counter. Every request goes through getBlackList, and the value of page when the response
 * arrives decides whether the result replaces the list and stops the refresh, or is appended and
 * stops load-more. Removing an entry deletes it on the server first, then from the IM blacklist
 * through HxInitHelper, then reloads from page 1.
 */
package com.chat.myml.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.easeutil.HxInitHelper;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.ui.adapter.BlackListAdapter;
import com.chat.myml.ui.bean.BlackUserBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends MyActivity {
    private RecyclerView recyclerView;
    private BlackListAdapter blackListAdapter;
    /**
     * Initial backing list passed to the adapter; data shown afterwards is set through setNewData
     * and addData.
     */
    private List<BlackUserBean.DataBean> beanList;
    private SmartRefreshLayout black_list_smart ;
    /**
     * One-based page index; a value of 1 or less makes the response handlers treat the call as a
     * refresh.
     */
    private int page = 1 ;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.black_list_rv);
        beanList = new ArrayList<>();
        black_list_smart = findViewById(R.id.black_list_smart) ;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        blackListAdapter = new BlackListAdapter(R.layout.item_black_list,beanList);
        blackListAdapter.openLoadAnimation();
        recyclerView.setAdapter(blackListAdapter);

        blackListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's friend id, not a list position, is what identifies the user to the
                // server and the IM call.
                if (view.getId()==R.id.black_user_delete ){
                    BlackUserBean.DataBean item = (BlackUserBean.DataBean) adapter.getData().get(position);
                    deleteBlack(String.valueOf(item.getFriend_id()));
                }
            }
        });

    }

    @Override
    protected void initData() {

        black_list_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // page is reset before fetching so the response replaces the list instead of being
                // appended.
                beanList = new ArrayList<>();
                page = 1 ;
                getBlackList();
            }
        });
        black_list_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request; onFail undoes this if the page cannot be loaded.
                page++;
                getBlackList();
            }
        });
        // The first load runs with page 1, so its callback takes the refresh branch and calls
        // finishRefresh even though no pull started it.
        getBlackList();
    }
    private void getBlackList(){
        // Asks for the "blacklist" event, 20 rows of the current page.
        EasyHttp.post(this)
                .api(new MeResquest.BlackListApi().setEvent("blacklist").setListRows("20").setPage(String.valueOf(page)))
                .request(new OnHttpListener<HttpData<BlackUserBean>>() {
                    @Override
                    public void onSucceed(HttpData<BlackUserBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                                    // Example: a response for page 1 replaces every item, while a
                                    // response for page 3 is appended after the rows of pages 1
                                    // and 2.
                                    if (page <= 1) {
                                        black_list_smart.finishRefresh();
                                        blackListAdapter.setNewData(result.getData().getData());
                                    } else {
                                        black_list_smart.finishLoadMore();
                                        blackListAdapter.addData(result.getData().getData());
                                    }
                                } else {
                                    // An empty page 1 clears the list; an empty later page appends
                                    // nothing but leaves page incremented, so after an empty page
                                    // 4 the next load-more asks for page 5.
                                    if (page <= 1) {
                                        black_list_smart.finishRefresh();
                                        blackListAdapter.setNewData(result.getData().getData());
                                    } else {
                                        black_list_smart.finishLoadMore();
                                    }
                                }
                            } else {
                                // With no data object at all, page 1 is cleared through
                                // setNewData(null) and later pages only stop the load-more
                                // indicator.
                                if (page <= 1) {
                                    black_list_smart.finishRefresh();
                                    blackListAdapter.setNewData(null);
                                } else {
                                    black_list_smart.finishLoadMore();
                                }
                            }
                        } else {
                            if (page <= 1) {
                                black_list_smart.finishRefresh();
                                blackListAdapter.setNewData(null);
                            } else {
                                black_list_smart.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the matching indicator is stopped and a failed load-more rolls
                        // back the page; the shown data is left unchanged.
                        if (page <= 1) {
                            black_list_smart.finishRefresh();
                        } else {
                            page--;
                            black_list_smart.finishLoadMore();
                        }
                    }
                });
    }


    /**
     * Only success is handled here; failures go to the HttpCallback bound to this activity.
     */
    private void deleteBlack(String user_id){
        EasyHttp.post(this)
                .api(new MeResquest
                        .DeleteBlackApi()
                        .setId(user_id))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        // The IM blacklist entry is removed only after the server confirms, then
                        // the list is reloaded from page 1 so the removed row disappears.
                        deleteImBlack(user_id);
                        beanList = new ArrayList<>();
                        page = 1;
                        getBlackList();
                    }
                });
    }


    /**
     * Passes the id to the HxInitHelper singleton, which performs the removal on the IM side.
     */
    private void deleteImBlack(String mCurrentId){
        HxInitHelper.getInstance().deleteBlack(mCurrentId);
    }
}
