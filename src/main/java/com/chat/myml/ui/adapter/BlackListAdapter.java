/*
 * Binds each blocked-user entry to a row showing the nickname and a circular avatar, and lets the
 * row's delete button report taps through the adapter's child-click mechanism.
 */
package com.chat.myml.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.ui.bean.BlackUserBean;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackUserBean.DataBean, BaseViewHolder> {
    public BlackListAdapter(int layoutResId, List<BlackUserBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackUserBean.DataBean item) {
        if (item == null) return;
        helper.setText(R.id.black_user_name, item.getNickname());
        ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.black_user_icon));
        // Registers the delete view so its taps reach the OnItemChildClickListener set on the
        // adapter; this class removes nothing itself.
        helper.addOnClickListener(R.id.black_user_delete);
    }
}
