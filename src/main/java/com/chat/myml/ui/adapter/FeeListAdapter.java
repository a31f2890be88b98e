/*
 * Lists fee options in the fixed item_fee layout, labelling each with its diamond amount followed
 * by "钻石", so 100 shows as "100钻石".
 */
package com.chat.myml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.ui.bean.FeeListBean;

import java.util.List;

public class FeeListAdapter extends BaseQuickAdapter<FeeListBean, BaseViewHolder> {
    /**
     * The layout is fixed here, so callers supply only the list.
     */
    public FeeListAdapter( List<FeeListBean> data) {
        super(R.layout.item_fee, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeeListBean item) {
        if (item == null) return;
        helper.setText(R.id.fee_st, item.getDiamonds() + "钻石");
    }
}
