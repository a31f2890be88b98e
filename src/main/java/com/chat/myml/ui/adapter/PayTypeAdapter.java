/*
 * Lists payment methods with a name and a circular icon, and marks any item whose isSelect is true
 * with a selected indicator. Selection lives in the data items, so callers change the flags and
 * then refresh the list.
 */
package com.chat.myml.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.ui.bean.VipPayTypeInfoBean;

import java.util.List;

/**
 * 支付方式Adapter
 */
public class PayTypeAdapter extends BaseQuickAdapter<VipPayTypeInfoBean, BaseViewHolder> {

    public PayTypeAdapter(int layoutResId, List<VipPayTypeInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VipPayTypeInfoBean item) {
        if(item == null)
            return;

        holder.setText(R.id.pay_type_name, item.getName());

        ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getImg(), (ImageView) holder.getView(R.id.pay_type_icon));

        // Both branches set an image, so a recycled row never keeps a stale check mark.
        if(item.isSelect()){
            holder.setImageResource(R.id.pay_type_select_icon, R.mipmap.select);
        }else{
            holder.setImageResource(R.id.pay_type_select_icon, R.mipmap.select_no);
        }

    }
}
