/*
 * Lists saved text replies with a numbered title and the reply text, and sends taps on the delete
 * icon to the adapter's child-click listener.
 */
package com.chat.myml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.ui.bean.ReplyListBean;

import java.util.List;

public class ReplyListAdapter extends BaseQuickAdapter<ReplyListBean.DataDTO, BaseViewHolder> {

    public ReplyListAdapter(List<ReplyListBean.DataDTO> data) {
        super(R.layout.item_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReplyListBean.DataDTO item) {
        if(item == null)
            return;

        // Titles count from 1, so position 0 reads 文字回复语1. The number comes from the adapter
        // position, not from the item.
        holder.setText(R.id.reply_title_tv, "文字回复语"+(holder.getAdapterPosition()+1))
                .setText(R.id.reply_content_tv, item.getCont());

        holder.addOnClickListener(R.id.reply_delete_iv);

    }

}
