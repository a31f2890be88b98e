/*
 * Binds user cards through BaseQuickAdapter, whose convert is called with the holder and the row's
 * MakeFriendBean.DataBean. Each call sets text fields, a height-and-work line with fixed
 * fallbacks, and the sex, VIP, wealth and verification badges. It also sets an online chip, a
 * say-hi or message action chosen by is_accost, and the round avatar. When the item has album
 * images, a horizontal RecyclerView in the row gets a fresh layout manager and a new
 * MakeFriendImageAdapter over that list. Taps on the say-hi, video and avatar views are registered
 * as child clicks, so the host receives them through the adapter rather than here.
 */
package com.chat.myml.feature.home.index.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.feature.home.index.entity.MakeFriendBean;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.adapter.MakeFriendImageAdapter;

import java.util.List;

public class MakeFriendAdapter extends BaseQuickAdapter<MakeFriendBean.DataBean, BaseViewHolder> {

    /**
     * Reassigned on every bind that has images, so it refers only to the image adapter of the most
     * recently bound row.
     */
    private MakeFriendImageAdapter makeFriendImageAdapter;

    public MakeFriendAdapter(int layoutResId, List<MakeFriendBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MakeFriendBean.DataBean item) {
        // A null item returns before any view is touched, leaving the recycled holder's previous
        // content in place.
        if (item == null){
            return;
        }
        holder.setText(R.id.make_friend_user_sign, item.getBio())
                .setText(R.id.make_friend_user_name, item.getNickname())
                .setText(R.id.make_friend_user_age, item.getAge()+ "");


        // Missing parts fall back to fixed text. Height 170 with empty work gives "170 | 白领", work
        // "教师" with height 0 gives "175 | 教师", and neither gives "175 | 白领".
        if (item.getHeight() > 0 && !TextUtils.isEmpty(item.getWork())) {
            holder.setText(R.id.height_and_work_tv, item.getHeight() + " | " + item.getWork());
        }else if(item.getHeight() > 0){
            holder.setText(R.id.height_and_work_tv, item.getHeight() + " | 白领");
        }else if(!TextUtils.isEmpty(item.getWork())){
            holder.setText(R.id.height_and_work_tv, "175" + " | " + item.getWork());
        }else{
            holder.setText(R.id.height_and_work_tv, "175" + " | 白领");
        }

        // Gender 1 picks the women badge and any other value picks the men badge; the age text is
        // white in both cases.
        if (item.getGender() == 1) {
            holder.setBackgroundRes(R.id.make_friend_user_sex, R.mipmap.i_women);
            holder.setTextColor(R.id.make_friend_user_age, Color.parseColor("#ffffff"));
        } else {
            holder.setTextColor(R.id.make_friend_user_age, Color.parseColor("#ffffff"));
            holder.setBackgroundRes(R.id.make_friend_user_sex, R.mipmap.i_men);
        }

        // The flag passed to setGone follows vip_level > 0, and the name colour switches between
        // the red and black resources to match.
        if (item.getVip_level() > 0) {
            holder.setGone(R.id.make_friend_vip_image,true);
            holder.setTextColor(R.id.make_friend_user_name, mContext.getResources().getColor(R.color.red));
        } else {
            holder.setGone(R.id.make_friend_vip_image,false);
            holder.setTextColor(R.id.make_friend_user_name, mContext.getResources().getColor(R.color.black));
        }

        holder.setGone(R.id.wealth_icon,false);
        if (item.getVerifystatus() == 1) {
            holder.setGone(R.id.user_status_icon,true);
        } else {
            holder.setGone(R.id.user_status_icon,false);
        }

        // The chip is made visible in both branches; only an is_online of 1 gives the online text
        // and background.
        TextView mOnlineView = (TextView) holder.getView(R.id.online_view);
        if (item.getRoom_online_status().getIs_online() == 1) {
            mOnlineView.setVisibility(View.VISIBLE);
            mOnlineView.setText("在线");
            mOnlineView.setTextColor(Color.parseColor("#2E7D32"));
            mOnlineView.setBackgroundResource(R.drawable.shape_online_status_bg);
        } else {
            mOnlineView.setVisibility(View.VISIBLE);
            mOnlineView.setText("离线");
            mOnlineView.setTextColor(Color.parseColor("#757575"));
            mOnlineView.setBackgroundResource(R.drawable.shape_offline_status_bg);
        }

        // The city field is filled from the age, so age 25 shows "25岁 | ".
        holder.setText(R.id.make_friend_tv_city, item.getAge() + "岁 | ");

        // Update the "Say Hi" section based on is_accost value
        if (item.getIs_accost() == 1) {
            // An is_accost of 1 gives the chat bubble icon with the private-message label. Any
            // other value gives the send icon with the say-hi label.
            holder.setImageResource(R.id.tv_say_hi_icon, R.drawable.ic_chat_bubble_white);
            holder.setText(R.id.tv_say_hi_text, "私信");
        } else {
            holder.setImageResource(R.id.tv_say_hi_icon, R.drawable.ic_send_white);
            holder.setText(R.id.tv_say_hi_text, "搭讪");
        }

        ImageLoadHelper.glideShowCircleImageWithUrl(mContext,item.getAvatar(), holder.getView(R.id.make_friend_user_icon));

        SpConfigUtils.getGuildId();
        if (item.getVerifystatus() == 1) {
            holder.setGone(R.id.user_status_icon,true);
        } else {
            holder.setGone(R.id.user_status_icon,false);
        }

        View mVipIcon = holder.getView(R.id.make_friend_vip_image);
        // The pulse starts only when no animation is attached, so it does not restart on every
        // rebind. The else branch clears it so a recycled non-VIP row does not keep pulsing.
        if (item.getVip_level() > 0){
            holder.setGone(R.id.make_friend_vip_image,true);
            if (!(mVipIcon.getAnimation() != null)){
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.vip_pulse);
                mVipIcon.startAnimation(animation);
            }
        } else {
            mVipIcon.clearAnimation();
            holder.setGone(R.id.make_friend_vip_image,false);
        }

        // A null or empty list hides the strip. Otherwise each bind builds a new horizontal layout
        // manager and image adapter for this item's list, replacing whatever the recycled row
        // held.
        if (item.getFile_path_image() != null && item.getFile_path_image().size() > 0){
            holder.getView(R.id.make_friend_rv).setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((RecyclerView) holder.getView(R.id.make_friend_rv)).setLayoutManager(layoutManager);
            makeFriendImageAdapter = new MakeFriendImageAdapter(R.layout.item_make_friend_image, item.getFile_path_image());
            makeFriendImageAdapter.openLoadAnimation();
            ((RecyclerView) holder.getView(R.id.make_friend_rv)).setAdapter(makeFriendImageAdapter);
        }else{
            holder.getView(R.id.make_friend_rv).setVisibility(View.GONE);
        }

        // Registered ids are reported through the adapter's item child click listener, which the
        // hosting screen has to set to act on these taps.
        holder.addOnClickListener(R.id.make_friend_say_hi);
        holder.addOnClickListener(R.id.make_friend_video);
        holder.addOnClickListener(R.id.make_friend_user_icon);

    }
}
