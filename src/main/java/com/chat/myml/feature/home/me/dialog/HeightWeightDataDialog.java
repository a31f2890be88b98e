package com.chat.myml.feature.home.me.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.aop.SingleClick;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.other.PickerLayoutManager;
import com.chat.myml.ui.dialog.UIDialog;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 * 身高体重数据选择弹框
 */
public class HeightWeightDataDialog {

    public static final class Builder
            extends UIDialog.Builder<Builder> implements PickerLayoutManager.OnPickerListener {

        private final RecyclerView mDataView;
        private final PickerLayoutManager mDataManager;
        private final DataAdapter mDataAdapter;

        private HeightWeightDataDialog.OnListener mListener;
        private String mDataStr;

        public Builder(Context context) {
            super(context);

            setCustomView(R.layout.dialog_height_weight_data);

            mDataView = (RecyclerView) findViewById(R.id.rv_date_height_weight);

            mDataAdapter = new DataAdapter(context);

            mDataManager = new PickerLayoutManager.Builder(context)
                    .build();

            mDataView.setLayoutManager(mDataManager);
            mDataView.setAdapter(mDataAdapter);

            mDataManager.setOnPickerListener(this);

        }

        public Builder setListener(HeightWeightDataDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        public HeightWeightDataDialog.Builder setTitle(String text) {
            return this;
        }

        public HeightWeightDataDialog.Builder setData(List<String> data, int select) {
            // 设置数据并选中指定的位置
            mDataAdapter.setData(data);
            mDataStr = data.get(select);
            mDataView.scrollToPosition(select);
            return this;
        }

        @Override
        public void onPicked(RecyclerView recyclerView, int position) {
            mDataStr = mDataAdapter.getItem(position);
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (v.getId() == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), mDataStr);
                }
            }

        }

        private static final class DataAdapter extends MyAdapter<String> {

            private DataAdapter(Context context) {
                super(context);
            }

            @Override
            public HeightWeightDataDialog.Builder.DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new HeightWeightDataDialog.Builder.DataAdapter.ViewHolder();
            }

            private final class ViewHolder extends BaseAdapter.ViewHolder {

                private final TextView mPickerView;

                ViewHolder() {
                    super(R.layout.picker_item);
                    mPickerView = findViewById(R.id.tv_picker_name);
                }

                @Override
                public void onBindView(int position) {
                    mPickerView.setText(getItem(position));
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 选择数据
         *
         * @param data
         *            选中的数据
         */
        void onSelected(BaseDialog dialog, String data);

        /**
         * 取消按钮
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
