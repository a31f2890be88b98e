/*
 * Shows a list of plain strings, one status_item row each. MyAdapter supplies the items, and each
 * new holder inflates the row and finds its text view once, in its constructor.
 */
package com.chat.myml.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;

/**
 * 状态列表适配器
 */
public final class StatusAdapter extends MyAdapter<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends MyAdapter<String>.ViewHolder {

        private TextView mTextView;

        private ViewHolder() {
            super(R.layout.status_item);
            mTextView = findViewById(R.id.tv_status_text);
        }

        @Override
        public void onBindView(int position) {
            // The row text is replaced on every bind, so a reused holder never shows a stale
            // string.
            mTextView.setText(getItem(position));
        }
    }
}
