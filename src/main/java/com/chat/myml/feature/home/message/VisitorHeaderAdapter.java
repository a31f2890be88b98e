package com.chat.myml.feature.home.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.me.VisitorActivity;

public class VisitorHeaderAdapter extends RecyclerView.Adapter<VisitorHeaderAdapter.ViewHolder> {
    private final Context context;
    private String firstVisitorAvatar = null;
    private int visitorCount = 0;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView message;
        TextView time;
        TextView unreadMsgNumber;
        TextView unreadMsgNumberRight;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            message = itemView.findViewById(R.id.message);
            time = itemView.findViewById(R.id.time);
            unreadMsgNumber = itemView.findViewById(R.id.unread_msg_number);
            unreadMsgNumberRight = itemView.findViewById(R.id.unread_msg_number_right);
        }
    }

    public VisitorHeaderAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }

    public void updateVisitor(String avatar, int count) {
        this.firstVisitorAvatar = avatar;
        this.visitorCount = count;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.ease_item_row_chat_history, viewGroup, false);
        return new VisitorHeaderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // 设置固定内容
        viewHolder.name.setText("谁看过我");
        
        // 根据访客数量显示不同的消息文本
        String visitorText;
        if (visitorCount > 0) {
            visitorText = "看看谁对你感兴趣，点击查看开启奇幻之旅";
        } else {
            visitorText = "暂无访客，点击查看";
        }
        viewHolder.message.setText(visitorText);
        viewHolder.time.setVisibility(View.GONE);
        viewHolder.unreadMsgNumber.setVisibility(View.GONE);
        viewHolder.unreadMsgNumberRight.setVisibility(View.GONE);
        // 设置默认头像
        viewHolder.avatar.setImageResource(R.drawable.img_mishu);

        // 设置点击事件
        viewHolder.itemView.setOnClickListener(v -> {
            // 点击后跳转到我的访客页面
            context.startActivity(new Intent(context, VisitorActivity.class));
        });
    }

    @Override
    public int getItemCount() {
        // 只显示一条头部项
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return 1;
    }
}
