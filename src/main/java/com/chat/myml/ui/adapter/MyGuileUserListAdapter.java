/*
 * Renders mentor team member rows with nickname, an ID label and a circular avatar loaded through
 * ImageLoadHelper, using a layout chosen by the caller.
 */
package com.chat.myml.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.ui.bean.TeamInfoBean;

import java.util.List;

/**
 * 我的导师Adapter
 */
public class MyGuileUserListAdapter extends BaseQuickAdapter<TeamInfoBean.DataBean, BaseViewHolder> {

    public MyGuileUserListAdapter(int layoutResId, List<TeamInfoBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TeamInfoBean.DataBean item) {
        if(item == null)
            return;

        // The ID label joins a literal prefix, a tab and the id; for example, id 1024 shows as ID,
        // then a tab, then 1024.
        holder.setText(R.id.team_user_name, item.getNickname())
                .setText(R.id.team_user_id, "ID\t"+item.getUnique_id());

        ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getAvatar(), (ImageView) holder.getView(R.id.team_user_icon));

    }
}
