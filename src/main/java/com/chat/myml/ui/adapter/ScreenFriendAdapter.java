/*
 * Renders filter option values as selectable chips. The row whose adapter position equals Position
 * gets the selected background and white text, and every other row is drawn grey.
 */
package com.chat.myml.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.ui.bean.ScreenValueBean;

import java.util.List;

public class ScreenFriendAdapter extends BaseQuickAdapter<ScreenValueBean, BaseViewHolder> {
    public ScreenFriendAdapter(int layoutResId, List<ScreenValueBean> data) {
        super(layoutResId, data);
    }

    /**
     * This is public and may also be set directly. -1 means no chip is highlighted.
     */
    public int Position = -1;

    /**
     * This only stores the position and does not refresh, so the caller must call a notify method
     * before the highlight moves.
     */
    public void setmPosition(int position) {
        Position = position;
    }


    @Override
    protected void convert(BaseViewHolder helper, ScreenValueBean item) {
        if(item == null)
            return;

        helper.setText(R.id.screen_value_tv, item.getValue());

        if(Position==helper.getAdapterPosition()){
            helper.setBackgroundRes(R.id.screen_value_tv, R.drawable.screen_select_bg);
            helper.setTextColor(R.id.screen_value_tv, Color.WHITE);
        }else{
            helper.setTextColor(R.id.screen_value_tv, Color.parseColor("#FF888888"));
            helper.setBackgroundRes(R.id.screen_value_tv, R.drawable.screen_select_no_bg);
        }

    }
}
