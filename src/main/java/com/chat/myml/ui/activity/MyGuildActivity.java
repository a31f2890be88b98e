/*
 * Guild screen showing earnings statistics in text views and a paged member list with
 * pull-to-refresh and load-more. initData fires two independent requests: one for the statistic
 * totals and one for the first page of members. A refresh repeats both from page 1, while load
 * more asks only for the next member page. In the member callbacks, the shared page field decides
 * whether a response replaces the list and ends the refresh animation (page 1) or is appended and
 * ends the load-more animation. A failed statistics request is ignored and leaves the previous
 * text in place.
 */
package com.chat.myml.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.ui.adapter.MyGuileUserListAdapter;
import com.chat.myml.ui.bean.TeamCaptainBean;
import com.chat.myml.ui.bean.TeamInfoBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的公会
 */

public class MyGuildActivity extends MyActivity {

    /**
     * 顶部流水
     */
    private TextView guild_total_bill;
    /**
     * 公会名称
     */
    private TextView guild_name;
    /**
     * 今日流水
     */
    private TextView guild_today_bill;
    /**
     * 月流水
     */
    private TextView guild_month_bill;
    /**
     * 周流水
     */
    private TextView guild_week_bill;
    /**
     * 语音房 总流水
     */
    private TextView guile_voice_total_bill;
    /**
     * 语音房今日
     */
    private TextView guile_voice_user_today_bill;
    /**
     * 语音房周
     */
    private TextView guile_voice_user_week_bill;
    /**
     * 语音房月
     */
    private TextView guile_voice_user_month_bill;
    /**
     * 今日贡献
     */
    private TextView guild_today_leader_flow;
    /**
     * 周 贡献
     */
    private TextView guild_week_leader_flow;
    /**
     * 月 贡献
     */
    private TextView guild_month_leader_flow;
    /**
     * 公会信息
     */
    private SmartRefreshLayout guile_info_smart;
    /**
     * 列表
     */
    private RecyclerView guile_user_rv;
    /**
     * Backing list handed to the adapter at construction. Later updates go through setNewData and
     * addData on the adapter.
     */
    private List<TeamInfoBean.DataBean> mList;
    /**
     * 分页
     */
    private int page = 1;
    private MyGuileUserListAdapter myGuileUserListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_guild;
    }

    @Override
    protected void initView() {
        guile_user_rv = findViewById(R.id.guile_user_rv);
        guild_total_bill = findViewById(R.id.guild_total_bill);
        guild_name = findViewById(R.id.guild_name);
        guild_today_bill = findViewById(R.id.guild_today_bill);
        guild_month_bill = findViewById(R.id.guild_month_bill);
        guild_week_bill = findViewById(R.id.guild_week_bill);
        guile_voice_total_bill = findViewById(R.id.guile_voice_total_bill);
        guile_voice_user_today_bill = findViewById(R.id.guile_voice_user_today_bill);
        guile_voice_user_week_bill = findViewById(R.id.guile_voice_user_week_bill);
        guile_voice_user_month_bill = findViewById(R.id.guile_voice_user_month_bill);
        guild_today_leader_flow = findViewById(R.id.guild_today_leader_flow);
        guild_week_leader_flow = findViewById(R.id.guild_week_leader_flow);
        guild_month_leader_flow = findViewById(R.id.guild_month_leader_flow);
        guile_info_smart = findViewById(R.id.guile_info_smart);
        guile_user_rv = findViewById(R.id.guile_user_rv);
        mList = new ArrayList<>();
        guile_user_rv.setLayoutManager(new LinearLayoutManager(this));
        // Turns off nested scrolling, so the list does not dispatch nested scroll events to a
        // scrolling parent.
        guile_user_rv.setNestedScrollingEnabled(false);
        myGuileUserListAdapter = new MyGuileUserListAdapter(R.layout.item_team_user, mList);
        myGuileUserListAdapter.openLoadAnimation();
        guile_user_rv.setAdapter(myGuileUserListAdapter);
    }

    @Override
    protected void initData() {
        // The two requests run independently, and their responses may arrive in either order.
        getTeamBill();
        getTeamInfo();
        guile_info_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page is reset before both requests, so the member response replaces the list
                // instead of appending to it.
                page = 1;
                getTeamBill();
                getTeamInfo();
            }
        });

        guile_info_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and rolled back only if it fails. An
                // empty later page therefore still leaves the page incremented for the next load.
                page++;
                getTeamInfo();
            }
        });

    }

    /**
     * 获取用户的收益列表
     */
    private void getTeamInfo() {
        // Asks for 20 members on whatever page number is current when the call is made.
        EasyHttp.post(this)
                .api(new MeResquest.TeamInfoApi()
                        .setListRows("20")
                        .setPage("" + page)
                )
                .request(new OnHttpListener<HttpData<TeamInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<TeamInfoBean> data) {
                        if (data != null) {
                            if (data.getData().getData().size() > 0) {
                                // page <= 1 means the response answers a first load or a refresh,
                                // so the list is replaced. For example, rows returned for page 3
                                // are appended to the rows from pages 1 and 2.
                                if (page <= 1) {
                                    guile_info_smart.finishRefresh();
                                    myGuileUserListAdapter.setNewData(data.getData().getData());
                                } else {
                                    guile_info_smart.finishLoadMore();
                                    myGuileUserListAdapter.addData(data.getData().getData());
                                }

                            } else {
                                // An empty first page clears the list through setNewData. An empty
                                // later page only ends the load-more animation and keeps the
                                // existing rows.
                                if (page <= 1) {
                                    guile_info_smart.finishRefresh();
                                    myGuileUserListAdapter.setNewData(data.getData().getData());
                                } else {
                                    guile_info_smart.finishLoadMore();
                                }
                            }

                        } else {
                            // A null response is handled like an empty page.
                            if (page <= 1) {
                                guile_info_smart.finishRefresh();
                                myGuileUserListAdapter.setNewData(new ArrayList<>());
                            } else {
                                guile_info_smart.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Shows the error message as a toast. On a later page the counter is
                        // rolled back, so a failed page 3 returns page to 2 and the next load more
                        // asks for page 3 again.
                        toast(e.getMessage());
                        if (page <= 1) {
                            guile_info_smart.finishRefresh(false);
                        } else {
                            page--;
                            guile_info_smart.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * 获取公会流水统计
     */
    private void getTeamBill() {
        // TeamCaptainApi is sent with no parameters.
        EasyHttp.post(this)
                .api(new MeResquest.TeamCaptainApi()
                )
                .request(new OnHttpListener<HttpData<TeamCaptainBean>>() {
                    @Override
                    public void onSucceed(HttpData<TeamCaptainBean> data) {
                        if (data != null) {
                            // The text updates are wrapped in runOnUiThread, which runs them at
                            // once when already on the UI thread and posts them otherwise.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    guild_name.setText(data.getData().getGuild_name());
                                    // The two totals are prefixed with a label and a tab. The
                                    // other values are concatenated with "" so setText gets a
                                    // String. If the getter returned a bare int, it would be read
                                    // as a resource id.
                                    guild_total_bill.setText("总流水" + "\t" + data.getData().getGuild_friends_money());
                                    guild_today_bill.setText(data.getData().getFrinds_today_flow() + "");
                                    guild_week_bill.setText(data.getData().getFrinds_week_flow() + "");
                                    guild_month_bill.setText(data.getData().getFrinds_month_flow() + "");
                                    guile_voice_total_bill.setText("总流水" + "\t" + data.getData().getGuild_total_flow());
                                    guile_voice_user_today_bill.setText(data.getData().getGuild_today_member_flow() + "");
                                    guile_voice_user_week_bill.setText(data.getData().getGuild_week_member_flow() + "");
                                    guile_voice_user_month_bill.setText(data.getData().getGuild_month_member_flow() + "");
                                    guild_today_leader_flow.setText(data.getData().getGuild_today_leader_flow() + "");
                                    guild_week_leader_flow.setText(data.getData().getGuild_week_leader_flow() + "");
                                    guild_month_leader_flow.setText(data.getData().getGuild_month_leader_flow() + "");
                                }
                            });


                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
