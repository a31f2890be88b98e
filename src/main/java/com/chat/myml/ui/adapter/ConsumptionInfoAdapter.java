/*
 * Turns one diamond income or expense record into a row: a label chosen from the record type, a
 * signed amount coloured by direction, and the record time. The label and the amount are set
 * independently, so the record mode alone decides the sign and colour.
 */
package com.chat.myml.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.feature.home.me.entity.DiamondsInfoBean;
import com.chat.myml.other.ConstantUtils;

import java.util.List;

/**
 * 收支记录
 */
public class ConsumptionInfoAdapter extends BaseQuickAdapter<DiamondsInfoBean.DataBean, BaseViewHolder> {
    public ConsumptionInfoAdapter(int layoutResId, List<DiamondsInfoBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiamondsInfoBean.DataBean item) {
        if (item == null) return;
        // Record types 1 to 13 each map to a fixed label; any other value, including 0 or a
        // negative, falls to the default "其他收支" label, so the text is always rewritten.
        switch (item.getRecord_type()) {
            case 1:
                helper.setText(R.id.tv_convert_detail_score, "充值钻石");
                break;
            case 2:
                helper.setText(R.id.tv_convert_detail_score, "积分兑换钻石");
                break;
            case 3:
                helper.setText(R.id.tv_convert_detail_score, "购买礼物");
                break;
            case 4:
                helper.setText(R.id.tv_convert_detail_score, "砸金蛋");
                break;
            case 5:
                helper.setText(R.id.tv_convert_detail_score, "买道具");
                break;
            case 6:
                helper.setText(R.id.tv_convert_detail_score, "收到礼物");
                break;
            case 7:
                helper.setText(R.id.tv_convert_detail_score, "积分提现");
                break;
            case 8:
                helper.setText(R.id.tv_convert_detail_score, "管理调整");
                break;
            case 9:
                helper.setText(R.id.tv_convert_detail_score, "购买VIP");
                break;
            case 10:
                helper.setText(R.id.tv_convert_detail_score, "语音或文字通话消费");
                break;
            case 11:
                helper.setText(R.id.tv_convert_detail_score, "邀请用户充值提成");
                break;
            case 12:
                helper.setText(R.id.tv_convert_detail_score, "邀请用户收礼物提成");
                break;
            case 13:
                helper.setText(R.id.tv_convert_detail_score, "签到奖励");
                break;
            default:
                helper.setText(R.id.tv_convert_detail_score, "其他收支");
                break;
        }

        // Record mode 1 is income, shown with "+" in green; every other mode is shown as spending
        // with "-" in red, so a price of 20 becomes "+20" or "-20".
        if (item.getRecord_mode() == 1) {
            helper.setText(R.id.tv_convert_detail_diamonds, "+" + item.getRecord_price());
            helper.setTextColor(R.id.tv_convert_detail_diamonds, Color.parseColor("#0EB83A"));
        } else {
            helper.setText(R.id.tv_convert_detail_diamonds, "-" + item.getRecord_price());
            helper.setTextColor(R.id.tv_convert_detail_diamonds, Color.parseColor("#FF5B5B"));
        }

        // The creation time is taken as seconds and scaled to milliseconds; the long literal 1000L
        // keeps the multiplication in long arithmetic, so 3000000 becomes 3000000000, a value past
        // the int range.
        helper.setText(R.id.tv_convert_detail_time, ConstantUtils.getDateToTime(item.getCreatetime()*1000L));
    }

}
