/*
 * Lists VIP plan options, showing each plan's name, description and yuan-prefixed price. It
 * highlights the one row whose adapter position matches lastPosition.
 */
package com.chat.myml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.ui.bean.VipTypeBean;

import java.util.List;

public class VipPrivilegeTypeAdapter extends BaseQuickAdapter<VipTypeBean, BaseViewHolder> {

    /**
     * A value of -1 matches no row, so nothing is highlighted until setLastPosition is called.
     */
    private int lastPosition = -1;

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
        // Every row is rebound, so the old highlight is cleared at the same time the new one is
        // drawn.
        notifyDataSetChanged();
    }

    public VipPrivilegeTypeAdapter(int layoutResId, List<VipTypeBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, VipTypeBean item) {
        if (item == null)
            return;
        helper.setText(R.id.vip_type_data_tv, item.getName())
                .setText(R.id.vip_type_tips_tv, item.getDescription())
                .setText(R.id.vip_type_price_tv, "￥" + item.getPrice());
        // Only the background differs between selected and unselected rows; text colors are set to
        // black in both so recycled holders stay consistent. Positions come from
        // getAdapterPosition, so lastPosition must use the same counting, headers included.
        if (helper.getAdapterPosition() == lastPosition) {
            helper.setBackgroundRes(R.id.vip_privilege_type_root_rl, R.drawable.vip_pay_type_y);
            helper.setTextColor(R.id.vip_type_data_tv, mContext.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.vip_type_price_tv, mContext.getResources().getColor(R.color.black));
        } else {
            helper.setBackgroundRes(R.id.vip_privilege_type_root_rl, R.drawable.vip_pay_type_n);
            helper.setTextColor(R.id.vip_type_data_tv, mContext.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.vip_type_price_tv, mContext.getResources().getColor(R.color.black));
        }
    }
}
