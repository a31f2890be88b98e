package com.chat.myml.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Date;
import java.util.List;

/**
 * Binds one conversation row: a name, an avatar, the last message's digest and time, a failed-send
 * marker and an unread count.
 */
public class MessageSystemAdapter extends BaseQuickAdapter<EMConversation, BaseViewHolder> {
    public MessageSystemAdapter(List<EMConversation> msgLists) {
        super(R.layout.ease_item_row_chat_history, msgLists);
    }

    @Override
    protected void convert(BaseViewHolder holder, EMConversation msgBean) {
        if (msgBean == null) return;

        //获取与此用户/群组的会话id
        String username = msgBean.conversationId();
        //先显示会话id作为名称
        holder.setText(R.id.name, username);
        // The name falls back to the conversation id. Only single chats look up a nickname and
        // avatar, so other conversation types keep the id.
        if (msgBean.getType() == EMConversation.EMConversationType.Chat) {
            if(DbUserHelper.getInstance().isExUser(username)){
                EaseUser user = DbUserHelper.getInstance().queryUserByUserIdFromEaseUser(username);
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getNickname()))
                        holder.setText(R.id.name, user.getNickname());
                    if (!TextUtils.isEmpty(user.getAvatar()))
                        Glide.with(mContext).load(user.getAvatar()).into((ImageView) holder.getView(R.id.avatar));
                }
            }else {
                // A user not found by isExUser is only announced on the "refresh_other_info" bus.
                // This row keeps showing the id until it is bound again.
                LiveEventBus.get("refresh_other_info").post(username);
            }

        }
        //获取消息数量
        if (msgBean.getAllMsgCount() != 0) {
            // 获取会话的最后一条消息
            EMMessage lastMessage = msgBean.getLastMessage();
            //消息摘要
            holder.setText(R.id.message,
                    EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(lastMessage, (mContext))));
            //消息时间
            holder.setText(R.id.time, EaseDateUtils.getTimestampString(mContext, new Date(lastMessage.getMsgTime())));
            //发送失败时显示消息状态
            if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                // setGone(true) shows the view. The marker appears only when the last message was
                // sent by this side and failed.
                holder.setGone(R.id.msg_state, true);
            } else {
                holder.setGone(R.id.msg_state, false);
            }
        }
        //获取未读消息数
        if (msgBean.getUnreadMsgCount() > 0) {
            // The badge is shown only for a count above zero, e.g. 3 unread gives "3". Zero or
            // less hides it.
            holder.setGone(R.id.unread_msg_number, true);
            holder.setText(R.id.unread_msg_number, "" + msgBean.getUnreadMsgCount());
        } else {
            holder.setGone(R.id.unread_msg_number, false);
        }

    }
}
