/*
 * Binds received-gift summary rows with the gift name, a count with an x prefix, and a thumbnail
 * that Glide crops to a circle, in a layout chosen by the caller.
 */
package com.chat.myml.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.entity.PersonalCenterGiftData;

import java.util.List;

/**
 * 我的礼物总榜Adapter
 */
public class ReceGiftAdapter extends BaseQuickAdapter<PersonalCenterGiftData, BaseViewHolder> {

    public ReceGiftAdapter(int layoutResId, List<PersonalCenterGiftData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalCenterGiftData item) {
        if(item == null)
            return;

        // The count is built by concatenation, so 5 gifts show as x5.
        helper.setText(R.id.tv_personal_center_gift_name,item.getGiftname())
                .setText(R.id.tv_personal_center_gift_num,"x"+item.getGift_num());

        // into() on the recycled ImageView replaces any earlier Glide request still pending for
        // that view.
        Glide.with(mContext).load(item.getThumbimage())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_personal_center_gift_img));

    }
}
