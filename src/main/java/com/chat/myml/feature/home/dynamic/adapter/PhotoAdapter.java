/*
 * Shows a grid of PhotoData images, with a lock overlay controlled by the adapter-wide isLook
 * value. An entry whose path is the sentinel "image_add" is drawn as the add-photo icon instead of
 * a loaded image, and it never shows the overlay. setType changes the mode only for rows bound
 * after the call.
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

public class PhotoAdapter extends MyAdapter<PhotoData> {
    /**
     * 0 shows the lock overlay on every photo, and any other value hides it; one value is shared
     * by all rows.
     */
    private int isLook;

    public PhotoAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        isLook = type;
    }

    public int getType() {
        return isLook;
    }

    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PhotoAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView mPhoto = findViewById(R.id.iv_image_photo);
        private ImageView mBg = findViewById(R.id.iv_image_photo_bg);
        private ImageView mLock = findViewById(R.id.iv_image_lock);

        private ViewHolder() {
            super(R.layout.item_photo_image);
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
            // by Glide and center-cropped.
            if (getItem(position).getFile_path_image().equals("image_add")) {
                Glide.with(getContext())
                        .load(R.mipmap.dynamic_add_photo_ic)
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
