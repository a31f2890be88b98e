/*
 * Shows official notices with a formatted date, a title and content. Type 1 notices are text-only.
 * Other types show an image and a view-more area, and taps on that area go to the adapter's
 * child-click listener.
 */
package com.chat.myml.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.other.ConstantUtils;
import com.chat.myml.ui.bean.OfficialNoticeBean;

import java.util.List;

/**
 * 我的官方通告Adapter
 */
public class OfficialNoticeAdapter extends BaseQuickAdapter<OfficialNoticeBean.DataBean, BaseViewHolder> {

    public OfficialNoticeAdapter(int layoutResId, List<OfficialNoticeBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OfficialNoticeBean.DataBean item) {
        if(item == null)
            return;

        // createtime is in seconds and is scaled to milliseconds with a long multiplier before
        // formatting.
        holder.setText(R.id.official_notice_data, ConstantUtils.getDateToString(item.getCreatetime()*1000L))
                .setText(R.id.official_notice_title, item.getTitle())
                .setText(R.id.official_notice_content, item.getContent());

        // Both views are set on every bind because recycled rows keep the visibility left by the
        // notice they showed before.
        if(item.getType() == 1){
            holder.getView(R.id.official_notice_look_rl).setVisibility(View.GONE);
            holder.getView(R.id.official_notice_iv).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.official_notice_look_rl).setVisibility(View.VISIBLE);
            holder.getView(R.id.official_notice_iv).setVisibility(View.VISIBLE);
            ImageLoadHelper.glideShowImageWithUrl(mContext, item.getImage(), (ImageView) holder.getView(R.id.official_notice_iv));
        }

        // This is registered on every row, but while the area is GONE it cannot receive taps.
        holder.addOnClickListener(R.id.official_notice_look_rl);

    }
}
