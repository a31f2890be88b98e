package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the chat UI kit's conversation adapter: avatar, name, last message and its time.
 * A peer missing from the local user cache is shown by id and announced on "refresh_other_info"
 * so that the app fetches its profile.
 */
public class EaseConversationListAdapter extends RecyclerView.Adapter<EaseConversationListAdapter.Holder> {
    public List<EaseConversationInfo> mData = new ArrayList<>();
    private final EaseConversationListFragment fragment;

    EaseConversationListAdapter(EaseConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EMConversation conversation = (EMConversation) mData.get(position).getInfo();
        String id = conversation.conversationId();
        holder.name.setText(id);
        holder.avatar.setImageDrawable(null);
        if (DbUserHelper.getInstance().isExUser(id)) {
            EaseUser user = DbUserHelper.getInstance().queryUserByUserIdFromEaseUser(id);
            holder.name.setText(user.getNickname());
            Glide.with(holder.avatar).load(user.getAvatar()).into(holder.avatar);
        } else {
            LiveEventBus.get("refresh_other_info").post(id);
        }
        EMMessage last = conversation.getLastMessage();
        Context context = holder.itemView.getContext();
        holder.message.setText(EaseCommonUtils.getMessageDigest(last, context)
                + "  " + EaseDateUtils.getTimestampString(context, new Date(last.getMsgTime())));
        holder.itemView.setOnClickListener(v -> fragment.onItemClick(v, holder.getBindingAdapterPosition()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView message;

        Holder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            int pad = size / 4;
            row.setPadding(pad, pad, pad, pad);
            avatar = new ImageView(context);
            avatar.setBackgroundColor(Color.LTGRAY);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            message = new TextView(context);
            message.setSingleLine(true);
            texts.addView(name);
            texts.addView(message);
            // The row shows no unread-message count, unlike the kit's conversation row, which
            // carries an unread badge.
            row.addView(texts);
        }
    }
}
