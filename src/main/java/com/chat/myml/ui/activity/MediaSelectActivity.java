/*
 * Base for the media pickers. A subclass supplies the MediaStore table and its limit message. This
 * class opens the screen for a result, asks for storage permission, lists file paths in a
 * three-column grid and keeps the chosen ones in mSelected. The list is read on a background
 * thread and handed to the adapter through post. The chosen paths return under INTENT_KEY_PATHS,
 * and start's result callback turns them into onSelected or onCancel.
 */
package com.chat.myml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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
 * The pickers' screen: lists the device's media of one kind, newest first, and hands the chosen file paths
 * back to the caller. Confirming with nothing chosen, going back or a denied storage permission counts as cancel.
 */
abstract class MediaSelectActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    private static final String INTENT_KEY_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_PATHS = "paths";

    /** Opens the picker {@code screen}; the chosen paths, or a cancel, go to the listener. */
    static void start(BaseActivity activity, Class<? extends MediaSelectActivity> screen, int maxSelect,
                      ImageSelectActivity.OnPhotoSelectListener listener) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(INTENT_KEY_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // If the screen finished without setResult, data is null and paths stays null, which
            // leads to onCancel.
            List<String> paths = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_PATHS);
            if (resultCode == Activity.RESULT_OK && paths != null && !paths.isEmpty()) {
                listener.onSelected(paths);
            } else {
                listener.onCancel();
            }
        });
    }

    private int mMaxSelect;
    private final ArrayList<String> mSelected = new ArrayList<>();
    private PathAdapter mAdapter;

    /** The MediaStore table listed. */
    protected abstract Uri getMediaUri();

    /** Told when a multiple pick is full. */
    protected void onSelectFull(int maxSelect) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initView() {
        // Clamped to at least 1, so a missing extra or a limit of 0 or less acts as a single pick.
        mMaxSelect = Math.max(1, getIntent().getIntExtra(INTENT_KEY_MAX_SELECT, 1));
        RecyclerView list = findViewById(R.id.rv_image_select_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PathAdapter();
        mAdapter.setOnItemClickListener(this);
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        XXPermissions.with(this).permission(Permission.READ_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Only a full grant loads the list. A partial grant leaves the grid empty without
                // closing the screen.
                if (all) {
                    // The query and the file checks run off the main thread, and post hands the
                    // result to the UI thread for the adapter.
                    new Thread(() -> {
                        List<String> paths = queryPaths();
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

    /** Paths of the media in MediaStore whose files still exist, newest first. */
    private List<String> queryPaths() {
        List<String> paths = new ArrayList<>();
        // try-with-resources closes the cursor even if reading throws. A null cursor from query
        // skips the loop and yields an empty list.
        try (Cursor cursor = getContentResolver().query(getMediaUri(),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // MediaStore rows can outlive their files, so only paths that are still regular
                // files are kept.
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
        // Tapping a chosen item unchecks it; remove returns true only when the path was selected.
        if (mSelected.remove(path)) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        // With a limit of 1, the earlier pick is cleared before adding. With a limit of 9, a tenth
        // new tap calls onSelectFull(9) and adds nothing.
        if (mMaxSelect == 1) {
            mSelected.clear();
        } else if (mSelected.size() >= mMaxSelect) {
            onSelectFull(mMaxSelect);
            return;
        }
        mSelected.add(path);
        // Rebinding every cell updates all check boxes from mSelected.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRightClick(View view) {
        // With nothing chosen no result is set, so the caller gets the default cancelled code and
        // onCancel.
        if (!mSelected.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_PATHS, mSelected));
        }
        finish();
    }

    /** Thumbnails (Glide shows a video's frame) with their check boxes. */
    private final class PathAdapter extends MyAdapter<String> {

        PathAdapter() {
            super(MediaSelectActivity.this);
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

            @Override
            public void onBindView(int position) {
                String path = getItem(position);
                // The check box is set from mSelected on every bind, so a recycled cell doesn't
                // keep another path's state.
                Glide.with(getContext()).load(path).into((ImageView) findViewById(R.id.iv_image_select_image));
                ((CheckBox) findViewById(R.id.cb_image_select_check)).setChecked(mSelected.contains(path));
            }
        }
    }
}
