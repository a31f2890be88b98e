/*
 * Shows one user's profile header and a two-column, paged grid of that user's videos, both keyed
 * by the "user_id" intent extra. initView reads the id and wires the grid to an adapter, and
 * initData starts the profile request and the first page request, then attaches pull-to-refresh
 * and load-more. Those listeners change the shared page counter before they request again. The
 * list callback reads the same counter to decide whether to replace or append the data and which
 * loading indicator to stop, and it rolls the counter back when a later page fails. Tapping a cell
 * opens VideoGirlsCenterActivity for the tapped item.
 */
package com.chat.myml.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.dynamic.entity.PhotoData;
import com.chat.myml.feature.home.dynamic.entity.PhotoEntity;
import com.chat.myml.feature.home.dynamic.entity.UserInfoEntity;
import com.chat.myml.feature.home.video.activity.VideoGirlsCenterActivity;
import com.chat.myml.feature.home.video.adapter.PersonVideoGirlAdapter;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.DynamicRequest;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class PersonVideoActivity extends MyActivity {

    /**
     * One-based page number sent with each list request. Because the response callbacks read it
     * when the reply arrives, it must not change between a request and its reply.
     */
    private int page = 1;
    private List<PhotoData> mData;
    private PersonVideoGirlAdapter mPersonVideoGirlAdapter;

    private ShapeImageView mPersonVideoUserIconIv;

    private TextView mPersonVideoUserNameTv, mPersonVideoUserIdTv;

    private String userId;
    private RecyclerView mPersonVideoRv;
    /**
     * Inflated once with no parent and attached to the adapter only when the first page comes back
     * empty.
     */
    private View mEmptyView;
    private SmartRefreshLayout mPersonVideoSm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_video;
    }

    @Override
    protected void initView() {
        // getStringExtra returns null when the extra is absent, and that null is then sent to both
        // requests.
        userId = getIntent().getStringExtra("user_id");
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);

        mPersonVideoUserNameTv = findViewById(R.id.person_video_user_name_tv);
        mPersonVideoUserIdTv = findViewById(R.id.person_video_user_id_tv);
        mPersonVideoUserIconIv = findViewById(R.id.person_video_user_icon_si);
        mPersonVideoSm = findViewById(R.id.person_video_sm);
        mPersonVideoRv = findViewById(R.id.person_video_rv);
        mPersonVideoRv.setLayoutManager(new GridLayoutManager(this,2));
        mData = new ArrayList<>();
        mPersonVideoGirlAdapter = new PersonVideoGirlAdapter(mData);
        mPersonVideoRv.setAdapter(mPersonVideoGirlAdapter);
        mPersonVideoGirlAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view,int position) {
                Intent intent = new Intent(PersonVideoActivity.this,VideoGirlsCenterActivity.class);
                intent.putExtra("user_id",userId);
                // The item is read from the adapter's current data at the tapped position, and its
                // image path is passed on under the "video_path" key.
                intent.putExtra("video_path", ((PhotoData)adapter.getData().get(position)).getFile_path_image()); // 视频路径
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The two requests run independently, with no ordering between their replies.
        loadUserVideoList();
        getUserCenter();
        mPersonVideoSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter moves forward before the request. If that page fails, onFail moves
                // it back, so a failed page 3 leaves page at 2 and the next load-more asks for
                // page 3 again.
                page++;
                loadUserVideoList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the reply replace the grid instead of appending to it.
                page = 1;
                loadUserVideoList();
            }
        });
    }

    // 获取用户个人信息
    private void getUserCenter() {
        EasyHttp.post(this)
                .api(new DynamicRequest.GetUserInfoApi().setUserId(userId))
                .request(new HttpCallback<HttpData<UserInfoEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoEntity> data) {
                        if(data != null) {
                            mPersonVideoUserNameTv.setText(data.getData().getNickname());
                            mPersonVideoUserIdTv.setText("ID："+data.getData().getUnique_id());
                            Glide.with(PersonVideoActivity.this).load(data.getData().getAvatar()).circleCrop().into(mPersonVideoUserIconIv);
                        }
                    }
                });
    }

    // 获取 TA的视频 列表
    private void loadUserVideoList () {
        // Asks for the "video" file type with security "1" and 8 rows per page, with the page
        // counter sent as a string.
        EasyHttp.post(this)
                .api(new DynamicRequest.MyVideoImageApi()
                        .setBeUserId(userId)
                        .setFlieType("video")
                        .setSecurity("1")
                        .setListRows("8")
                        .setPage(String.valueOf(page)))
                .request(new OnHttpListener<HttpData<PhotoEntity>>(){
                    @Override
                    public void onSucceed(HttpData<PhotoEntity> data) {
                        // Page 1 covers both the first load and a pull-to-refresh, so page 1 ends
                        // the refresh indicator and any later page ends load-more.
                        if (page <= 1) {
                            mPersonVideoSm.finishRefresh();
                        } else {
                            mPersonVideoSm.finishLoadMore();
                        }
                        if (data != null) {
                            if(data.getData() != null) {
                                // A non-empty result replaces the grid on page 1 and is appended
                                // on later pages.
                                if(data.getData().getData() != null && data.getData().getData().size()>0) {
                                    if (page <= 1) {
                                        mPersonVideoGirlAdapter.setNewData(data.getData().getData());
                                    } else {
                                        mPersonVideoGirlAdapter.addData(data.getData().getData());
                                    }
                                } else {
                                    // An empty first page clears the grid and shows the empty
                                    // view. An empty later page leaves the existing items
                                    // untouched.
                                    if (page <= 1) {
                                        mPersonVideoGirlAdapter.setNewData(data.getData().getData());
                                        mPersonVideoGirlAdapter.setEmptyView(mEmptyView);
                                    }
                                }
                            } else {
                                // A missing inner payload on page 1 is handled like an empty list.
                                // On later pages it is ignored.
                                if (page <= 1) {
                                    mPersonVideoGirlAdapter.setNewData(null);
                                    mPersonVideoGirlAdapter.setEmptyView(mEmptyView);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Page 1 is never decremented, so a failed refresh still retries from page
                        // 1.
                        if (page <= 1) {
                            mPersonVideoSm.finishRefresh();
                        } else {
                            mPersonVideoSm.finishLoadMore();
                            page--;
                        }
                    }
                });
    }
}
