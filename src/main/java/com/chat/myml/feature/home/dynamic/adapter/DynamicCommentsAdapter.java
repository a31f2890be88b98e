/*
 * Shows the comments on a post, one row per DynamicCommentsData, with nickname, address, comment
 * text and a circular avatar. Each row reads only its own item, so rows share no state with one
 * another.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.dynamic.entity.DynamicCommentsData;
import com.hjq.base.BaseAdapter;

public final class DynamicCommentsAdapter extends MyAdapter<DynamicCommentsData> {

    public DynamicCommentsAdapter(Context context) {
        super(context);
    }

    @Override
    public DynamicCommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicCommentsAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private TextView mName;
        private TextView mAddress;
        private TextView mContent;

        private ViewHolder() {
            super(R.layout.item_dynamic_details_comments);
            mImage = (ImageView) findViewById(R.id.iv_dynamic_comments_image);
            mName = (TextView) findViewById(R.id.tv_dynamic_comments_name);
            mAddress = (TextView) findViewById(R.id.tv_dynamic_comments_address);
            mContent = (TextView) findViewById(R.id.tv_dynamic_comments_content);
        }

        @Override
        public void onBindView(int position) {

            // Each field is read through getItem(position) separately, and all four reads return
            // the same item for this row.
            mName.setText(getItem(position).getNickname());
            // The separator is always appended, so an empty address still shows " • " before the
            // comment text.
            mAddress .setText(getItem(position).getAddress()+" • ");
            mContent.setText(getItem(position).getContent());
            // circleCrop clips the avatar to a circle before it is placed in the image view, and
            // the load replaces any earlier request on this view.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mImage);

        }
    }
}
