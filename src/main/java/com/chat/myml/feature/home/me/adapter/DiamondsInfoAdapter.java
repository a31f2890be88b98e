/*
 * Binds each diamond record to a row showing its memo, its amount with a leading plus sign, and
 * its creation time formatted by ConstantUtils.
 */
package com.chat.myml.feature.home.me.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.feature.home.me.entity.PointsDetailsBean;
import com.chat.myml.other.ConstantUtils;

import java.util.List;

/**
 * 钻石明细
 */
public class DiamondsInfoAdapter extends BaseQuickAdapter<PointsDetailsBean.DataBean, BaseViewHolder> {

    public DiamondsInfoAdapter(int layoutResId, @Nullable List<PointsDetailsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointsDetailsBean.DataBean item) {
        // A null item returns early and leaves the row's views unchanged.
        if (item == null) return;
        helper.setText(R.id.tv_convert_detail_score, item.getMemo());
        // Example: a money value of 50 is shown as "+50".
        helper.setText(R.id.tv_convert_detail_diamonds, "+"+item.getMoney());
        // createtime is treated as seconds and multiplied by the long 1000L, so the product is
        // computed in long; e.g. 1700000000 becomes 1700000000000 milliseconds.
        helper.setText(R.id.tv_convert_detail_time, ConstantUtils.getDateToTime(item.getCreatetime() * 1000L));
    }
}
