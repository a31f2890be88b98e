/*
 * Lists the signed-in user's own uploaded videos in a three-column grid and lets the user open,
 * delete or add them. A tap opens the video circle screen for that user; a long press asks for
 * confirmation, deletes the item by id and reloads. Adding runs a chain: the picker returns a
 * path, upVideo checks the size and uploads the file, setMyVideoImagePerson registers the returned
 * URL as a video entry, and loadUserVideoList refreshes the grid. A loading dialog spans the
 * upload and registration steps and is hidden on a size rejection, on either request's failure, or
 * after registration succeeds.
 */
package com.chat.myml.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.dynamic.entity.ImageUrlEntity;
import com.chat.myml.feature.home.dynamic.entity.PhotoData;
import com.chat.myml.feature.home.dynamic.entity.PhotoEntity;
import com.chat.myml.feature.home.video.activity.VideoGirlsCenterActivity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.CommonRequest;
import com.chat.myml.http.request.DynamicRequest;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.adapter.UserVideoAdapter;
import com.chat.myml.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * desc   : 视频上传中心
 */
public class UserVideoUpActivity extends MyActivity {

    private RecyclerView mRvVideoUpList;
    private UserVideoAdapter mUserVideoAdapter;
    /**
     * This list is handed to the adapter at creation; later loads replace or append data through
     * the adapter.
     */
    private List<PhotoData> mList;
    /**
     * Sent with each list request; a value of 1 or below replaces the grid contents, and anything
     * higher appends.
     */
    private int page = 1;
    private View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_video_up;
    }
    @Override
    protected void initView() {
        mList = new ArrayList<>();
        // Inflated once and reused whenever the first page comes back empty.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        mRvVideoUpList = findViewById(R.id.rv_video_up_list);
        mRvVideoUpList.setLayoutManager(new GridLayoutManager(this, 3));
        mUserVideoAdapter = new UserVideoAdapter(mList);
        mRvVideoUpList.setAdapter(mUserVideoAdapter);

        mUserVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //打开视频个人圈
                Intent intent = new Intent(UserVideoUpActivity.this, VideoGirlsCenterActivity.class);
                // Passes the stored user id and the tapped item's file path.
                intent.putExtra("user_id", SpConfigUtils.getUserId());
                intent.putExtra("video_path", ((PhotoData)adapter.getData().get(position)).getFile_path_image());
                startActivity(intent);
            }
        });
        mUserVideoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item at press time, so the confirmation deletes that item's id.
                PhotoData entity = (PhotoData) adapter.getData().get(position);
                new MessageDialog.Builder(UserVideoUpActivity.this)
                        .setTitle("提示")
                        .setMessage("确定要删除这条视频吗？")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                delVideo(""+entity.getId());
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the ordinary click does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Deletes by id and then reloads the current page; failures are silently ignored.
     */
    private void delVideo(String id){
        ((PostRequest) EasyHttp.post(this)
                .api(new DynamicRequest.MyVideoImageDelApi().setId(id)))
                .request(new OnHttpListener<HttpData>() {

                    @Override
                    public void onSucceed(HttpData result) {
                        loadUserVideoList();
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    protected void initData() {
        loadUserVideoList();

    }

    @Override
    public void onRightClick(View view) {
        // Limits the picker to one video, and only the first returned path is used.
        VideoSelectActivity.start(this, 1, new VideoSelectActivity.OnVideoSelectListener() {
            @Override
            public void onSelected(List<VideoSelectActivity.VideoBean> data) {
                String operationMessage = data.get(0).getVideoPath();

                upVideo(operationMessage);
            }
        });
    }
    private void upVideo(String operationMessage){
        showDialog();
        File file = new File(operationMessage);
        // File length is in bytes.
        Log.e("视频大小",""+file.length());

        // The limit is 5 MiB, which is 5,242,880 bytes, so a 6,000,000-byte file is rejected. A
        // missing file reports length 0 and passes.
        if(file.length()>5*1024*1024){
            ToastUtils.show("视频大小超过5M");
            hideDialog();
            return;
        }
        // Copies the shared client, sets 30-second timeouts and stores the copy back in
        // EasyConfig, so this upload and later requests that use that shared client get the longer
        // timeouts.
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        EasyConfig.getInstance().setClient(builder.build());
        ((PostRequest) EasyHttp.post(this)
                .api(new CommonRequest.LocalUploadApi().setFile(file).setEvent("video")))
                .request(new HttpCallback<HttpData<ImageUrlEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<ImageUrlEntity> result) {
                            // Registers the uploaded URL with security "1", the same value the
                            // list request filters on, so the new video shows up in the reload.
                            setMyVideoImagePerson(result.getData().getUrl(), "1");

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Lets the base callback handle the failure first, then hides the dialog
                        // and shows a toast.
                        super.onFail(e);
                        hideDialog();
                        toast("上传失败");
                    }
                });
    }

    /**
     * Second step after upload; it hides the dialog opened in upVideo whether it succeeds or
     * fails, and reloads the grid only on success.
     */
    private void setMyVideoImagePerson(String url, String s) {
        ((PostRequest) EasyHttp.post(this)
                .api(new DynamicRequest.MyVideoImagePersonApi().setFilePath(url).setFlieType("video").setSecurity(s)))
                .request(new HttpCallback<HttpData>(this) {

                    @Override
                    public void onSucceed(HttpData result) {
                        hideDialog();
                        loadUserVideoList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        super.onFail(e);
                    }
                });
    }





    /**
     * Requests up to 50 video entries with security "1" for the current user at the current page.
     */
    private void loadUserVideoList(){
        ((PostRequest) EasyHttp.post(this)
                .api(new DynamicRequest.MyVideoImageApi().setBeUserId(SpConfigUtils.getUserId()).setFlieType("video").setSecurity("1").setListRows("50").setPage(String.valueOf(page))))
                .request(new OnHttpListener<HttpData<PhotoEntity>>() {

                    @Override
                    public void onSucceed(HttpData<PhotoEntity> data) {
                        if (data != null){
                            if(data.getData() != null){
                                // A non-empty page replaces the grid on page 1 or below, and is
                                // appended on any later page.
                                if (data.getData().getData() != null && data.getData().getData().size()>0){
                                    if(page<=1){
                                        mUserVideoAdapter.setNewData(data.getData().getData());
                                    }else {
                                        mUserVideoAdapter.addData(data.getData().getData());
                                    }
                                }else{
                                    // An empty list on the first page clears the grid and shows
                                    // the empty view; on a later page nothing changes.
                                    if(page<=1){
                                        mUserVideoAdapter.setNewData(data.getData().getData());
                                        mUserVideoAdapter.setEmptyView(mEmptyView);
                                    }
                                }
                            } else{
                                // A missing data object is treated like an empty first page.
                                if(page<=1){
                                    mUserVideoAdapter.setNewData(null);
                                    mUserVideoAdapter.setEmptyView(mEmptyView);
                                }
                            }
                        }
                    }

                    // Failures leave the grid as it was.
                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }
}
