/*
 * Feeds friend entries to a tag cloud view. The cloud asks for the count and then for a view per
 * position, and each view is built from a freshly inflated layout_3d_item showing the circular
 * avatar and nickname.
 */
package com.chat.myml.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.myml.R;
import com.chat.myml.feature.home.index.entity.MakeFriendBean;
import com.chat.myml.helper.ImageLoadHelper;
import com.moxun.tagcloudlib.view.TagsAdapter;

import java.util.List;

public class TagCloudViewAdapter extends TagsAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The field holds the caller's list by reference, not a copy. getCount and getView read it
     * directly, so changes to that list show up the next time views are requested.
     */
    private List<MakeFriendBean.DataBean> mList;

    public TagCloudViewAdapter(Context context, List<MakeFriendBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(Context context, final int position, ViewGroup parent) {
        MakeFriendBean.DataBean dataBean = mList.get(position);
        // A new view and holder are created on every call and nothing is recycled; the holder is
        // stored as the view's tag.
        ViewHolder viewHolder = new ViewHolder();
        View view = inflater.inflate(R.layout.layout_3d_item, null);
        viewHolder.iv_star_icon = view.findViewById(R.id.iv_star_icon);
        viewHolder.tv_star_name = view.findViewById(R.id.tv_star_name);
        view.setTag(viewHolder);
        // With no avatar URL, the image view keeps whatever the layout defines. Loading uses the
        // constructor's context, not the one passed in.
        if (!TextUtils.isEmpty(dataBean.getAvatar())) {
            ImageLoadHelper.glideShowCircleImageWithUrl(mContext, dataBean.getAvatar(), viewHolder.iv_star_icon);
        }
        viewHolder.tv_star_name.setText(dataBean.getNickname());
        return view;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getPopularity(int position) {
        // Every tag reports the same value, so no entry is weighted above another.
        return 7;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor) {

    }

    class ViewHolder {
        private ImageView iv_star_icon;
        private TextView tv_star_name;
    }

}
