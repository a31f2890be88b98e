/*
 * Lists the users who liked a post. Each row shows a circular avatar, the nickname and the user
 * id. It binds the same DynamicLikesData as the avatar-only strip, but through the
 * item_dynamic_likes layout with two added text fields.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.dynamic.entity.DynamicLikesData;
import com.hjq.base.BaseAdapter;

public final class DynamicLikesAdapter extends MyAdapter<DynamicLikesData> {

    public DynamicLikesAdapter(Context context) {
        super(context);
    }

    @Override
    public DynamicLikesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicLikesAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private TextView mName;
        private TextView mId;

        private ViewHolder() {
            super(R.layout.item_dynamic_likes);
            mImage = (ImageView) findViewById(R.id.iv_dynamic_likes_image);
            mName = (TextView) findViewById(R.id.tv_dynamic_likes_name);
            mId = (TextView) findViewById(R.id.tv_dynamic_likes_id);
        }

        @Override
        public void onBindView(int position) {
            mName.setText(getItem(position).getNickname());
            // The id is prefixed with "ID ", so an id of 1024 shows as "ID 1024". Whatever type
            // getId returns becomes text through string concatenation.
            mId.setText("ID " + getItem(position).getId());
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mImage);

        }
    }
}
