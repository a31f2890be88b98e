/*
 * Shows a list of prize entries in a dialog with one confirm button. setList hands the entries to
 * the adapter, which inflates one row per entry showing its thumbnail, name and count. The confirm
 * view is the only view registered for clicks here, and onClick closes the dialog for any click it
 * receives.
 */
package com.chat.myml.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.elvevan.tx.feature.home.room.entity.EggEntity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 * Dialog that shows the prizes of one smash batch, each with how many times it came up.
 */
public class EggGiftDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Created once in the constructor and reused, so each setList call replaces the shown
         * entries.
         */
        private final EggGiftAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_egg_gift);
            RecyclerView recyclerView = findViewById(R.id.rv_egg_gift_list);
            mAdapter = new EggGiftAdapter(context);
            recyclerView.setAdapter(mAdapter);
            // Routes clicks on the confirm view to this builder's onClick.
            setOnClickListener(R.id.tv_egg_gift_ok);
        }

        public Builder setList(List<EggEntity> list) {
            mAdapter.setData(list);
            return this;
        }

        @Override
        public void onClick(android.view.View view) {
            dismiss();
        }

        private static class EggGiftAdapter extends MyAdapter<EggEntity> {
            private EggGiftAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Every row uses the same holder type, so viewType is ignored.
                return new ViewHolder();
            }

            private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

                private final ImageView mImg;
                private final TextView mName;
                private final TextView mNumber;

                private ViewHolder() {
                    super(R.layout.item_egg_gift);
                    mImg = findViewById(R.id.iv_egg_gift_img);
                    mName = findViewById(R.id.tv_egg_gift_name);
                    mNumber = findViewById(R.id.tv_egg_gift_number);
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onBindView(int position) {
                    EggEntity model = getItem(position);
                    mName.setText(model.getName());
                    // The count is prefixed with "x", so a count of 3 reads "x3".
                    mNumber.setText("x" + model.getNumber());
                    // The thumbnail loads asynchronously through Glide into the row's image view.
                    Glide.with(getContext()).load(model.getThumbimage()).into(mImg);
                }
            }
        }
    }
}
