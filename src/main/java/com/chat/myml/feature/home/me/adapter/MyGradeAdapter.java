/*
 * Binds level entries to rows showing the level name, the minimum experience for that level and an
 * icon cropped to a circle. setType chooses the icon set: "wealth" uses ConstantUtils.getWealth,
 * and any other value uses getCharm, both keyed by the item's level.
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
import com.chat.myml.feature.home.me.entity.Levelinfo;
import com.chat.myml.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

public class MyGradeAdapter extends MyAdapter<Levelinfo> {
    /**
     * Set through setType before rows are bound; equals is called on it for each row, so it must
     * not be null then.
     */
    private String mType;

    public MyGradeAdapter(@NonNull Context context) {
        super(context);
    }

    public void setType(String type) {
        mType = type;
    }
    @NonNull
    @Override
    public MyGradeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses item_my_grade.
        return new MyGradeAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView mName = (TextView) findViewById(R.id.tv_my_grade_name);
        private TextView mNum = (TextView) findViewById(R.id.tv_my_grade_num);
        private ImageView mImage = (ImageView) findViewById(R.id.iv_my_grade_img);

        private ViewHolder() {
            super(R.layout.item_my_grade);
        }

        @Override
        public void onBindView(int position) {
            Levelinfo item = getItem(position);
            mName.setText(item.getName());
            // Appending an empty string makes the value text, so setText gets a string and not a
            // number it would read as a resource id; e.g. 1000 becomes "1000".
            mNum.setText(item.getMin_needexp()+"");
            if (mType.equals("wealth")) {
                // getItem(position) returns the same entry as item above, so the icon matches the
                // name and experience shown.
                Glide.with(getContext())
                        .load(ConstantUtils.getWealth(getItem(position).getLevel()))
                        .circleCrop()
                        .into(mImage);
            } else {
                Glide.with(getContext())
                        .load(ConstantUtils.getCharm(getItem(position).getLevel()))
                        .circleCrop()
                        .into(mImage);
            }
        }
    }
}
