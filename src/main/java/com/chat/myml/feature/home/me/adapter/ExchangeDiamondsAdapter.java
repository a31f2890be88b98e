/*
 * Binds exchange offers to rows showing a diamond amount and its price in points.
 */
package com.chat.myml.feature.home.me.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.me.entity.ExchangeDiamondsData;
import com.hjq.base.BaseAdapter;

public class ExchangeDiamondsAdapter extends MyAdapter<ExchangeDiamondsData> {

    public ExchangeDiamondsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ExchangeDiamondsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses item_exchange.
        return new ExchangeDiamondsAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        /**
         * Looked up as field initializers, after the super constructor has inflated item_exchange.
         */
        private TextView mNum = (TextView) findViewById(R.id.tv_exchange_diamonds_num);
        private TextView mPrice = (TextView) findViewById(R.id.tv_exchange_diamonds_price);

        private ViewHolder() {
            super(R.layout.item_exchange);
        }

        @Override
        public void onBindView(int position) {
            ExchangeDiamondsData item = getItem(position);
            // The diamond amount goes to setText as it comes from the item.
            mNum.setText(item.getDiamonds());
            // The price gets the points suffix appended, e.g. 100 is shown as "100积分".
            mPrice.setText(item.getIntegral()+"积分");
        }
    }
}
