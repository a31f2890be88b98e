/*
 * Fills invite-team rows with each member's profile, join time, invite count and money figures
 * from a fixed item layout, so callers pass only the data list. Flags choose the age badge
 * background and whether the verification and online markers are shown, and Glide loads the avatar
 * as a circle.
 */
package com.chat.myml.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.http.request.UserInviteMemberApi;

import java.util.List;

/**
 * 小姐姐团队Adapter
 */
public class NewSoubretteTeamAdapter extends BaseQuickAdapter<UserInviteMemberApi.Bean.DataDTO, BaseViewHolder> {

    public NewSoubretteTeamAdapter(List<UserInviteMemberApi.Bean.DataDTO> data) {
        super(R.layout.item_soubrette_team, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInviteMemberApi.Bean.DataDTO item) {
        if (item == null)
            return;

        // createtime is in seconds; multiplying by 1000L widens it to long milliseconds, so
        // 1600000000 becomes 1600000000000.
        helper.setText(R.id.tv_soubrette_team_name, item.getNickname())
                .setText(R.id.tv_soubrette_team_age, item.getAge() + "")
                .setText(R.id.tv_soubrette_team_time, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                .setText(R.id.tv_soubrette_team_number, item.getInvite_num() + "人")
                .setText(R.id.recharge_money_tv, "￥" + item.getRecharge_amount())
                .setText(R.id.moment_money_tv, "￥" + item.getMoney());

        // Gender 0 gets the men badge, and any other value gets the women badge.
        if(item.getGender() == 0)
            helper.setBackgroundRes(R.id.tv_soubrette_team_age,R.mipmap.arrow_men_ic);
        else
            helper.setBackgroundRes(R.id.tv_soubrette_team_age,R.mipmap.arrow_women_ic);

        // setGone(id, true) makes the view visible and false sets it GONE, so the marker shows
        // only when the flag is 1.
        if (item.getIs_verify_video() == 1)
            helper.setGone(R.id.tv_soubrette_team_realname, true);
        else
            helper.setGone(R.id.tv_soubrette_team_realname, false);

        if (item.getIs_online().equals("1"))
            helper.setGone(R.id.iv_soubrette_team_online, true);
        else
            helper.setGone(R.id.iv_soubrette_team_online, false);

        Glide.with(mContext).load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_soubrette_team_avatar));

    }
}
