/*
 * Fills an album grid with images that Glide loads from each string and center-crops into the
 * photo view.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;

import java.util.List;

public class PersonalAlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PersonalAlbumAdapter(List<String> data) {
        super(R.layout.item_personal_album, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Null entries return early, so the row keeps any image from an earlier bind.
        if (item == null) {
            return;
        }
        Glide.with(mContext)
                .load(item)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.iv_album_photo));
    }
}
