/*
 * Renders recharge history rows with the amount after a plus sign, a status label, the creation
 * time and the payment channel name.
 */
package com.chat.myml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.other.ConstantUtils;
import com.chat.myml.ui.bean.RechargeInfoBean;

import java.util.List;

/**
 * 充值记录Adapter
 */
public class RechargeInfoAdapter extends BaseQuickAdapter<RechargeInfoBean.DataBean, BaseViewHolder> {

    public RechargeInfoAdapter(int layoutResId, List<RechargeInfoBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RechargeInfoBean.DataBean item) {
        if(item == null)
            return;

        holder.setText(R.id.tv_convert_detail_diamonds, "+"+item.getMoney());

        // Status codes 0, 1 and 2 map to the in-progress, failed and succeeded labels.
        switch (item.getStatus()){
            case 0:
                holder.setText(R.id.tv_convert_detail_score, "充值中");
                break;
            case 1:
                holder.setText(R.id.tv_convert_detail_score, "充值失败");
                break;
            case 2:
                holder.setText(R.id.tv_convert_detail_score, "充值成功");
                break;
        }

        // createtime is in seconds and is scaled by 1000 to milliseconds before formatting.
        holder.setText(R.id.tv_convert_detail_time, ConstantUtils.getDateToString(item.getCreatetime()*1000));
        // Only the exact string alipay shows the Alipay label, and every other mode value shows
        // the WeChat label.
        holder.setText(R.id.tv_convert_detail_type, item.getRecharge_mode().equals("alipay") ? "支付宝" : "微信");

    }
}
