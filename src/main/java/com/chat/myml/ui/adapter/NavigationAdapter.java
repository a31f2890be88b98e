/*
 * Drives the home bottom navigation bar: items are appended with addItem, and each is bound to an
 * icon, a title and an unread badge. The adapter is its own item-click listener. A click on
 * another tab asks OnNavigationListener, and only when it returns true does mSelectedPosition move
 * and every row rebind so the highlight follows. setSelectedPosition can also be called directly
 * to change tabs without asking the listener.
 */
package com.chat.myml.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;

/**
 *    desc   : 首页底部导航栏适配器
 */
public final class NavigationAdapter extends MyAdapter<NavigationAdapter.MenuItem>
        implements BaseAdapter.OnItemClickListener {

    /** 当前选中条目位置 */
    private int mSelectedPosition = 0;

    /** 导航栏点击监听 */
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        super(context);
        // Starts with an empty list so addItem can append through getData().
        setData(new ArrayList<>());
        setOnItemClickListener(this);
    }

    public void addItem(MenuItem item) {
        getData().add(item);
        // Notifies only the new last position, so rows already shown are not rebound.
        notifyItemInserted(getData().size() - 1);
    }

    @Override
    public void setItem(int position, MenuItem item) {
        super.setItem(position, item);
        // Rebinds only the replaced row.
        notifyItemChanged(position);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinds every row because both the old and the new selected row change their selected
        // state.
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A click on the current tab, or any click before a listener is set, changes nothing.
        if (position == mSelectedPosition || mListener == null) {
            return;
        }
        // A false return keeps the old tab highlighted, so the host can refuse a switch.
        if (mListener.onNavigationItemSelected(position)) {
            setSelectedPosition(position);
        }
    }

    private final class ViewHolder extends MyAdapter<MenuItem>.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;
        private final TextView mUnreadView;

        private ViewHolder() {
            super(R.layout.home_navigation_item);
            mIconView = findViewById(R.id.iv_home_navigation_icon);
            mTitleView = findViewById(R.id.tv_home_navigation_title);
            mUnreadView = findViewById(R.id.tv_home_navigation_unread);
        }

        @Override
        public void onBindView(int position) {
            MenuItem item = getItem(position);
            mIconView.setImageDrawable(item.getDrawable());
            mTitleView.setText(item.getText());
            // Icon and title share the selected flag, so selector drawables and colours both
            // follow it.
            mIconView.setSelected(mSelectedPosition == position);
            mTitleView.setSelected(mSelectedPosition == position);
            mUnreadView.setText(String.valueOf(item.getUnreadCount()));
            // A count of 0 or less hides the badge; e.g. 5 shows the badge with the text 5.
            mUnreadView.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        }

    }

    /** 导航条目：标题、图标和未读数（选中动画的文件名不在本构建的 assets 里，不播放） */
    public static class MenuItem {

        private final String mText;
        private final Drawable mDrawable;
        private final int mUnreadCount;

        public MenuItem(String text, Drawable drawable, String svgaAssetName, int unreadCount) {
            mText = text;
            mDrawable = drawable;
            mUnreadCount = unreadCount;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        public int getUnreadCount() {
            return mUnreadCount;
        }
    }

    public interface OnNavigationListener {

        /**
         * Returns true to accept the switch to position; false leaves the selection unchanged.
         */
        boolean onNavigationItemSelected(int position);
    }
}
