/*
 * Builds a centered dialog for buying or gifting a dress-up item for a chosen number of days (7,
 * 15 or 30). The first option starts selected. The price label shows the per-day price times the
 * selected day count. Callers set the preview images and name through the setters, and should call
 * setGiftPrice before the dialog is shown, because onItemClick recomputes the label from the
 * stored price. The buy and give buttons dismiss the dialog, then pass the selected day count to
 * the listener as a string. Tapping the car area opens a GiftPreviewDialog for the SVGA URL stored
 * by setCarUrl.
 */
package com.chat.myml.feature.home.me.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.aop.SingleClick;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.sp.SpConfigUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BuyDressupDialog {

    /**
     * num is the selected day count as a decimal string, for example "15". Both callbacks run
     * after dismiss() has been called.
     */
    public interface OnListener {
        void onBuyConfirm(BaseDialog dialog, String num);

        void onGiveConfirm(BaseDialog dialog, String num);
    }

    /**
     * isCheck is a boxed Boolean that onBindView unboxes, so it must never be null.
     */
    private static class DayNumEntity {
        private int num;
        private Boolean isCheck;

        public DayNumEntity(int num, Boolean isCheck) {
            this.num = num;
            this.isCheck = isCheck;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public Boolean getCheck() {
            return isCheck;
        }

        public void setCheck(Boolean check) {
            isCheck = check;
        }
    }

    private static class DayNumAdapter extends MyAdapter<DayNumEntity> {

        private DayNumAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final TextView mName;

            private ViewHolder() {
                super(R.layout.item_dress_up_buy);
                mName = findViewById(R.id.tv_dress_up_buy_num);
            }

            @Override
            public void onBindView(int position) {
                DayNumEntity itemData = getItem(position);
                // The selected option gets the yellow background and black text; all others get
                // gray on gray.
                if (itemData.isCheck) {
                    mName.setBackgroundResource(R.drawable.dress_up_buy_yellow);
                    mName.setTextColor(Color.BLACK);
                } else {
                    mName.setBackgroundResource(R.drawable.dress_up_buy_gray);
                    mName.setTextColor(Color.GRAY);
                }
                // The label is the day count followed by a unit character.
                mName.setText(itemData.getNum() + "天");
            }
        }
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {
        private final RelativeLayout mAvatarLayout;
        private final ImageView mAvatar;
        private final SVGAImageView svgaImageView;

        private final LinearLayout mCarLayout;
        private final ImageView mCar;
        private final ImageView mBubble;
        private final TextView mGiftName;
        private final TextView mGiftPrice;

        private final DayNumAdapter mDayNumAdapter;
        private final RecyclerView recyclerView;
        private OnListener mListener;

        /**
         * The list always holds three options. Exactly one has isCheck true, and it sits at Index;
         * onItemClick keeps both in step.
         */
        private List<DayNumEntity> mData = new ArrayList<>();
        private int Index = 0;
        /**
         * Per-day price. The label shows this multiplied by the selected day count.
         */
        private int Price = 0;
        /**
         * Set only by setCarUrl. The car-click preview uses whatever value is here at tap time.
         */
        private String mGiftSvgaUrl = "";

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_buy_dress_up);
            setGravity(Gravity.CENTER);

            mAvatarLayout = findViewById(R.id.rl_buy_dress_up_avatar);
            mAvatar = findViewById(R.id.iv_buy_dress_up_avatar);
            svgaImageView = findViewById(R.id.iv_buy_dress_up_svga_head);
            mCarLayout = findViewById(R.id.ll_buy_dress_up_car);
            mCar = findViewById(R.id.iv_buy_dress_up_car);
            mBubble = findViewById(R.id.iv_buy_dress_up_bubble);
            mGiftName = findViewById(R.id.tv_buy_dress_up_gift_name);
            mGiftPrice = findViewById(R.id.tv_buy_dress_up_gift_price);

            setOnClickListener(R.id.iv_dress_up_buy_close, R.id.ll_buy_dress_up_car,
                    R.id.tv_dress_up_buy_give, R.id.tv_dress_up_buy);

            mDayNumAdapter = new DayNumAdapter(context);
            mDayNumAdapter.setOnItemClickListener(this);
            recyclerView = findViewById(R.id.rv_dress_up_buy_list);
            recyclerView.setAdapter(mDayNumAdapter);

            // Checking the first option matches Index 0 and the fixed ×7 in setGiftPrice.
            mData.add(new DayNumEntity(7, true));
            mData.add(new DayNumEntity(15, false));
            mData.add(new DayNumEntity(30, false));

            mDayNumAdapter.setData(mData);
        }

        public BuyDressupDialog.Builder setListener(BuyDressupDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * new URL throws MalformedURLException at once, before any decoding. The avatar image is
         * the current user's stored avatar, not headUrl; headUrl supplies only the SVGA frame.
         * Decoding runs asynchronously. On success it starts playback from frame 0; on error the
         * SVGA view stays empty.
         */
        public Builder setHeadUrl(String headUrl) throws MalformedURLException {

            mAvatarLayout.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(SpConfigUtils.getAvatar()).circleCrop().into(mAvatar);

            SVGAParser parser = new SVGAParser(getContext());
            parser.decodeFromURL(new URL(headUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    svgaImageView.setVideoItem(videoItem);
                    svgaImageView.stepToFrame(0, true);
                }

                @Override
                public void onError() {

                }
            });

            return this;
        }

        public BuyDressupDialog.Builder setCarUrl(String carUrl, String giftSvgaUrl) {
            mCarLayout.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(carUrl).circleCrop().into(mCar);

            mGiftSvgaUrl = giftSvgaUrl;

            return this;
        }

        public BuyDressupDialog.Builder setBubbleUrl(String bubbleUrl) {
            mBubble.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(bubbleUrl).into(mBubble);

            return this;
        }

        public BuyDressupDialog.Builder setGiftName(String name) {
            mGiftName.setText(name);

            return this;
        }

        public BuyDressupDialog.Builder setGiftPrice(int giftPrice) {
            // Assumes the default 7-day option. A price of 10 shows "70"; the raw price is kept
            // for later selections.
            mGiftPrice.setText(giftPrice * 7 + "");
            Price = giftPrice;

            return this;
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_dress_up_buy_close: {
                    dismiss();
                    break;
                }
                case R.id.tv_dress_up_buy_give: {
                    dismiss();
                    if (mListener != null) {
                        // getItem(Index) reads the currently selected option, so the listener
                        // receives its day count, not the label's price.
                        mListener.onGiveConfirm(getDialog(), mDayNumAdapter.getItem(Index).getNum() + "");
                    }
                    break;
                }
                case R.id.ll_buy_dress_up_car: {
                    // If the stored URL cannot be parsed, the exception is caught and no preview
                    // is shown.
                    try {
                        new GiftPreviewDialog.Builder(getActivity())
                                .setGiftUrl(mGiftSvgaUrl)
                                .show();
                    } catch (MalformedURLException e) {}

                    break;
                }
                case R.id.tv_dress_up_buy: {
                    dismiss();
                    if (mListener != null) {
                        mListener.onBuyConfirm(getDialog(), mDayNumAdapter.getItem(Index).getNum() + "");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Tapping the selected option does nothing. Otherwise the tapped option is checked, the
         * label is recomputed and the old option is unchecked. With Price 10, tapping position 2
         * (30 days) shows "300" and moves Index from 0 to 2.
         */
        @Override
        public void onItemClick(RecyclerView parent, View itemView, int position) {
            if (position != Index) {
                DayNumEntity itemData = mDayNumAdapter.getItem(position);
                itemData.isCheck = true;
                mGiftPrice.setText(Price * itemData.getNum() + "");
                // setItem refreshes only the changed positions, so just the two affected rows
                // rebind.
                mDayNumAdapter.setItem(position, itemData);

                DayNumEntity preItemData = mDayNumAdapter.getItem(Index);
                preItemData.isCheck = false;
                mDayNumAdapter.setItem(Index, preItemData);

                Index = position;
            }
        }

    }
}
