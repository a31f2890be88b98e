/*
 * Binds each followed user to a row with nickname, age, a gender badge and a circular avatar.
 * Gender picks the badge background, the age text colour and the icon together, so all three
 * always change as a set.
 */
package com.chat.myml.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.entity.FollowUserEntity;
import com.chat.myml.helper.ImageLoadHelper;

import java.util.List;

/**
 * 关注用户
 */
public class FollowUserAdapter extends BaseQuickAdapter<FollowUserEntity, BaseViewHolder> {
    public FollowUserAdapter(int layoutResId, List<FollowUserEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowUserEntity item) {
        if (item == null) return;
        // Appending "" turns the age into text, so the call uses the CharSequence overload rather
        // than the one expecting a string resource id.
        helper.setText(R.id.follow_user_name, item.getNickname())
                .setText(R.id.follow_sex_age, item.getAge() + "");
        //性别 0男 其他女
        if (item.getGender() == 0) {
            // Only gender 0 gets the male styling; any other value gets the female styling.
            helper.setBackgroundRes(R.id.follow_sex_ll, R.drawable.man_bg_shape);
            helper.setTextColor(R.id.follow_sex_age, Color.parseColor("#FF0DC9FA"));
            helper.setImageResource(R.id.follow_sex_iv, R.mipmap.i_man);
        } else {
            helper.setBackgroundRes(R.id.follow_sex_ll, R.drawable.woman_bg_shape);
            helper.setTextColor(R.id.follow_sex_age, Color.parseColor("#FFF96797"));
            helper.setImageResource(R.id.follow_sex_iv, R.mipmap.i_woman);
        }
        //头像
        ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.item_follow_user_icon));
    }
}
