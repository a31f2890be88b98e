/*
 * Binds backpack entries in one of two modes, fixed by the type given to the constructor. With
 * "gift", rows show the count as "x" plus the number and the gift thumbnail. Any other type shows
 * the prop thumbnail and the expiry date, and uses the selected background when status is 1.
 */
package com.chat.myml.feature.home.me.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.me.entity.MypacksackData;
import com.hjq.base.BaseAdapter;

public class MypacksackAdapter extends MyAdapter<MypacksackData> {

    /**
     * Fixed at construction; onBindView compares it with "gift" for each row, so it must not be
     * null.
     */
    private String TYPE;

    public MypacksackAdapter(@NonNull Context context, String type) {
        super(context);
        TYPE = type;
    }

    @NonNull
    @Override
    public MypacksackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MypacksackAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mImage = (ImageView) findViewById(R.id.iv_me_packsack_img);
        private TextView mNum = (TextView) findViewById(R.id.tv_me_packsack_num);
        private TextView mTime = (TextView) findViewById(R.id.tv_me_packsack_time);
        private RelativeLayout mCard = (RelativeLayout) findViewById(R.id.rl_me_packsack);
        /**
         * Field initializers run in declaration order after the super constructor inflates the
         * layout, so mCard is already found and its background is captured before any selection is
         * applied.
         */
        private final Drawable mCardBackground = mCard.getBackground();

        private ViewHolder() {
            super(R.layout.item_me_packsack);
        }

        @Override
        public void onBindView(int position) {
            MypacksackData item = getItem(position);
            if (TYPE.equals("gift")) {
                mNum.setVisibility(View.VISIBLE);
                // Example: a gift_num of 3 is shown as "x3".
                mNum.setText("x"+item.getGift_num());
                Glide.with(getContext()).load(item.getThumbimage()).into(mImage);
            } else {
                // Only status 1 sets the selected background. Any other status restores the card's
                // original background.
                if (item.getStatus() == 1) {
                    mCard.setBackgroundResource(R.drawable.bg_me_packsack_select);
                } else {
                    mCard.setBackground(mCardBackground);
                }
                mTime.setVisibility(View.VISIBLE);
                // endtime is treated as seconds and scaled to milliseconds; substring(0,10) keeps
                // the first ten characters, which is the year-month-day part of TimeUtils' default
                // yyyy-MM-dd HH:mm:ss pattern.
                mTime.setText("到期时间:"+TimeUtils.millis2String(item.getEndtime()*1000L).substring(0,10));
                Glide.with(getContext()).load(item.getProp_thumbimage()).into(mImage);
            }
        }
    }
}
