/*
 * Fills item_video_girl rows from MakeFriendBean.DataBean entries with the nickname and avatar,
 * loading the avatar through ImageLoadHelper; null items leave the row unbound.
 */
package com.chat.myml.feature.home.video.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.feature.home.index.entity.MakeFriendBean;
import com.chat.myml.helper.ImageLoadHelper;

import java.util.List;

public class VideoGirlAdapter extends BaseQuickAdapter<MakeFriendBean.DataBean, BaseViewHolder> {

    public VideoGirlAdapter(List<MakeFriendBean.DataBean> launchScreenList) {
        super(R.layout.item_video_girl, launchScreenList);
    }

    @Override
    protected void convert(BaseViewHolder holder, MakeFriendBean.DataBean item) {
        if (item == null) {
            return;
        }
        holder.setText(R.id.video_girl_name_tv, item.getNickname());
        ImageLoadHelper.glideShowImageWithUrl(mContext, item.getAvatar(), (ImageView) holder.getView(R.id.video_girl_icon_si));
        // Registers the call text so its taps reach the item-child click listener the owner sets
        // on this adapter, separately from the row click.
        holder.addOnClickListener(R.id.video_girl_call_tv);
    }
}
