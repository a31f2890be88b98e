/*
 * Lists report types as text rows and marks the chosen one through the TextView's selected state,
 * which is read from each ReportTypeEntity's isSelected flag.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.dynamic.entity.ReportTypeEntity;
import com.hjq.base.BaseAdapter;

public class ReportTypeAdapter extends MyAdapter<ReportTypeEntity> {
    public ReportTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public ReportTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ReportTypeAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView mType = findViewById(R.id.tv_room_type);

        private ViewHolder() {
            super(R.layout.item_room_type);
        }

        @Override
        public void onBindView(int position) {
            // Both branches set the state, so a recycled row never keeps a previous entry's
            // selection; a changed flag shows only after the row is rebound.
            if (getItem(position).isSelected()) {
                mType.setSelected(true);
            } else {
                mType.setSelected(false);
            }
            mType.setText(getItem(position).getName());
        }
    }
}
