/*
 * Adapter for the list of followed users; each row shows the item's nickname and its avatar, which
 * Glide loads and crops to a circle.
 */
package com.chat.myml.feature.home.me.adapter;

import android.content.Context;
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
 * 我关注的人
 */
public final class AttentionAdapter extends MyAdapter<AttentionData> {

    public AttentionAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder and layout.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        /**
         * These lookups run as field initializers, after the super constructor has inflated
         * item_attention.
         */
        private ImageView mImage = (ImageView) findViewById(R.id.attention_image);
        private TextView mName = (TextView) findViewById(R.id.attention_name);
        private TextView mAddress = (TextView) findViewById(R.id.attention_address);
        private TextView mCancel = (TextView) findViewById(R.id.attention_cancel);

        private ViewHolder() {
            super(R.layout.item_attention);
        }

        @Override
        public void onBindView(int position) {
            AttentionData item = getItem(position);
            mName.setText(item.getNickname());
            // Glide binds the request to this context and replaces whatever image a recycled row
            // held.
            Glide.with(getContext())
                    .load(item.getAvatar())
                    .circleCrop()
                    .into(mImage);
        }
    }
}
