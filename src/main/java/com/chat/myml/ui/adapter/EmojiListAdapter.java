/*
 * Shows each emoji entry as its name above an image loaded from the entry's URL through
 * ImageLoadHelper.glideShowGifNotDiskWithUrl.
 */
package com.chat.myml.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.ui.bean.EmojiListBean;

import java.util.List;

/**
 * 表情adapter
 */
public class EmojiListAdapter extends BaseQuickAdapter<EmojiListBean.DataBean, BaseViewHolder> {
    public EmojiListAdapter(int layoutResId, List<EmojiListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiListBean.DataBean item) {
        // Entries that are null are skipped and no view of the row is updated.
        if (item == null) return;
        helper.setText(R.id.emoji_name, item.getName());
        ImageLoadHelper.glideShowGifNotDiskWithUrl(mContext, item.getImage(), (ImageView) helper.getView(R.id.emoji_iv));
    }
}
