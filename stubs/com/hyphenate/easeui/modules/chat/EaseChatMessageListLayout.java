package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseCustomType;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowGift;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat UI kit's EaseChatMessageListLayout: the messages of one conversation.
 * Gift messages use EaseChatRowGift; other messages are an avatar and a text (or image) row.
 */
public class EaseChatMessageListLayout extends RecyclerView {
    private static final int ROW_PLAIN = 0;
    private static final int ROW_GIFT = 1;

    private final List<EMMessage> messages = new ArrayList<>();
    private String conversationId;
    private EaseChatFragment fragment;
    /** 1 draws round avatars; other values square ones. */
    private int avatarShapeType;

    EaseChatMessageListLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    void init(String conversationId, EaseChatFragment fragment) {
        this.conversationId = conversationId;
        this.fragment = fragment;
        refreshToLatest();
    }

    public void setAvatarShapeType(int avatarShapeType) {
        this.avatarShapeType = avatarShapeType;
        getAdapter().notifyDataSetChanged();
    }

    /** Reloads the conversation, whose messages are now read, and scrolls to its newest message. */
    public void refreshToLatest() {
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(conversationId, EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) {
            scrollToPosition(messages.size() - 1);
        }
    }

    private static boolean isGift(EMMessage message) {
        return message.getType() == EMMessage.Type.CUSTOM
                && EaseCustomType.EaseCustomMsgEvent.GIFT_EVENT.equals(((EMCustomMessageBody) message.getBody()).event());
    }

    private class MessageAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            return isGift(messages.get(position)) ? ROW_GIFT : ROW_PLAIN;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every message that is not a gift gets the same PlainRow, whatever its type or
            // direction. The avatar always sits at the end of the row. The kit instead picks a row
            // layout for each message type and draws received messages on the opposite side from
            // sent ones.
            View row = viewType == ROW_GIFT ? new EaseChatRowGift(parent.getContext(), true) : new PlainRow(parent.getContext());
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            EMMessage message = messages.get(position);
            if (holder.itemView instanceof EaseChatRow) {
                ((EaseChatRow) holder.itemView).setUpView(message);
            } else {
                ((PlainRow) holder.itemView).bind(message);
            }
        }
    }

    /** A sent message: its text or image, then the sender's avatar at the end of the row. */
    private class PlainRow extends LinearLayout {
        private final TextView text;
        private final ImageView image;
        private final ImageView avatar;

        PlainRow(Context context) {
            super(context);
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            int pad = size / 5;
            setPadding(pad, pad, pad, pad);
            setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            text = new TextView(context);
            text.setPadding(pad, pad, pad, pad);
            addView(text);
            image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setMaxWidth(size * 4);
            image.setMaxHeight(size * 4);
            addView(image);
            avatar = new ImageView(context);
            avatar.setBackgroundColor(Color.LTGRAY);
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginStart(pad);
            addView(avatar, params);
        }

        void bind(EMMessage message) {
            boolean isImage = message.getType() == EMMessage.Type.IMAGE;
            text.setVisibility(isImage ? GONE : VISIBLE);
            image.setVisibility(isImage ? VISIBLE : GONE);
            if (isImage) {
                Glide.with(this).load(((EMImageMessageBody) message.getBody()).getLocalUri()).into(image);
            } else {
                // Voice and other non-image messages show only their one-line digest here, such as
                // "[语音]". The kit's voice row plays the recording.
                text.setText(EaseCommonUtils.getMessageDigest(message, getContext()));
            }
            String from = message.getFrom();
            avatar.setImageDrawable(null);
            if (DbUserHelper.getInstance().isExUser(from)) {
                EaseUser user = DbUserHelper.getInstance().queryUserByUserIdFromEaseUser(from);
                RequestBuilder<Drawable> request = Glide.with(this).load(user.getAvatar());
                (avatarShapeType == 1 ? request.circleCrop() : request).into(avatar);
            }
            avatar.setOnClickListener(v -> fragment.onUserAvatarClick(from));
        }
    }
}
