/*
 * Lists the members the user has invited, twenty per page, with pull-to-refresh and load-more.
 * Each gesture sets PageNum and the Model flag before calling the shared request. The response
 * handler reads Model to decide whether to clear, append or undo the page step, and which
 * indicator to finish. The first load runs with Model empty, so its rows are appended and no
 * refresh or load-more indicator is closed.
 */
package com.chat.myml.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.me.adapter.MyInviteMemberAdapter;
import com.chat.myml.feature.home.me.entity.MyIninviteMemberEntity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendInfoActivity extends MyActivity implements OnRefreshLoadMoreListener {
    /**
     * Records which gesture started the pending request: "Refresh", "LoadMore", or empty for the
     * initial load. The handlers match these values exactly.
     */
    private String Model="";
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyInviteMemberAdapter mMyInviteMemberAdapter;
    /**
     * One-based page sent with the next request. Load-more raises it first, and the handlers lower
     * it again when that page fails or comes back empty.
     */
    private int PageNum=1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend_info;
    }

    @Override
    protected void initView() {
        mSmartRefreshLayout = findViewById(R.id.refresh_invite_info);
        mRecyclerView = findViewById(R.id.invite_info_rv);
        mMyInviteMemberAdapter = new MyInviteMemberAdapter(this);
        mRecyclerView.setAdapter(mMyInviteMemberAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        getMyIninviteMember();
    }

    private void getMyIninviteMember() {
        EasyHttp.post(this).
                api(new MeResquest.MyIninviteMemberApi()
                        .setListRows("20")
                        .setPage(""+PageNum)).
                request(new HttpCallback<HttpData<MyIninviteMemberEntity>>(this){
                    @Override
                    public void onSucceed(HttpData<MyIninviteMemberEntity> result) {
                        if (result != null) {
                            // Copies the page rows into a local list, so an empty page is detected
                            // before anything touches the adapter.
                            List myIninviteMember=new ArrayList<>();
                            myIninviteMember.addAll(result.getData().getData());
                            if ("LoadMore".equals(Model) && myIninviteMember.isEmpty()) {
                                // Steps the page back, e.g. from 3 to 2, so the next load-more
                                // asks for page 3 again rather than skipping past it.
                                PageNum--;
                                mSmartRefreshLayout.finishLoadMore();
                                toast(getString(R.string.common_not_more_data));
                                return;
                            }
                            // The adapter appends, so a refresh empties it first, once page 1
                            // has arrived.
                            if ("Refresh".equals(Model)) {
                                mMyInviteMemberAdapter.clearData();
                            }
                            mMyInviteMemberAdapter.addData(myIninviteMember);
                            // For the initial load Model is empty and matches no case, so no
                            // indicator is finished and no toast is shown.
                            switch (Model) {
                                case "Refresh":
                                    mSmartRefreshLayout.finishRefresh();
                                    toast(getString(R.string.common_refresh_complete));
                                    break;
                                case "LoadMore":
                                    mSmartRefreshLayout.finishLoadMore();
                                    toast(getString(R.string.common_load_complete));
                                    break;
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        switch (Model) {
                            case "Refresh":
                                mSmartRefreshLayout.finishRefresh(false);
                                break;
                            case "LoadMore":
                                // A failed load-more also steps the page back so that page is
                                // retried; a failed refresh keeps page 1 and the old rows.
                                PageNum--;
                                mSmartRefreshLayout.finishLoadMore(false);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@androidx.annotation.NonNull @org.jetbrains.annotations.NotNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // A full last page suggests more rows exist. With PageNum at 2 and 40 items, 40 % 20 == 0
        // and page 3 is requested, while 35 items stops here with a no-more toast. An empty
        // adapter also passes, since 0 % 20 == 0.
        if (mMyInviteMemberAdapter.getItemCount() % 20 == 0) {
            PageNum++;
            Model="LoadMore";
            getMyIninviteMember();
        } else {
            mSmartRefreshLayout.finishLoadMore();
            toast(getString(R.string.common_not_more_data));
        }
    }

    @Override
    public void onRefresh(@androidx.annotation.NonNull @org.jetbrains.annotations.NotNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Page 1 replaces the list rather than appending to it, once it has arrived.
        PageNum=1;
        Model="Refresh";
        getMyIninviteMember();
    }
}
