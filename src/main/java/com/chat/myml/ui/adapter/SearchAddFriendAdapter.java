/*
 * Binds user search results with nickname, bio and circular avatar. The status button and the
 * avatar are exposed as clickable children for the hosting screen to handle.
 */
package com.chat.myml.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.ui.bean.SearchAddUserBean;

import java.util.List;

/**
 * 搜索联系人
 */

public class SearchAddFriendAdapter extends BaseQuickAdapter<SearchAddUserBean.DataBean, BaseViewHolder> {

    public SearchAddFriendAdapter(int layoutResId, List<SearchAddUserBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchAddUserBean.DataBean item) {
        if(item == null)
            return;

        // TextUtils.isEmpty covers both null and empty bios, which fall back to the 暂未填写个性签名
        // placeholder.
        holder.setText(R.id.friend_user_name, item.getNickname())
                .setText(R.id.friend_user_sign, !TextUtils.isEmpty(item.getBio()) ? item.getBio() : "暂未填写个性签名");

        ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getAvatar(), (ImageView) holder.getView(R.id.friend_user_icon));

        // Taps on either view reach the same child-click listener, where the view id tells them
        // apart.
        holder.addOnClickListener(R.id.friend_status_tv).addOnClickListener(R.id.friend_user_icon);

    }

}
