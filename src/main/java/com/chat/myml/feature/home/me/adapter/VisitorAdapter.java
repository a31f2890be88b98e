/*
 * Shows a list of visitor records, one row each with avatar, nickname, gender icon, address text
 * and a formatted time. Two adapter-wide flags shape every row. listKind picks the row layout and
 * isBlurMode masks the row, but blur only applies while listKind is 0. Both setters rebind every
 * row, so they can be called after data is loaded. Each bind sets alpha, text and address
 * visibility in both branches, so recycled rows carry nothing over from an earlier item.
 */
package com.chat.myml.feature.home.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.me.entity.VisitorData;
import com.hjq.base.BaseAdapter;

import jp.wasabeef.glide.transformations.BlurTransformation;

public final class VisitorAdapter extends MyAdapter<VisitorData> {
    /**
     * Has an effect only while listKind is 0; with any other kind, rows bind normally whatever
     * this holds.
     */
    private boolean isBlurMode = false;
    /**
     * 1 hides the address and labels the time as a last view; any other value shows the address
     * and the bare time. Only 0 allows blurring.
     */
    private int listKind = 0;

    public VisitorAdapter(Context context) {
        super(context);
    }

    /**
     * notifyDataSetChanged forces every visible row to rebind, since onBindView reads this field
     * rather than per-item data.
     */
    public void setListKind(int kind) {
        listKind = kind;
        notifyDataSetChanged();
    }

    public void setBlurMode(boolean blur) {
        isBlurMode = blur;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage;
        private ImageView mGender;
        private TextView mName;
        private TextView mAddress;
        private TextView mTime;

        private ViewHolder() {
            super(R.layout.item_visitor);

            mImage = findViewById(R.id.visitor_image);
            mGender = findViewById(R.id.visitor_gender);
            mName = findViewById(R.id.visitor_name);
            mAddress = findViewById(R.id.visitor_address);
            mTime = findViewById(R.id.visitor_time);
        }

        @Override
        public void onBindView(int position) {
            VisitorData visitorData = getItem(position);

            if (isBlurMode && (listKind == 0)) {
                // Blurred mode: mask the nickname and blur the avatar
                String nick = visitorData.getNickname();
                // Masking keeps the first UTF-16 char, so "Alice" shows "A***". A null or empty
                // nickname shows only "***".
                if (nick != null && nick.length() > 0) {
                    mName.setText(nick.substring(0,1) + "***");
                } else {
                    mName.setText("***");
                }
                // The blurred request neither uses Glide's memory cache nor stores anything on
                // disk, so each bind loads the avatar again and blurs it again.
                Glide.with(getContext())
                        .load(visitorData.getAvatar())
                        .thumbnail(0.3f)
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new BlurTransformation(25, 2), new CircleCrop())))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mImage);
                // Both branches set alpha explicitly, because a recycled row would otherwise keep
                // the dimmed 0.9 from a blurred item.
                itemView.setAlpha(0.9f);
            } else {
                mName.setText(visitorData.getNickname());
                itemView.setAlpha(1.0f);
                Glide.with(getContext())
                        .load(visitorData.getAvatar())
                        .circleCrop()
                        .into(mImage);
            }
            if (listKind == 1) {
                mAddress.setVisibility(View.GONE);
                // createtime is in seconds. Multiplying by the long 1000L keeps the product in
                // long; an int seconds value of 3,000,000 times int 1000 would overflow int.
                mTime.setText(getContext().getString(R.string.visitor_last_view_time, TimeUtils.millis2String(visitorData.getCreatetime() * 1000L)));
            } else {
                // Visibility is restored here because a row recycled from a listKind 1 bind would
                // still be GONE.
                mAddress.setVisibility(View.VISIBLE);
                mAddress.setText("保密");
                mTime.setText(TimeUtils.millis2String(visitorData.getCreatetime() * 1000L));
            }

            // Only 0 maps to the man icon; any other gender value, including unexpected ones,
            // shows the woman icon.
            if (visitorData.getGender() == 0) {
                Glide.with(getContext()).load(R.mipmap.ic_man_big).circleCrop().into(mGender);
            } else {
                Glide.with(getContext()).load(R.mipmap.ic_woman_big).circleCrop().into(mGender);
            }
        }
    }
}
