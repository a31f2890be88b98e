/*
 * Binds a list of PhotoData into item_video rows, showing each item's creation time as formatted
 * text and its image center-cropped; null items leave the row unbound.
 */
package com.chat.myml.feature.home.video.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.entity.PhotoData;
import com.hjq.shape.view.ShapeImageView;

import java.util.List;

public class PersonVideoGirlAdapter extends BaseQuickAdapter<PhotoData, BaseViewHolder> {

    public PersonVideoGirlAdapter(List<PhotoData> launchScreenList) {
        super(R.layout.item_video, launchScreenList);
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoData item) {
        if (item == null) {
            return;
        }
        // createtime is in seconds and is scaled to milliseconds before TimeUtils formats it:
        // 1,000 becomes 1,000,000 ms. The long literal keeps the product in long arithmetic.
        holder.setText(R.id.video_girl_create_time_tv, TimeUtils.millis2String(item.getCreatetime() * 1000l));
        Glide.with(mContext).load(item.getFile_path_image()).centerCrop().into((ShapeImageView) holder.getView(R.id.video_girl_icon_si));
    }
}
