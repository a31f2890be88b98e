/*
 * Binds each calendar day cell: it hides placeholder entries, styles the cell as signed or
 * unsigned, and shows the day text. The whole look of a cell is chosen on each bind from the
 * bean's isSign flag.
 */
package com.chat.myml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.helper.CalendarDateBean;

import java.util.List;

public class SignCalenderAdapter extends BaseQuickAdapter<CalendarDateBean, BaseViewHolder> {


    public SignCalenderAdapter(List<CalendarDateBean> data) {
        super(R.layout.item_calender, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, CalendarDateBean calendarDateBean) {
        if (calendarDateBean == null) return;

        // A year of "-1" marks an entry that should show no cell. BaseViewHolder.setVisible makes
        // it INVISIBLE, so it still keeps its slot.
        if (calendarDateBean.getYear().equals("-1")) {
            holder.setVisible(R.id.root_ll, false);
        } else {
            holder.setVisible(R.id.root_ll, true);
        }
        // Both branches set the same four properties, because a recycled holder would otherwise
        // keep the colors and icons of the day it showed before.
        if (calendarDateBean.isSign()) {
            holder.setTextColor(R.id.calender_date_tv, mContext.getResources().getColor(R.color.fe016b));
            holder.setBackgroundRes(R.id.root_ll, R.drawable.shape_signed_day_bg);
            holder.setVisible(R.id.calender_diamonds_tv, false);
            holder.setVisible(R.id.calender_sign_iv, true);
        } else {
            holder.setTextColor(R.id.calender_date_tv, mContext.getResources().getColor(R.color.black));
            holder.setBackgroundRes(R.id.root_ll, R.drawable.shape_f8f8f8_4dp);
            holder.setVisible(R.id.calender_diamonds_tv, true);
            holder.setVisible(R.id.calender_sign_iv, false);
        }
        holder.setText(R.id.calender_date_tv, calendarDateBean.getDay());
    }

}
