/*
 * Lists received gifts; each row shows the gift's name, its count after an "x" (5 becomes "x5")
 * and a circle-cropped thumbnail loaded by Glide.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.dynamic.entity.PersonalCenterGiftData;
import com.hjq.base.BaseAdapter;

public class PersonalCenterGiftAdapter extends MyAdapter<PersonalCenterGiftData> {
    public PersonalCenterGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public PersonalCenterGiftAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PersonalCenterGiftAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView mImage = findViewById(R.id.iv_personal_center_gift_img);
        private TextView mName = findViewById(R.id.tv_personal_center_gift_name);
        private TextView mNum = findViewById(R.id.tv_personal_center_gift_num);

        /**
         * The superclass constructor inflates the gift row layout, so the view fields above are
         * already looked up when onBindView runs.
         */
        private ViewHolder() {
            super(R.layout.item_personal_center_gift);
        }

        @Override
        public void onBindView(int position) {
            // getItem(position) is called again for each field, and all three calls read the same
            // entry.
            mName.setText(getItem(position).getGiftname());
            mNum.setText("x" + getItem(position).getGift_num());
            Glide.with(getContext())
                    .load(getItem(position).getThumbimage())
                    .circleCrop()
                    .into(mImage);
        }
    }
}
