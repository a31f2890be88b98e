/*
 * Shows the users who liked a post as a strip of circular avatars, one per DynamicLikesData, with
 * no name or other text. Each holder inflates item_dynamic_details_like and on bind loads only the
 * avatar URL.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.dynamic.entity.DynamicLikesData;
import com.hjq.base.BaseAdapter;

public final class DynamicDetailsLikeAdapter extends MyAdapter<DynamicLikesData> {

    public DynamicDetailsLikeAdapter(Context context) {
        super(context);
    }

    @Override
    public DynamicDetailsLikeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicDetailsLikeAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;

        private ViewHolder() {
            super(R.layout.item_dynamic_details_like);
            mImage = (ImageView) findViewById(R.id.iv_dynamic_details_like);
        }

        @Override
        public void onBindView(int position) {
            // Glide replaces any earlier request on this ImageView, so a recycled holder shows the
            // new avatar rather than the old one.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mImage);

        }
    }
}
