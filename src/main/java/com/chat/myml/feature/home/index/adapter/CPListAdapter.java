/*
 * Shows a ranked list of paired users, each row with a rank number, two nicknames, two circular
 * avatars and a company value taken from CPListData. Each row uses one item_cp_list holder, and
 * each bind reads the item at that position and fills the cached views, while Glide loads both
 * avatar URLs asynchronously.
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

public class CPListAdapter extends MyAdapter<CPListData> {

    public CPListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Views are looked up once in the constructor, so each bind only sets text and starts image
     * loads on the cached references.
     */
    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView mNumber;
        private ImageView mAvatar;
        private TextView mName;
        private ImageView mRuAvatar;
        private TextView mRuName;
        private TextView mValue;

        private ViewHolder() {
            super(R.layout.item_cp_list);

            mNumber = (TextView) findViewById(R.id.tv_cp_item_user_number);
            mAvatar = (ImageView) findViewById(R.id.iv_cp_item_user_avatar);
            mName = (TextView) findViewById(R.id.tv_cp_item_user_name);
            mRuAvatar = (ImageView) findViewById(R.id.iv_cp_item_ru_user_avatar);
            mRuName = (TextView) findViewById(R.id.tv_cp_item_ru_user_name);
            mValue = (TextView) findViewById(R.id.tv_cp_item_company_value);

        }

        @Override
        public void onBindView(int position) {
            // The rank text is position plus two, so the first row reads "2" and the fifth row
            // reads "6".
            mNumber.setText(position + 2 + "");
            mName.setText(getItem(position).getNickname());
            mRuName.setText(getItem(position).getRu_nickname());
            // The raw company value string goes through ConstantUtils.subStringIndex with the "."
            // delimiter; CloaseListAdapter trims the same field at its first dot with a regex
            // instead.
            mValue.setText(ConstantUtils.subStringIndex(getItem(position).getCompany_value(), 0, 0, "."));
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mAvatar);
            // Both avatar loads run asynchronously, and Glide applies circleCrop before the image
            // reaches each view.
            Glide.with(getContext())
                    .load(getItem(position).getRu_avatar())
                    .circleCrop()
                    .into(mRuAvatar);
        }

    }
}
