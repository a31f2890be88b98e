/*
 * Shows a grid of video thumbnails from PhotoData paths, with a lock overlay controlled by the
 * adapter-wide isLook value. An entry whose path is the sentinel "image_add" is drawn as the
 * add-video icon instead of a loaded image, and it never shows the overlay. setType changes the
 * mode only for rows bound after the call.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.dynamic.entity.PhotoData;
import com.hjq.base.BaseAdapter;

public class VideoAdapter extends MyAdapter<PhotoData> {
    /**
     * Public, so callers can also read or write it directly; 0 shows the lock overlay on every
     * tile, and any other value hides it.
     */
    public int isLook;

    public VideoAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        isLook = type;
    }

    public int getType() {
        return isLook;
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView mPhoto = findViewById(R.id.iv_video_photo);
        private ImageView mBg = findViewById(R.id.iv_video_photo_bg);
        private ImageView mLock = findViewById(R.id.iv_video_lock);

        private ViewHolder() {
            super(R.layout.item_video_image);
        }

        @Override
        public void onBindView(int position) {
            // Overlay visibility is set here from isLook and then overridden for the add tile, so
            // the add tile never shows a lock in either mode.
            if (isLook == 0) {
                mBg.setVisibility(View.VISIBLE);
                mLock.setVisibility(View.VISIBLE);
            } else {
                mBg.setVisibility(View.GONE);
                mLock.setVisibility(View.GONE);
            }
            // The path must be non-null because equals is called on it; every other path is loaded
            // by Glide and center-cropped as the thumbnail.
            if (getItem(position).getFile_path_image().equals("image_add")) {
                Glide.with(getContext())
                        .load(R.mipmap.dynamic_add_video_ic)
                        .into(mPhoto);
                mBg.setVisibility(View.GONE);
                mLock.setVisibility(View.GONE);

            } else {
                Glide.with(getContext())
                        .load(getItem(position).getFile_path_image())
                        .centerCrop()
                        .into(mPhoto);

            }
        }
    }
}
