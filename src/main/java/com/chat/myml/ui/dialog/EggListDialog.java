/*
 * Shows a ranked list of players in a dialog with a back button. setList passes the entries to the
 * adapter unchanged, so the rank a row shows comes only from its place in the list. Each row shows
 * the rank, a circular avatar, the nickname and the total. The back view is the only view wired to
 * onClick, which closes the dialog.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.elvevan.tx.feature.home.room.entity.EggTotalData;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 * Dialog with the egg leaderboard: who won the most, in the order the server ranks them.
 */
public class EggListDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Reused for every setList call, and each call replaces the shown entries.
         */
        private final EggListAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_egg_list);
            RecyclerView recyclerView = findViewById(R.id.rv_egg_list);
            mAdapter = new EggListAdapter(context);
            recyclerView.setAdapter(mAdapter);
            setOnClickListener(R.id.tv_egg_list_back);
        }

        public Builder setList(List<EggTotalData> list) {
            mAdapter.setData(list);
            return this;
        }

        @Override
        public void onClick(android.view.View view) {
            dismiss();
        }

        private static class EggListAdapter extends MyAdapter<EggTotalData> {
            private EggListAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

                private final TextView mRank;
                private final ImageView mAvatar;
                private final TextView mName;
                private final TextView mTotal;

                private ViewHolder() {
                    super(R.layout.item_egg_list);
                    mRank = findViewById(R.id.tv_egg_list_rank);
                    mAvatar = findViewById(R.id.iv_egg_list_item_avatar);
                    mName = findViewById(R.id.tv_egg_list_name);
                    mTotal = findViewById(R.id.tv_egg_list_total);
                }

                @Override
                public void onBindView(int position) {
                    EggTotalData model = getItem(position);
                    // Ranks are 1-based from the adapter position: the first entry shows "1" and
                    // the tenth shows "10". Reordering the list changes the ranks.
                    mRank.setText(String.valueOf(position + 1));
                    mName.setText(model.getNickname());
                    mTotal.setText(model.getTotal());
                    // circleCrop trims the avatar to a circle before it is shown.
                    Glide.with(getContext()).load(model.getAvatar()).circleCrop().into(mAvatar);
                }
            }
        }
    }
}
