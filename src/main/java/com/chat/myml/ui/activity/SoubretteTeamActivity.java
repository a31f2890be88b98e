/*
 * Shows a paged list of invited members with pull-to-refresh and load-more, and opens a detail
 * screen for a tapped member. pageNum is the shared state. Refresh sets it to 1, and load-more
 * raises it before the request. The callback uses pageNum to choose between replacing and
 * appending items and to pick which refresh animation to finish. A failed load-more lowers pageNum
 * again, so the next attempt asks for the same page.
 */
package com.chat.myml.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.UserInviteMemberApi;
import com.chat.myml.ui.adapter.NewSoubretteTeamAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SoubretteTeamActivity extends MyActivity {
    private RecyclerView rvSoubretteTeam;
    private SmartRefreshLayout mSmSoubretteTeam;
    /**
     * Initial backing list for the adapter; setNewData later swaps in the server's list.
     */
    private List<UserInviteMemberApi.Bean.DataDTO> mList;
    private NewSoubretteTeamAdapter mSoubretteTeamAdapter;
    private View mEmptyView;
    /**
     * 1-based index of the most recently requested page.
     */
    private int pageNum=1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soubrette_team;
    }

    @Override
    protected void initView() {
        // Inflated without a parent and attached only when the first page comes back empty.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        rvSoubretteTeam = findViewById(R.id.rv_soubrette_team);
        rvSoubretteTeam.setLayoutManager(new LinearLayoutManager(this));
        //刷新控件
        mSmSoubretteTeam = findViewById(R.id.sm_soubrette_team);
        mList=new ArrayList<>();
        mSoubretteTeamAdapter = new NewSoubretteTeamAdapter(mList);
        rvSoubretteTeam.setAdapter(mSoubretteTeamAdapter);


        mSoubretteTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // id and unique_id are turned into strings by concatenation;
                // SoubrettleInviteSYActivity reads all four extras under these same keys.
                Intent intent = new Intent(SoubretteTeamActivity.this, SoubrettleInviteSYActivity.class);
                intent.putExtra("userid",""+mSoubretteTeamAdapter.getData().get(position).getId());
                intent.putExtra("unique_id",""+mSoubretteTeamAdapter.getData().get(position).getUnique_id());
                intent.putExtra("username",mSoubretteTeamAdapter.getData().get(position).getNickname());
                intent.putExtra("usericon",mSoubretteTeamAdapter.getData().get(position).getAvatar());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The first page loads before the refresh listener is registered.
        getUserInviteMember();
        //刷新
        mSmSoubretteTeam.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; onFail lowers it again if this page fails.
                pageNum++;
                getUserInviteMember();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum =1;
                getUserInviteMember();
            }
        });
    }

    private void getUserInviteMember() {
        // Asks for 30 rows per page, sending the page number as a string.
        EasyHttp.post(this)
                .api(new UserInviteMemberApi()
                        .setPage(""+ pageNum)
                        .setList_rows("30")
                )
                .request(new HttpCallback<HttpData<UserInviteMemberApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInviteMemberApi.Bean> result) {

                        // pageNum at or below 1 means a refresh or first load, so the refresh
                        // animation is finished; otherwise the load-more one.
                        if (pageNum<=1){
                            mSmSoubretteTeam.finishRefresh();
                        }else {
                            mSmSoubretteTeam.finishLoadMore();
                        }

                        if (result!=null){
                            // A non-empty first page replaces the list; later pages are appended,
                            // so page 2 adds rows 31 to 60 after the first 30.
                            if (result.getData().getData()!=null && !result.getData().getData().isEmpty()){
                                if (pageNum<=1){
                                    mSoubretteTeamAdapter.setNewData(result.getData().getData());
                                }else {
                                    mSoubretteTeamAdapter.addData(result.getData().getData());
                                }
                            }else {
                                // An empty later page leaves the list as it is and pageNum stays
                                // raised; an empty first page clears the list and shows the empty
                                // view.
                                if (pageNum<=1){
                                    mSoubretteTeamAdapter.setNewData(result.getData().getData());
                                    mSoubretteTeamAdapter.setEmptyView(mEmptyView);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed first page only ends the refresh; a failed later page also
                        // steps pageNum back, e.g. from 3 to 2, so the next load-more requests 3
                        // again.
                        if (pageNum<=1){
                            mSmSoubretteTeam.finishRefresh(false);
                        }else {
                            mSmSoubretteTeam.finishLoadMore(false);
                            pageNum--;
                        }
                    }
                });
    }
}
