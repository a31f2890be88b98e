/*
 * Binds a user card for each MakeFriendBean.DataBean row in a MyAdapter list backed by
 * item_make_friend. The holder caches its views once, and each bind fills bio, nickname and age,
 * then styles the sex badge by gender. It sets an online or offline chip and an in-room or say-hi
 * prompt from the item's room online status, and loads the round avatar through ImageLoadHelper.
 * Verification and VIP badges are shown or hidden per item, with a pulse animation kept on VIP
 * badges, and up to three album images go into fixed slots. The type string passed at construction
 * is stored on the adapter.
 */
package com.chat.myml.feature.home.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.index.entity.MakeFriendBean;
import com.chat.myml.helper.ImageLoadHelper;
import com.hjq.base.BaseAdapter;

public class IndexMakeFriendAdapter extends MyAdapter<MakeFriendBean.DataBean> {


    /**
     * Starts as an empty string and is replaced by whatever the constructor receives.
     */
    private String type = "";

    public IndexMakeFriendAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView mSign;
        private TextView mName;
        private TextView mAge;
        private LinearLayout mSexll;
        private TextView mOnlineView;
                private TextView tvSayHiIcon;
                private TextView tvSayHiText;
        private ImageView mUserIcon;
        private ImageView mUserP1;
        private ImageView mUserP2;
        private ImageView mUserP3;
        private ImageView mWealth;
        private ImageView mVerifyIcon;
        private ImageView mVipIcon;

        private ViewHolder() {
            super(R.layout.item_make_friend);

            mSign         = findViewById(R.id.make_friend_user_sign);
            mName         = findViewById(R.id.make_friend_user_name);
            mAge          = findViewById(R.id.make_friend_user_age);
            mSexll        = findViewById(R.id.make_friend_user_sex);

            mOnlineView   = findViewById(R.id.online_view);
            tvSayHiIcon   = findViewById(R.id.tv_say_hi_icon);
            tvSayHiText   = findViewById(R.id.tv_say_hi_text);
            mUserIcon     = findViewById(R.id.make_friend_user_icon);
            
            mWealth       = findViewById(R.id.wealth_icon);
            mVerifyIcon   = findViewById(R.id.user_status_icon);
            mVipIcon      = findViewById(R.id.make_friend_vip_image);
        }

        @Override
        public void onBindView(int position) {
            MakeFriendBean.DataBean item = getItem(position);
            // A null item binds nothing and leaves the holder's views as they were last bound.
            if (item == null) {
                return;
            }
            mSign.setText(item.getBio());
            mName.setText(item.getNickname());
            mAge.setText(item.getAge() + "");
            // Only gender 1 gets the woman badge and its age colour. Any other value, including 0,
            // falls through to the man styling.
            if (item.getGender() == 1) {
                mSexll.setBackgroundResource(R.drawable.woman_bg_shape);
                mAge.setTextColor(Color.parseColor("#FFF96797"));
            } else {
                mSexll.setBackgroundResource(R.drawable.man_bg_shape);
                mAge.setTextColor(Color.parseColor("#FF0DC9FA"));
            }

            TextView mOnlineView = (TextView) this.mOnlineView;
            // Both branches make the chip visible, so it is always shown and only its text, colour
            // and background change. An is_online of 1 means online, and any other value means
            // offline.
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

            // An is_onphone of 1 switches the prompt to the house icon with the in-room label.
            // Every other value shows the wave icon with the say-hi label.
            if (item.getRoom_online_status().getIs_onphone() == 1) {
                tvSayHiIcon.setText("🏠");
                tvSayHiText.setText("在房");
            } else {
                tvSayHiIcon.setText("👋");
                tvSayHiText.setText("搭讪");
            }

            // Avatar loading is delegated to ImageLoadHelper, which shows the URL as a circular
            // image in mUserIcon.
            ImageLoadHelper.glideShowCircleImageWithUrl(IndexMakeFriendAdapter.this.getContext(), item.getAvatar(), mUserIcon);

            // Hide wealth indicator
            mWealth.setVisibility(View.GONE);

            // Only a verifystatus of exactly 1 shows the verified icon; the icon is hidden for any
            // other value.
            if (item.getVerifystatus() == 1) {
                mVerifyIcon.setVisibility(View.VISIBLE);
            } else {
                mVerifyIcon.setVisibility(View.GONE);
            }

            // A positive vip_level shows the badge. The pulse starts only when no animation is
            // attached, so rebinding does not restart it mid-cycle. Non-VIP rows clear the
            // animation so a recycled holder stops pulsing.
            if (item.getVip_level() > 0) {
                mVipIcon.setVisibility(View.VISIBLE);
                if (!(mVipIcon.getAnimation() != null)) {
                    Animation animation = AnimationUtils.loadAnimation(IndexMakeFriendAdapter.this.getContext(), R.anim.vip_pulse);
                    mVipIcon.startAnimation(animation);
                }
            } else {
                mVipIcon.clearAnimation();
                mVipIcon.setVisibility(View.GONE);
            }

            // Show up to the first three images
            for(int j = 0; j < item.getFile_path_image().size(); j ++) {
                // Indexes 0, 1 and 2 each load into their own slot. With five images the loop
                // still visits entries 3 and 4 but loads nothing for them.
                if (j == 0) {
                    ImageLoadHelper.glideShowImageWithUrl(IndexMakeFriendAdapter.this.getContext(), item.getFile_path_image().get(0).getFile_path_image(), mUserP1);
                } else if (j == 1) {
                    ImageLoadHelper.glideShowImageWithUrl(IndexMakeFriendAdapter.this.getContext(), item.getFile_path_image().get(1).getFile_path_image(), mUserP2);
                } else if (j == 2) {
                    ImageLoadHelper.glideShowImageWithUrl(IndexMakeFriendAdapter.this.getContext(), item.getFile_path_image().get(2).getFile_path_image(), mUserP3);
                }
            }
        }


    }
}
