/*
 * Fills rows of a ranked list of user pairs from CPListData, laid out by item_close_list. Each
 * holder caches eight views when it is created. Each bind writes a rank, both nicknames passed
 * through ConstantUtils.getContent, an intimacy value line and a relation label on each side. It
 * then starts two circle-cropped Glide avatar loads. Ranks are offset from the adapter position in
 * the same way as in CPListAdapter.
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
import com.chat.myml.feature.home.index.entity.CPListData;
import com.chat.myml.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

public class CloaseListAdapter extends MyAdapter<CPListData> {

    public CloaseListAdapter(Context context) {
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
        private ImageView mRuAvatar;
        private TextView mRuName;
        private TextView mValue;
        private TextView mType1;
        private TextView mType2;

        private ViewHolder() {
            super(R.layout.item_close_list);

            mNumber = (TextView) findViewById(R.id.tv_close_item_user_number);
            mAvatar = (ImageView) findViewById(R.id.iv_close_item_user_avatar);
            mName = (TextView) findViewById(R.id.tv_close_item_user_name);
            mRuAvatar = (ImageView) findViewById(R.id.iv_close_item_ru_user_avatar);
            mRuName = (TextView) findViewById(R.id.tv_close_item_ru_user_name);
            mValue = (TextView) findViewById(R.id.tv_close_item_company_value);
            mType1 = (TextView) findViewById(R.id.tv_close_item_user_type);
            mType2 = (TextView) findViewById(R.id.tv_close_item_ru_user_type);

        }

        @Override
        public void onBindView(int position) {
            // Position 0 renders "2", so the displayed rank is always the adapter index plus two.
            mNumber.setText(position + 2 + "");
            mName.setText(ConstantUtils.getContent(getItem(position).getNickname()));
            mRuName.setText(ConstantUtils.getContent(getItem(position).getRu_nickname()));
            // The regex removes the first dot and everything after it, so "1520.75" becomes "1520"
            // and a value with no dot is kept whole. The result is shown after the 亲密值 label.
            mValue.setText("亲密值 " + getItem(position).getCompany_value().replaceAll("[.](.*)", ""));
            // Each side's type label is filled from the row item's getRelation_name.
            mType1.setText(getItem(position).getRelation_name());
            mType2.setText(getItem(position).getRelation_name());
            // Avatars load asynchronously into the cached image views and are cropped to circles
            // by Glide.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mAvatar);
            Glide.with(getContext())
                    .load(getItem(position).getRu_avatar())
                    .circleCrop()
                    .into(mRuAvatar);
        }

    }
}
