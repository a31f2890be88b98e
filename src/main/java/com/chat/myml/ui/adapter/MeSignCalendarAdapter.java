/*
 * Draws one day cell of the sign-in calendar per entry. A year of "-1" marks a filler cell that is
 * hidden, and the signed flag chooses the date colour, the background and whether the check icon
 * shows.
 */
package com.chat.myml.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.helper.CalendarDateBean;

import java.util.List;

/**
 * 签到日历
 */
public class MeSignCalendarAdapter extends BaseQuickAdapter<CalendarDateBean, BaseViewHolder> {
    public MeSignCalendarAdapter(List<CalendarDateBean> data) {
        super(R.layout.item_calender_horizontal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarDateBean item) {
        if (item == null) return;

        // The year is compared as a string, so only the exact text "-1" hides the cell; setVisible
        // makes it invisible rather than gone, so the filler keeps its slot and the real days stay
        // in place.
        if (item.getYear().equals("-1")) {
            helper.setVisible(R.id.root_ll, false);
        } else {
            helper.setVisible(R.id.root_ll, true);
        }

        // Both branches hide the diamonds text and set the icon to INVISIBLE or VISIBLE, so the
        // icon's space is reserved either way.
        if (!item.isSign()) {
            //未签到
            helper.setTextColor(R.id.calender_date_tv, mContext.getResources().getColor(R.color.black));
            helper.setBackgroundRes(R.id.root_ll, R.drawable.shape_f8f8f8_4dp);
            helper.setVisible(R.id.calender_diamonds_tv, false);
            helper.getView(R.id.calender_sign_iv).setVisibility(View.INVISIBLE);
        } else {
            //已签到
            helper.setTextColor(R.id.calender_date_tv, Color.parseColor("#2E7D32"));
            helper.setBackgroundRes(R.id.root_ll, R.drawable.shape_signed_day_green_bg);
            helper.setVisible(R.id.calender_diamonds_tv, false);
            helper.getView(R.id.calender_sign_iv).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.calender_date_tv, item.getDay());
    }
}
