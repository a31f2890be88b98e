package com.chat.myml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.common.MyAdapter;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Video picker: lists the device's videos, newest first, and hands the chosen ones back to the caller.
 * Confirming with nothing chosen, going back or a denied storage permission counts as cancel.
 */
public final class VideoSelectActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private static final String INTENT_KEY_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_PATHS = "video";

    public static void start(BaseActivity activity, OnVideoSelectListener listener) {
        start(activity, 1, listener);
    }

    public static void start(BaseActivity activity, int maxSelect, OnVideoSelectListener listener) {
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        intent.putExtra(INTENT_KEY_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            List<String> paths = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_PATHS);
            if (resultCode == Activity.RESULT_OK && paths != null && !paths.isEmpty()) {
                List<VideoBean> videos = new ArrayList<>();
                for (String path : paths) {
                    videos.add(new VideoBean(path));
                }
                listener.onSelected(videos);
            } else {
                listener.onCancel();
            }
        });
    }

    private int mMaxSelect;
    private final ArrayList<String> mSelected = new ArrayList<>();
    private VideoAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_select;
    }

    @Override
    protected void initView() {
        mMaxSelect = Math.max(1, getIntent().getIntExtra(INTENT_KEY_MAX_SELECT, 1));
        RecyclerView list = findViewById(R.id.rv_video_select_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new VideoAdapter();
        mAdapter.setOnItemClickListener(this);
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        XXPermissions.with(this).permission(Permission.READ_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    new Thread(() -> {
                        List<String> paths = queryVideos();
                        post(() -> mAdapter.setData(paths));
                    }).start();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                toast("你拒绝了权限，无法访问相册");
                finish();
            }
        });
    }

    /** Paths of the videos in MediaStore whose files still exist, newest first. */
    private List<String> queryVideos() {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    /** A single pick replaces the earlier one; a multiple pick toggles up to the limit. */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String path = mAdapter.getItem(position);
        if (mSelected.remove(path)) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        if (mMaxSelect == 1) {
            mSelected.clear();
        } else if (mSelected.size() >= mMaxSelect) {
            return;
        }
        mSelected.add(path);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRightClick(View view) {
        if (!mSelected.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_PATHS, mSelected));
        }
        finish();
    }

    private final class VideoAdapter extends MyAdapter<String> {

        VideoAdapter() {
            super(VideoSelectActivity.this);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

            ViewHolder() {
                super(R.layout.item_image_select);
            }

            /** Glide shows a frame of the video as its thumbnail. */
            @Override
            public void onBindView(int position) {
                String path = getItem(position);
                Glide.with(getContext()).load(path).into((ImageView) findViewById(R.id.iv_image_select_image));
                ((CheckBox) findViewById(R.id.cb_image_select_check)).setChecked(mSelected.contains(path));
            }
        }
    }

    /** One chosen video. */
    public static final class VideoBean {

        private final String videoPath;

        public VideoBean(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getVideoPath() {
            return videoPath;
        }
    }

    public interface OnVideoSelectListener {

        void onSelected(List<VideoBean> data);

        default void onCancel() {}
    }
}
