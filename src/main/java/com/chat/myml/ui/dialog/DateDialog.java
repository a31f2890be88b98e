/*
 * Builds a date picker from three number pickers for year, month and day, and reports the chosen
 * date when the confirm view is clicked. The constructor sets the ranges, hooks year and month
 * changes to refreshDays and starts at today through setDate. refreshDays keeps the day picker's
 * maximum matched to the current year and month, so any path that changes those two pickers must
 * run it before a day is set. The month picker holds 1 to 12, while Calendar counts months from 0.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.chat.myml.R;
import com.hjq.base.BaseDialog;

import java.util.Calendar;

/**
 *    desc   : 日期选择对话框: year, month and day pickers; the listener gets the month 1-based
 */
public final class DateDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_date);
            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);
            Calendar today = Calendar.getInstance();
            // If the current year is Y, the range runs from Y-100 to Y, so no future year can be
            // picked.
            mYearView.setMinValue(today.get(Calendar.YEAR) - 100);
            mYearView.setMaxValue(today.get(Calendar.YEAR));
            mMonthView.setMinValue(1);
            mMonthView.setMaxValue(12);
            mDayView.setMinValue(1);
            // Only year and month changes redo the day maximum, so the day picker needs no
            // listener of its own.
            NumberPicker.OnValueChangeListener refresh = (picker, oldValue, newValue) -> refreshDays();
            mYearView.setOnValueChangedListener(refresh);
            mMonthView.setOnValueChangedListener(refresh);
            setDate(today.getTimeInMillis());
        }

        public Builder setDate(long millis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            mYearView.setValue(calendar.get(Calendar.YEAR));
            mMonthView.setValue(calendar.get(Calendar.MONTH) + 1);
            // refreshDays runs before the day is set so that the maximum already fits the target
            // month; a 31st needs a 31-day maximum in place first.
            refreshDays();
            mDayView.setValue(calendar.get(Calendar.DAY_OF_MONTH));
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /** Limits the day picker to the days of the chosen month. */
        private void refreshDays() {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time fields so the result depends only on year and month.
            // February of a leap year gives 29, otherwise 28.
            calendar.clear();
            calendar.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
            mDayView.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onClick(View view) {
            // Runs before the listener check, so it happens even when no listener is set.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                mListener.onSelected(getDialog(), mYearView.getValue(), mMonthView.getValue(), mDayView.getValue());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /** 选择完日期后回调: month 1..12 */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /** 点击取消时回调 */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
