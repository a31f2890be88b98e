/*
 * Shows payment methods with a name and an icon fetched by Glide, and highlights the single row
 * whose position matches lastPosition. Callers pick a row with setLastPosition, which redraws the
 * whole list so the old and new choice both update.
 */
package com.chat.myml.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.ui.bean.VipPayTypeInfoBean;

import java.util.List;

/**
 * 支付方式Adapter
 */
public class FlowerPayTypeAdapter extends BaseQuickAdapter<VipPayTypeInfoBean, BaseViewHolder> {

    public FlowerPayTypeAdapter(int layoutResId, List<VipPayTypeInfoBean> data) {
        super(layoutResId, data);
    }

    /**
     * -1 means no row is highlighted until setLastPosition is called.
     */
    private int lastPosition = -1;

    public void setLastPosition(int position) {
        lastPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPayTypeInfoBean item) {
        if (item == null) return;
        helper.setText(R.id.payType_name, item.getName());

        //图片
        Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.payType_icon));
        //背景
        int position = helper.getAdapterPosition();
        // The comparison uses the holder's adapter position, so the value given to setLastPosition
        // must be counted the same way.
        if (position == lastPosition) {
            helper.setBackgroundRes(R.id.flower_pay_root_rl, R.drawable.vip_pay_type_y);
        } else {
            helper.setBackgroundRes(R.id.flower_pay_root_rl, R.drawable.vip_pay_type_n);
        }
    }
}
