/*
 * Lists withdrawal amounts from WithDrawListBean scores and marks the one selected row with a
 * different background.
 */
package com.chat.myml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.ui.bean.WithDrawListBean;

import java.util.List;

public class WithDrawListAdapter extends BaseQuickAdapter<WithDrawListBean, BaseViewHolder> {

    /**
     * Holds the selected adapter position; -1 selects nothing. setmPosition stores it and rebinds
     * every row, so only the new row stays marked.
     */
    private int position = -1;


    public void setmPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public WithDrawListAdapter(List<WithDrawListBean> data) {
        super(R.layout.item_with_draw_list, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, WithDrawListBean s) {
        if (s == null) return;
        holder.setText(R.id.with_draw_num_tv, s.getScore());
        // For example, after setmPosition(2) the third adapter position gets shape_10_select_bk,
        // and all other rows go back to the white background.
        if (holder.getAdapterPosition() == position) {
            holder.setBackgroundRes(R.id.root, R.drawable.shape_10_select_bk);
        } else {
            holder.setBackgroundRes(R.id.root, R.drawable.shape_10_white_bk);
        }
    }
}
