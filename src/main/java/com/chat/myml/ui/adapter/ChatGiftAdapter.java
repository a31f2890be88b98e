/*
 * Renders one gift cell per entry: the image, a price cut at the first dot ("12.50" shows as
 * "12"), the name with an optional count, a selected or unselected background, and three badges
 * toggled by the entry's switches. Every flag writes both of its states, so a recycled cell never
 * keeps the look of the gift it showed before.
 */
package com.chat.myml.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.ui.bean.ChatGiftListBean;

import java.util.List;

/**
 * 直播间礼物适配器
 */

public class ChatGiftAdapter extends BaseQuickAdapter<ChatGiftListBean.DataBean, BaseViewHolder> {
    public ChatGiftAdapter(int layoutResId, List<ChatGiftListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatGiftListBean.DataBean item) {
        if (item==null)return;
        //加载图片
        ImageLoadHelper.glideShowImageWithUrl(mContext,item.getThumbimage(),(ImageView) helper.getView(R.id.iv_room_gift_img));
        //设置价格
        helper.setText(R.id.tv_room_gift_price,item.getPrice().substring(0,item.getPrice().indexOf(".")));
        // A count of 0 shows the bare name; any other count is appended after "*", so name "Rose"
        // with count 3 reads "Rose*3".
        if (item.getGift_num()==0){
            //设置礼物名称
            helper.setText(R.id.tv_room_gift_name,item.getName());
        }else {
            //设置礼物名称 附带数量
            helper.setText(R.id.tv_room_gift_name,item.getName()+"*"+item.getGift_num());
        }
        // Only a select value of 1 counts as selected; every other value gets the unselected
        // background.
        if (item.getSelect()==1){
            //选中
            helper.setBackgroundRes(R.id.ll_room_gift,R.drawable.bg_room_gift_check);
        }else {
            //未选中
            helper.setBackgroundRes(R.id.ll_room_gift,R.drawable.bg_room_gift_check_no);
        }
        //cp礼物标记
        if (item.getSpecialswitch()==0){
            // A badge is GONE rather than invisible when its switch is 0, so it takes no room in
            // the layout; any nonzero value shows it.
            helper.getView(R.id.tv_room_gift_cp).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_room_gift_cp).setVisibility(View.VISIBLE);
        }
        //热门礼物标记
        if (item.getHotswitch()==0){
            helper.getView(R.id.tv_room_gift_hot).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_room_gift_hot).setVisibility(View.VISIBLE);
        }

        //vip专享礼物标记
        if (item.getVip_only()==0){
            helper.getView(R.id.tv_room_gift_vip).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_room_gift_vip).setVisibility(View.VISIBLE);
        }
    }
}
