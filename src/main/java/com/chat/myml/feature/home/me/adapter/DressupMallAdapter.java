/*
 * Binds dress-up shop items to rows showing the name, the price per day and a thumbnail. The type
 * set through setType decides how the thumbnail is drawn: "bubble" loads it with dontTransform,
 * and any other value gets a circle crop.
 */
package com.chat.myml.feature.home.me.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.me.entity.DressupMallData;
import com.hjq.base.BaseAdapter;

public class DressupMallAdapter extends MyAdapter<DressupMallData> {
    /**
     * Set through setType before rows are bound; onBindView calls equals on it for each row, so it
     * must not be null then.
     */
    private String mType;

    public DressupMallAdapter(@NonNull Context context) {
        super(context);
    }

    public void setType(String type) {
        mType = type;
    }
    @NonNull
    @Override
    public DressupMallAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses item_dress_up_mall.
        return new DressupMallAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage = (ImageView) findViewById(R.id.iv_dress_up_img);
        private TextView mName = (TextView) findViewById(R.id.tv_dress_up_name);
        private TextView mPrice = (TextView) findViewById(R.id.tv_dress_up_price);

        private ViewHolder() {
            super(R.layout.item_dress_up_mall);
        }

        @Override
        public void onBindView(int position) {
            DressupMallData item = getItem(position);
            mName.setText(item.getProp_name());
            // The price gets a per-day suffix, e.g. 30 is shown as "30/1天".
            mPrice.setText(item.getProp_price()+"/1天");
            // Glide's dontTransform removes the transformations set earlier in the chain, so
            // bubble images load without the centerCrop.
            if (mType.equals("bubble")) {
                Glide.with(getContext())
                        .load(item.getProp_thumbimage())
                        .centerCrop()
                        .dontTransform()
                        .into(mImage);
            } else {
                Glide.with(getContext())
                        .load(item.getProp_thumbimage())
                        .circleCrop()
                        .into(mImage);
            }
        }
    }
}
