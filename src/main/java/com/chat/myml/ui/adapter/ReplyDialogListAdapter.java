/*
 * Shows quick-reply phrases in a dialog with single selection. setSelectedIndex stores one adapter
 * position and redraws every row, and convert paints that row purple with white text. Placeholder
 * texts get a transparent background and grey text and never look selected: the 暂无数据 message, or a
 * hint that contains both 请在 and 一键回复设置.
 */
package com.chat.myml.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.ui.bean.ReplyListBean;
import com.hjq.shape.layout.ShapeLinearLayout;

import java.util.List;

public class ReplyDialogListAdapter extends BaseQuickAdapter<ReplyListBean.DataDTO, BaseViewHolder> {

    public ReplyDialogListAdapter(List<ReplyListBean.DataDTO> data) {
        super(R.layout.item_reply_list, data);
    }

    /**
     * -1 means nothing is selected, since no adapter position equals it.
     */
    private int selectedIndex = -1;

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // A full refresh repaints both the old and the new selected rows.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void convert(BaseViewHolder holder, ReplyListBean.DataDTO item) {
        if (item == null)
            return;

        String text = item.getCont();
        holder.setText(R.id.reply_content_tv, text);

        // The cast needs the item_reply_list root to be a ShapeLinearLayout. Its shape drawable is
        // recoloured and reapplied with intoBackground on each bind, so every branch below must
        // set a colour.
        ShapeLinearLayout relativeLayout = (ShapeLinearLayout) holder.itemView;

        // 检查内容是否包含需要灰色的文本
        if (text != null && (
                text.contains("请在") && text.contains("一键回复设置") ||
                        "暂无数据".equals(text)
        )) {
            // 透明背景
            relativeLayout.getShapeDrawableBuilder()
                    .setSolidColor(0x00000000)
                    .intoBackground();
            // 灰色文字
            holder.setTextColor(R.id.reply_content_tv, Color.parseColor("#8A8A8F"));
        } else {
            // 选中状态
            if (holder.getAdapterPosition() == selectedIndex) {
                // 紫色背景
                relativeLayout.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#B565FF"))
                        .intoBackground();
                holder.setTextColor(R.id.reply_content_tv, Color.parseColor("#FFFFFF"));
            } else {
                // 浅灰紫背景
                relativeLayout.getShapeDrawableBuilder()
                        .setSolidColor(Color.parseColor("#F3F3F6"))
                        .intoBackground();
                holder.setTextColor(R.id.reply_content_tv, Color.parseColor("#000000"));
            }
        }
    }
}
