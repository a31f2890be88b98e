/*
 * Shows greeting phrases as selectable rows. setmPosition records the chosen adapter position and
 * redraws all rows, and the matching row gets the checked background.
 */
package com.chat.myml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.ui.bean.SayHiInfoBean;

import java.util.List;

public class SayHiInfoAdapter extends BaseQuickAdapter<SayHiInfoBean.DataBean, BaseViewHolder> {

    public SayHiInfoAdapter(int layoutResId, List<SayHiInfoBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * -1 matches no row, so no row is checked at first.
     */
    private int mPosition=-1;

    public void setmPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, SayHiInfoBean.DataBean item) {
        if(item == null)
            return;

        // Both backgrounds are set explicitly so recycled rows drop an earlier highlight.
        if(mPosition==helper.getAdapterPosition()){
            helper.setBackgroundRes(R.id.commonItemTitle, R.drawable.checked_bg);
        }else{
            helper.setBackgroundRes(R.id.commonItemTitle, R.drawable.normal_bg);
        }

        helper.setText(R.id.commonItemTitle, item.getCont());

    }
}
