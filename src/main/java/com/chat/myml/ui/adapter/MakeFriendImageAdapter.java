/*
 * Displays each entry's file_path_image URL in the row's make_friend_image view through
 * ImageLoadHelper.glideShowCornerImageWithUrl, one image per row.
 */
package com.chat.myml.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.feature.home.index.entity.MakeFriendBean;
import com.chat.myml.helper.ImageLoadHelper;

import java.util.List;

public class MakeFriendImageAdapter extends BaseQuickAdapter<MakeFriendBean.DataBean.FilePathImageBean,BaseViewHolder> {
    public MakeFriendImageAdapter(int layoutResId, List<MakeFriendBean.DataBean.FilePathImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MakeFriendBean.DataBean.FilePathImageBean item) {
        // A null entry skips loading, so no image request starts for that row.
        if (item==null)return;
        ImageLoadHelper.glideShowCornerImageWithUrl(mContext,item.getFile_path_image(), (ImageView) helper.getView(R.id.make_friend_image));
    }
}
