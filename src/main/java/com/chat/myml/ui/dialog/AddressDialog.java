/*
 * Lets the user pick a province, city and area from three cascading NumberPickers fed by the
 * built-in REGIONS table. The Builder fills the province picker once. Each change on a higher
 * picker refills the pickers below it and resets them to their first entry, so the three indices
 * always point into the same province and city. The confirm button hands the three displayed names
 * to OnListener, and cancel calls onCancel.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.chat.myml.R;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 省市区选择对话框, over a small built-in list of regions
 */
public final class AddressDialog {

    /** Provinces: { province, { city, area, area, ... }, ... } */
    private static final String[][][] REGIONS = {
            {{"北京市"}, {"北京市", "东城区", "西城区", "朝阳区", "海淀区"}},
            {{"上海市"}, {"上海市", "黄浦区", "徐汇区", "浦东新区"}},
            {{"广东省"}, {"广州市", "越秀区", "天河区", "海珠区"}, {"深圳市", "福田区", "南山区", "宝安区"}},
            {{"浙江省"}, {"杭州市", "上城区", "西湖区", "滨江区"}, {"宁波市", "海曙区", "江北区", "鄞州区"}},
            {{"四川省"}, {"成都市", "锦江区", "青羊区", "武侯区"}, {"绵阳市", "涪城区", "游仙区"}},
    };

    /**
     * The current values of the three pickers are the only selection state; onClick reads them
     * back.
     */
    public static final class Builder extends UIDialog.Builder<Builder> {

        private final NumberPicker mProvinceView;
        private final NumberPicker mCityView;
        private final NumberPicker mAreaView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_address);
            setTitle(getString(R.string.dialogs_address_title));
            mProvinceView = findViewById(R.id.np_address_province);
            mCityView = findViewById(R.id.np_address_city);
            mAreaView = findViewById(R.id.np_address_area);
            // Row 0 of each province entry holds only the province name, so the list takes
            // REGIONS[i][0][0].
            String[] provinces = new String[REGIONS.length];
            for (int i = 0; i < REGIONS.length; i++) {
                provinces[i] = REGIONS[i][0][0];
            }
            fill(mProvinceView, provinces);
            // A province change refreshes the cities and, through refreshCities, the areas; a city
            // change refreshes only the areas.
            mProvinceView.setOnValueChangedListener((picker, oldValue, newValue) -> refreshCities());
            mCityView.setOnValueChangedListener((picker, oldValue, newValue) -> refreshAreas());
            // The value listeners fire only on user changes, so the first city and area lists are
            // filled here from province 0.
            refreshCities();
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void refreshCities() {
            String[][] province = REGIONS[mProvinceView.getValue()];
            // Rows after row 0 are cities, each starting with its name; e.g. province index 2 has
            // rows 1 and 2, so cities gets two names.
            String[] cities = new String[province.length - 1];
            for (int i = 1; i < province.length; i++) {
                cities[i - 1] = province[i][0];
            }
            fill(mCityView, cities);
            refreshAreas();
        }

        private void refreshAreas() {
            // The city index is offset by one to skip the province row; e.g. province 2 with city
            // 1 reads REGIONS[2][2] and copies its three areas after the name.
            String[] city = REGIONS[mProvinceView.getValue()][mCityView.getValue() + 1];
            String[] areas = new String[city.length - 1];
            System.arraycopy(city, 1, areas, 0, areas.length);
            fill(mAreaView, areas);
        }

        private static void fill(NumberPicker picker, String[] values) {
            // Clearing the old labels first lets the range change without the picker checking or
            // indexing the previous, possibly shorter, array.
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            // Each refill restarts at the first entry.
            picker.setValue(0);
        }

        @Override
        public void onClick(View view) {
            // Every click handled here dismisses the dialog, even when no listener is set.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                // Reads each picker's displayed label at its current index, so the names passed on
                // match what was shown.
                mListener.onSelected(getDialog(), mProvinceView.getDisplayedValues()[mProvinceView.getValue()],
                        mCityView.getDisplayedValues()[mCityView.getValue()],
                        mAreaView.getDisplayedValues()[mAreaView.getValue()]);
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /** 选择完地区后回调 */
        void onSelected(BaseDialog dialog, String province, String city, String area);

        /** 点击取消时回调 */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
