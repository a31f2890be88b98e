/*
 * Fills ranked popularity rows from PopularListData into item_popular_list. Each bind sets a rank
 * number and nickname from the item at that position and has Glide load the avatar URL as a
 * circle.
 */
package com.chat.myml.feature.home.index.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.index.entity.PopularListData;
import com.hjq.base.BaseAdapter;

public class PopularListAdapter extends MyAdapter<PopularListData> {

    public PopularListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView mNumber;
        private ImageView mAvatar;
        private TextView mName;
        private TextView mGrade;

        /**
         * All four views are resolved once when the holder is created and reused on every bind of
         * that holder.
         */
        private ViewHolder() {
            super(R.layout.item_popular_list);

            mNumber = (TextView) findViewById(R.id.tv_popular_item_user_number);
            mAvatar = (ImageView) findViewById(R.id.iv_popular_item_user_avatar);
            mName = (TextView) findViewById(R.id.tv_popular_item_user_name);
            mGrade = (TextView) findViewById(R.id.tv_popular_item_user_grade);
        }

        @Override
        public void onBindView(int position) {
            // The rank is position plus four, so position 0 shows "4" and position 6 shows "10".
            mNumber.setText(position + 4 + "");
            mName.setText(getItem(position).getNickname());
            // The avatar loads asynchronously and is cropped to a circle before being set on
            // mAvatar.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mAvatar);
        }
    }
}
