/*
 * Binds invited members to rows showing the nickname, the unique id after an "ID：" label, and the
 * join time formatted by TimeUtils.
 */
package com.chat.myml.feature.home.me.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chat.myml.R;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.me.entity.MyIninviteMemberData;
import com.hjq.base.BaseAdapter;

public class MyInviteMemberAdapter extends MyAdapter<MyIninviteMemberData> {

    public MyInviteMemberAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MyInviteMemberAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses item_my_invite_member.
        return new MyInviteMemberAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView mName = (TextView) findViewById(R.id.tv_my_invite_member_name);
        private TextView mID = (TextView) findViewById(R.id.tv_my_invite_member_id);
        private TextView mTime = (TextView) findViewById(R.id.tv_my_invite_member_time);

        private ViewHolder() {
            super(R.layout.item_my_invite_member);
        }

        @Override
        public void onBindView(int position) {
            MyIninviteMemberData item = getItem(position);
            mName.setText(item.getNickname());
            // Example: a unique_id of 12345 is shown as "ID：12345".
            mID.setText("ID："+item.getUnique_id());
            // createtime is treated as seconds and scaled to milliseconds with a long multiply;
            // millis2String then formats it with TimeUtils' default yyyy-MM-dd HH:mm:ss pattern.
            mTime.setText(TimeUtils.millis2String(item.getCreatetime()*1000L));
        }
    }
}
