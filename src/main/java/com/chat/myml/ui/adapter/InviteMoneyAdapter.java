/*
 * Shows one income record per row with a label, a time and a "+" amount, choosing where the label
 * comes from by the mode string given at construction. "all" mode labels by record type and reads
 * record_price, while "box", "voice" and "video" build the label around the other user's nickname
 * and read amount instead. Times arrive in seconds and are formatted by TimeUtils.millis2String
 * after scaling to milliseconds.
 */
package com.chat.myml.ui.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.http.request.InviteMoneyInfoApi;

import java.util.List;

/**
 * 收入记录，type 为 all / box / voice / video
 */
public class InviteMoneyAdapter extends BaseQuickAdapter<InviteMoneyInfoApi.Bean.ListDTO.DataDTO, BaseViewHolder> {
    /**
     * Fixed per adapter instance; there is no setter, so showing another mode needs a new adapter.
     */
    private String type;

    public InviteMoneyAdapter(List<InviteMoneyInfoApi.Bean.ListDTO.DataDTO> dataDTOList, String type){
        super(R.layout.item_soubrette_invite, dataDTOList);
        this.type = type;
    }
    @Override
    protected void convert(BaseViewHolder helper, InviteMoneyInfoApi.Bean.ListDTO.DataDTO item) {
        if (item==null){
            return;
        }

        // In "all" mode the label comes from record_type and the amount from record_price. Record
        // types other than 14, 2, 6, 7, 8 and 10 show empty text.
        if (type.equals("all")){
            // Each branch sets label, time and amount in one chained call; only the label text
            // differs between the six matched types.
            if (item.getRecord_type().intValue() == 14){
                helper.setText(R.id.action_tv,"被拆盒收入").setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime()*1000L)).setText(R.id.money_tv, "+"+item.getRecord_price());
            }else if (item.getRecord_type().intValue() == 2){
                helper.setText(R.id.action_tv,"积分兑换钻石").setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime()*1000L)).setText(R.id.money_tv, "+"+item.getRecord_price());
            }else if (item.getRecord_type().intValue() == 6){
                helper.setText(R.id.action_tv,"收到礼物").setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime()*1000L)).setText(R.id.money_tv, "+"+item.getRecord_price());
            }else if (item.getRecord_type().intValue() == 7){
                helper.setText(R.id.action_tv,"积分提现").setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime()*1000L)).setText(R.id.money_tv, "+"+item.getRecord_price());
            }else if (item.getRecord_type().intValue() == 8){
                helper.setText(R.id.action_tv,"管理调整").setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime()*1000L)).setText(R.id.money_tv, "+"+item.getRecord_price());
            }else if (item.getRecord_type().intValue() == 10){
                helper.setText(R.id.action_tv,"通话收入").setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime()*1000L)).setText(R.id.money_tv, "+"+item.getRecord_price());
            }else {
                // The unmatched branch blanks all three views explicitly, so a recycled row does
                // not keep an earlier record's label, time or amount.
                helper.setText(R.id.action_tv,"").setText(R.id.time_tv,"").setText(R.id.money_tv,"");
            }
        }else if (type.equals("box")){
            // For nickname "X" and amount 5, box mode shows "被X拆盒收入" and "+5"; voice and video
            // differ only in the label text.
            helper.setText(R.id.action_tv,"被"+item.getNickname()+"拆盒收入").setText(R.id.time_tv,TimeUtils.millis2String(item.getCreatetime()*1000L)).setText(R.id.money_tv, "+"+item.getAmount());
        }else if (type.equals("voice")){
            helper.setText(R.id.action_tv,"和"+item.getNickname()+"语音通话收入").setText(R.id.time_tv,TimeUtils.millis2String(item.getCreatetime()*1000L)).setText(R.id.money_tv, "+"+item.getAmount());
        }else if (type.equals("video")){
            // A mode other than these four sets no view at all.
            helper.setText(R.id.action_tv,"和"+item.getNickname()+"视频通话收入").setText(R.id.time_tv,TimeUtils.millis2String(item.getCreatetime()*1000L)).setText(R.id.money_tv, "+"+item.getAmount());
        }
    }
}
