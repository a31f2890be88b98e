/*
 * Lets the user search for other users by a typed keyword and shows the matches in a paged list
 * with pull-to-refresh and load-more. The search button and a refresh both reset the page to 1 and
 * start a new list, and load-more increments the page; all three then call searchUser. searchUser
 * posts the keyword, a page size of ten and the page number. The shared page counter decides how
 * the reply is applied: page 1 replaces the adapter data and ends the refresh, and later pages are
 * appended and end the load-more. Tapping a row or its avatar opens that user's profile, and the
 * add button opens a dialog.
 */
package com.chat.myml.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.aop.SingleClick;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.dynamic.PersonalCenterActivityV2;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.ui.adapter.SearchAddFriendAdapter;
import com.chat.myml.ui.bean.SearchAddUserBean;
import com.chat.myml.ui.dialog.AddFriendDialog;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SearchAddFriendActivity extends MyActivity {
    EditText et_af_keywords;
    private ImageView ivback;
    private TextView search;
    private RecyclerView search_user_rv;
    private SmartRefreshLayout search_user_smart;
    /**
     * Holds the page 1 results. It is replaced by a new empty list before each new search or
     * refresh and reaches the adapter through setNewData.
     */
    private List<SearchAddUserBean.DataBean> mList;
    private SearchAddFriendAdapter searchAddFriendAdapter;
    private AddFriendDialog addFriendDialog;
    /**
     * 1-based page number sent with each search; a new search and refresh set it back to 1.
     */
    private int page =1;




    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_add_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStarBar(true);

    }

    @Override
    protected void initView() {
        et_af_keywords =  findViewById(R.id.et_af_keywords);
        ivback = findViewById(R.id.iv_add_back);
        search = findViewById(R.id.tv_add_im_search);
        search_user_smart = findViewById(R.id.search_user_smart);
        search_user_rv = findViewById(R.id.search_user_rv);
        mList = new ArrayList<>();
        search_user_rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts out bound to the empty mList, so the list shows nothing until the
        // first search.
        searchAddFriendAdapter = new SearchAddFriendAdapter(R.layout.item_search_add_friend_layout, mList);
        searchAddFriendAdapter.openLoadAnimation();
        search_user_rv.setAdapter(searchAddFriendAdapter);
        searchAddFriendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the tapped row from the adapter's own data, which holds every page added
                // by setNewData and addData.
                SearchAddUserBean.DataBean dataBean = (SearchAddUserBean.DataBean) adapter.getData().get(position);
                // Opens the profile with an empty first argument and the user id converted to a
                // string.
                PersonalCenterActivityV2.Companion.start("",String.valueOf(dataBean.getUser_id()));
            }
        });
        searchAddFriendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SearchAddUserBean.DataBean dataBean = (SearchAddUserBean.DataBean) adapter.getData().get(position);
                // Only these two child ids are handled; a click on any other child view does
                // nothing.
                switch (view.getId()){
                    case R.id.friend_user_icon:
                        PersonalCenterActivityV2.Companion.start("",String.valueOf(dataBean.getUser_id()));
                        break;
                    case R.id.add_friend_btn:
                        Log.e("点击==",new Gson().toJson(dataBean));
                        // Builds a new dialog on every tap and stores it in the field, replacing
                        // the reference to any earlier one.
                        addFriendDialog = new AddFriendDialog(SearchAddFriendActivity.this,R.style.home_vip_dialog);
                        addFriendDialog.show();
                        addFriendDialog.setAddFriendLinstener(new AddFriendDialog.AddFriendLinstener() {
                            @Override
                            public void remark(String content) {

                            }
                        });
                        break;
                }
            }
        });


        // Sends clicks on the back and search views to onClick.
        setOnClickListener(ivback,search);
    }


    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_back: {
                finish();
                break;
            }
            case R.id.tv_add_im_search: {
                // A keyword that is empty after trimming shows a toast and returns without
                // changing the list or the page.
                if (TextUtils.isEmpty(et_af_keywords.getText().toString().trim())){
                    toast("请输入用户ID");
                    return ;
                }
                mList = new ArrayList<>();
                page = 1 ;
                searchUser();


                break;
            }
        }
    }



    /**
     * Reads the keyword from the text field each time it runs, so text edited before a load-more
     * changes the query used for later pages. The row count and the page number are sent as
     * strings.
     */
    private void searchUser(){
        EasyHttp.post(this).api(new MeResquest.SearchUserApi()
                .setKeyWords(et_af_keywords.getText().toString().trim())
                .setListRows("10")
                .setPage(String.valueOf(page))
        ).request(new HttpCallback<HttpData<SearchAddUserBean>>(this) {
            @Override
            public void onSucceed(HttpData<SearchAddUserBean> data) {
                // Logs each nickname. This loop expects the inner list to be non-null whenever the
                // outer data is.
                if (data != null && data.getData() != null) {
                    for (int i = 0; i < data.getData().getData().size(); i++) {
                        Log.e("搜索用户=",data.getData().getData().get(i).getNickname());
                    }
                }
                if(data!=null) {
                    // The runnable reads page when it runs, so the branch it takes follows the
                    // counter's value at that moment.
                    SearchAddFriendActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data.getData()!=null){
                                if (data.getData().getData().size()>0){
                                    // Example: a search with page 1 returns 10 rows, which go into
                                    // mList and become the adapter data. A load-more then sets
                                    // page to 2, and the next 10 rows are appended with addData.
                                    if(page<=1){
                                        mList.addAll(data.getData().getData());
                                        searchAddFriendAdapter.setNewData(mList);
                                        search_user_smart.finishRefresh();
                                    }else{
                                        searchAddFriendAdapter.addData(data.getData().getData());
                                        search_user_smart.finishLoadMore();
                                    }
                                }else {
                                    // An empty page 1 result sets the adapter to the empty mList,
                                    // which clears the rows from the previous search.
                                    if(page<=1){
                                        search_user_smart.finishRefresh();
                                        searchAddFriendAdapter.setNewData(mList);
                                    }else{
                                        // An empty later page only ends the load-more, and page
                                        // keeps its incremented value.
                                        search_user_smart.finishLoadMore();
                                    }
                                }
                            }else {
                                if(page<=1){
                                    search_user_smart.finishRefresh();
                                    searchAddFriendAdapter.setNewData(mList);
                                }else{
                                    search_user_smart.finishLoadMore();
                                }
                            }
                        }
                    });

                } else {
                    // With no response body, only the matching indicator stops and the list stays
                    // as it was.
                    if(page<=1){
                        search_user_smart.finishRefresh();
                    }else{
                        search_user_smart.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // On failure, the indicator that matches the current page stops and the list is
                // left unchanged.
                if(page<=1){
                    search_user_smart.finishRefresh();
                }else{
                    search_user_smart.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A refresh repeats the current keyword from page 1 with a new list, like the search
        // button but without the empty-keyword check.
        search_user_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mList = new ArrayList<>();
                page = 1 ;
                searchUser();
            }
        });
        search_user_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments page before the request, so after page 1 the next request sends "2".
                page ++ ;
                searchUser();
            }
        });
    }
}
