/*
 * Lists VIP menu entries, each row showing an icon, title and subtitle taken from a VipMenuBean.
 * Each holder looks up its three views once, and onBindView fills them for the given position.
 */
package com.chat.myml.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.ui.bean.VipMenuBean;

/**
 * 会员菜单列表适配器
 */
public final class VipMenuAdapter extends MyAdapter<VipMenuBean> {

    public VipMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends MyAdapter<VipMenuBean>.ViewHolder {

        private AppCompatImageView mIvVipIcon;
        private AppCompatTextView mTvVipTitle;
        private AppCompatTextView mTvVipSubtitle;

        private ViewHolder() {
            super(R.layout.vip_menu_item);
            // initView must run after the super constructor has inflated vip_menu_item, because
            // the lookups search that layout.
            initView();
        }

        @Override
        public void onBindView(int position) {
            VipMenuBean vipMenuBean = getItem(position);
            mTvVipTitle.setText(vipMenuBean.getVipTitle());
            mTvVipSubtitle.setText(vipMenuBean.getVipSubTitle());
            // getVipIcon is passed as a drawable resource id, not as a URL or bitmap.
            mIvVipIcon.setImageResource(vipMenuBean.getVipIcon());
        }

        private void initView() {
            mIvVipIcon = findViewById(R.id.iv_vip_menu_icon);
            mTvVipTitle = findViewById(R.id.tv_vip_menu_title);
            mTvVipSubtitle = findViewById(R.id.tv_vip_menu_subtitle);
        }
    }
}
