/*
 * Renders room cards from IndexRoomItem data into item_index_room_list rows. Each bind sets name,
 * type name, formatted heat and room id text, then loads the cover with 15dp rounded corners. It
 * shows a lock when the room has a password, loads the type icon as the type label's background
 * and loads an animated online indicator. The type icon goes through a per-holder Glide target
 * that is cleared before each new load, so recycled rows do not receive a previous item's icon.
 */
package com.chat.myml.feature.home.index.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.index.entity.IndexRoomItem;
import com.chat.myml.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

public final class IndexRoomAdapter extends MyAdapter<IndexRoomItem> {

    public IndexRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private ImageView mLockImage;
        private ImageView mHotImage;
        private TextView mName;
        private TextView mId;
        private TextView mType;
        private TextView mHot;
        /**
         * Target of this holder's most recent type-icon request, kept so the next bind can cancel
         * it.
         */
        private SimpleTarget<Drawable> mTypeTarget;

        private ViewHolder() {
            super(R.layout.item_index_room_list);

            mImage = (ImageView) findViewById(R.id.iv_index_room_image);
            mLockImage = (ImageView) findViewById(R.id.iv_index_room_lock);
            mHotImage = (ImageView) findViewById(R.id.tv_index_room_hot_img);
            mName = (TextView) findViewById(R.id.tv_index_room_name);
            mId = (TextView) findViewById(R.id.tv_index_room_id);
            mType = (TextView) findViewById(R.id.tv_index_room_type);
            mHot = (TextView) findViewById(R.id.tv_index_room_hot);
        }

        @Override
        public void onBindView(int position) {
            mName.setText(getItem(position).getRoom_name());
            mType.setText(getItem(position).getRoom_type_name());
            mHot.setText(ConstantUtils.toNumber(getItem(position).getRoom_hot()));
            // The room id is formatted into the room_id string resource, with getRoom_unique_id as
            // its argument.
            mId.setText(getString(R.string.room_id, getItem(position).getRoom_unique_id()));
            // The 15dp radius is converted to pixels for the current display, for example 45px at
            // density 3.0, because RoundedCorners takes pixels.
            Glide.with(getContext())
                    .load(getItem(position).getRoom_image())
                    .transform(new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources().getDisplayMetrics())))
                    .into(mImage);

            // Any non-zero password value marks the room as locked; only 0 hides the lock.
            if (getItem(position).getRoom_password() != 0) {
                mLockImage.setVisibility(View.VISIBLE);
            } else {
                mLockImage.setVisibility(View.GONE);
            }

            // Clearing the old target cancels an icon load that may still be running for the item
            // this holder showed before. Nulling the background keeps the old icon off screen
            // until the new one arrives. Without both steps, a late load could paint the wrong
            // row.
            Glide.with(getContext()).clear(mTypeTarget);
            mType.setBackground(null);
            mTypeTarget = Glide.with(getContext())
                    .load(getItem(position).getType_ico())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            // Runs when Glide finishes, possibly long after the bind returns, and
                            // uses the drawable as the label's background rather than as an image.
                            mType.setBackground(drawable);
                        }
                    });
            // The same bundled animated resource loads on every bind, whatever the row's data.
            Glide.with(getContext())
                    .load(R.mipmap.index_room_online_gif)
                    .into(mHotImage);

        }
    }
}
