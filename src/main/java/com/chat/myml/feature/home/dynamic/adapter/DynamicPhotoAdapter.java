/*
 * Fills the photo grid of a feed row. BaseQuickAdapter holds the list of image URLs, and convert
 * loads each one into its tile's image view. The feed row builds it from the same list object it
 * later passes to the preview screen.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;

import java.util.List;

public class DynamicPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DynamicPhotoAdapter(List<String> list) {
        super(R.layout.item_dynatic_photo, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String url) {
        // A null URL cancels any pending load and clears the tile, so a reused tile shows no earlier image.
        if (url == null) {
            Glide.with(mContext)
                    .load((String) null)
                    .into((ImageView) baseViewHolder.getView(R.id.dynatic_photo_iv));
            return;
        }
        // centerCrop fills the tile and crops whatever part of the image falls outside its aspect
        // ratio.
        Glide.with(mContext)
                .load(url)
                .centerCrop()
                .into((ImageView) baseViewHolder.getView(R.id.dynatic_photo_iv));

    }
}
