/*
 * Lists the user's saved quick replies, deletes one when its delete icon is tapped, and adds a new
 * one with text returned from ReplyContentActivity. Each successful add or delete refetches the
 * whole list instead of editing the adapter locally, so the server's list is always what gets
 * shown. initView builds the adapter before initData triggers the first load, and the load
 * callback needs that adapter to exist.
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
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.ui.adapter.ReplyListAdapter;
import com.chat.myml.ui.bean.ReplyListBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddReplyActivity extends MyActivity {


    /**
     * Inflated with a null parent and handed to the adapter whenever the response has no replies.
     */
    private View mEmptyView;
    /**
     * Initial backing list for the adapter; later responses replace it through setNewData.
     */
    private List<ReplyListBean.DataDTO> mReplyList;
    private RecyclerView mReplyRv;
    private ReplyListAdapter mReplyListAdapter;
    @Override
    protected void initView() {
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_reply_empty, null);
        mReplyList = new ArrayList<>();
        mReplyRv = findViewById(R.id.reply_rv);
        mReplyRv.setLayoutManager(new LinearLayoutManager(this));
        mReplyListAdapter = new ReplyListAdapter(mReplyList);
        mReplyRv.setAdapter(mReplyListAdapter);
        mReplyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete icon inside a row reacts; the numeric id is turned into a string
                // by concatenation before the request.
                if (view.getId() == R.id.reply_delete_iv) {
                    ReplyListBean.DataDTO dataDTO = (ReplyListBean.DataDTO) adapter.getData().get(position);
                    delReply(dataDTO.getId()+"");
                }
            }
        });
        setOnClickListener(R.id.reply_add_st);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.reply_add_st) {
            // Request code 200 must match the check in onActivityResult, or the returned text is
            // ignored.
            startActivityForResult(new Intent(this, ReplyContentActivity.class),200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any non-null Intent returned for request 200 is sent to
        // addReply, even when its "content" extra is absent and getStringExtra yields null.
        if (requestCode == 200 && data != null) {
            String replyStr = data.getStringExtra("content");
            addReply(replyStr);
        }
    }

    /**
     * On success the server message is shown and the list is refetched; on failure only the
     * exception message is shown.
     */
    private void delReply(String Id){
        EasyHttp.post(this)
                .api(new MeResquest.DeleteReplyApi()
                        .setId(Id))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        ToastUtils.show(result.getMsg());
                        loadReplyList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    protected void initData() {
        loadReplyList();

    }

    /**
     * Requests page 1 with up to 100 rows; no further pages are fetched, so replies beyond the
     * first 100 are not shown. A failed request leaves the current list as it is.
     */
    private void loadReplyList(){
        EasyHttp.post(this)
                .api(new MeResquest.ReplyListApi()
                        .setListRows("100")
                        .setPage("1"))
                .request(new OnHttpListener<HttpData<ReplyListBean>>() {
                    @Override
                    public void onSucceed(HttpData<ReplyListBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                                    mReplyListAdapter.setNewData(result.getData().getData());
                                } else {
                                    // The previous items are cleared first, so deleting the last
                                    // reply shows the empty view instead of a stale row.
                                    mReplyListAdapter.setNewData(null);
                                    mReplyListAdapter.setEmptyView(mEmptyView);
                                }
                            } else {
                                // Only the empty view is set here; items already in the adapter
                                // are not cleared.
                                mReplyListAdapter.setEmptyView(mEmptyView);
                            }
                        } else {
                            mReplyListAdapter.setEmptyView(mEmptyView);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * The list is reloaded after a successful add so the new reply appears with its server id,
     * which the delete button relies on.
     */
    private void addReply(String message){
        EasyHttp.post(this)
                .api(new MeResquest.AddReplyApi().setCont(message))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        loadReplyList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_reply;
    }
}
