/*
 * Shows a list of drawable resource ids, setting each one as the image of vipp_iv in an item_vipp
 * row.
 */
package com.chat.myml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;

import java.util.List;

public class VipPAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


    public VipPAdapter(List<Integer> data) {
        super(R.layout.item_vipp, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, Integer s) {
        // Null entries are skipped, which leaves the row as it was last bound.
        if (s == null) return;
        holder.setImageResource(R.id.vipp_iv, s);
    }
}
