/*
 * Binds recharge options to rows showing the diamond count, the price in yuan, an optional
 * description line and a highlight for the selected option. The adapter keeps no selection of its
 * own; the highlight follows each item's isSelect flag.
 */
package com.chat.myml.feature.home.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.me.entity.RechargeNumEntity;
import com.hjq.base.BaseAdapter;

/**
 * 充值金额列表
 */
public class RechargeNumListAdapter extends MyAdapter<RechargeNumEntity> {

    public RechargeNumListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses item_recharge.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private LinearLayout mRechargeBg = (LinearLayout) findViewById(R.id.ll_recharge_bg);
        private TextView mDiamonds = (TextView) findViewById(R.id.tv_recharge_diamonds);
        private TextView mMoney = (TextView) findViewById(R.id.tv_recharge_money);
        private TextView mTvRechargeSendNum = (TextView) findViewById(R.id.tv_recharge_send_num);

        private ViewHolder() {
            super(R.layout.item_recharge);
        }

        @Override
        public void onBindView(int position) {
            RechargeNumEntity item = getItem(position);
            // Example: 60 diamonds at 6 yuan are shown as "60钻石" and "6元".
            mDiamonds.setText(item.getDiamonds() + "钻石");
            mMoney.setText(item.getMoney() + "元");
            // TextUtils.isEmpty is true for both null and "", and GONE hides the line so it takes
            // no space in the row.
            if (TextUtils.isEmpty(item.getDescription())) {
                mTvRechargeSendNum.setVisibility(View.GONE);
            } else {
                mTvRechargeSendNum.setVisibility(View.VISIBLE);
                mTvRechargeSendNum.setText(item.getDescription());
            }
            // Both branches set the background and both text colours, so a recycled row never
            // keeps another item's highlight.
            if (item.isSelect()) {
                mRechargeBg.setBackgroundResource(R.drawable.recharge_item_select_bg);
                mDiamonds.setTextColor(Color.parseColor("#FE016B"));
                mMoney.setTextColor(Color.parseColor("#FE016B"));
            } else {
                mRechargeBg.setBackgroundResource(R.drawable.recharge_item_bg);
                mDiamonds.setTextColor(Color.parseColor("#000000"));
                mMoney.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
