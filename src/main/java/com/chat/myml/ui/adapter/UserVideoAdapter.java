/*
 * Shows a thumbnail for each PhotoData in an item_user_video row, loading file_path_image with
 * Glide.
 */
package com.chat.myml.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.entity.PhotoData;

import java.util.List;

public class UserVideoAdapter extends BaseQuickAdapter<PhotoData, BaseViewHolder> {


    public UserVideoAdapter(List<PhotoData> data) {
        super(R.layout.item_user_video, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoData photoData) {
        if (photoData == null) return;
        // centerCrop scales the image to fill the view and trims the overflow, so images of
        // different aspect ratios fill the same cell.
        Glide.with(mContext).load(photoData.getFile_path_image())
                .centerCrop()
                .into((ImageView) holder.getView(R.id.item_video_image_iv));
    }
}
