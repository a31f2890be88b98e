/*
 * Binds each follower to a row showing the nickname, an avatar that Glide crops to a circle, and a
 * button whose look follows the item's status. Status 0 gets the fans_together text, white text
 * and the bg_fans_together_btn background. Any other status gets the attention_cancel text, the
 * black99 colour and the bg_attention_cancel_btn background.
 */
package com.chat.myml.feature.home.me.adapter;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.me.entity.AttentionData;
import com.hjq.base.BaseAdapter;

/**
 * 我的粉丝
 */
public final class FansAdapter extends MyAdapter<AttentionData> {

    public FansAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses item_fans.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        /**
         * Looked up as field initializers, after the super constructor has inflated item_fans.
         */
        private ImageView mImage = (ImageView) findViewById(R.id.fans_image);
        private TextView mName = (TextView) findViewById(R.id.fans_name);
        private TextView mAddress = (TextView) findViewById(R.id.fans_address);
        private TextView mCancel = (TextView) findViewById(R.id.fans_cancel);

        private ViewHolder() {
            super(R.layout.item_fans);
        }

        @Override
        public void onBindView(int position) {
            AttentionData item = getItem(position);
            mName.setText(item.getNickname());
            // Both branches set the text, the colour and the background, so a recycled row never
            // keeps the button style of the item it showed before.
            if (item.getStatus() == 0) {
                mCancel.setText(getString(R.string.fans_together));
                mCancel.setTextColor(getColor(R.color.white));
                // setBackground exists from API 16 (JELLY_BEAN); older versions use
                // setBackgroundDrawable with the same drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mCancel.setBackground(getResources().getDrawable(R.drawable.bg_fans_together_btn));
                } else {
                    mCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_fans_together_btn));
                }
            } else {
                mCancel.setText(getString(R.string.attention_cancel));
                mCancel.setTextColor(getColor(R.color.black99));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mCancel.setBackground(getResources().getDrawable(R.drawable.bg_attention_cancel_btn));
                } else {
                    mCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_attention_cancel_btn));
                }
            }
            // The avatar is loaded after the button is styled; Glide replaces any image a recycled
            // row held.
            Glide.with(getContext())
                    .load(item.getAvatar())
                    .circleCrop()
                    .into(mImage);
        }
    }
}
