package com.chat.myml.feature.home.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;

import com.chat.myml.feature.home.me.FansActivity;
import com.chat.myml.feature.home.me.VisitorActivity;
import com.chat.myml.other.AppConfig;
import com.chat.myml.ui.activity.ChatMessageActivity;
import com.chat.myml.ui.activity.OfficialNoticeActivity;
import com.chat.myml.ui.adapter.MessageSystemAdapter;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Desc 会话列表
 */
public class MessageChatFragment extends EaseConversationListFragment implements LifecycleObserver {
    private MessageSystemAdapter messageSystemAdapter;

    private static MessageItemFragment instance = null;


    public static MessageChatFragment getInstance() {

        return new MessageChatFragment();
    }

    @Override
    public void initData() {
        super.initData();

        LiveEventBus.get("receive_msg", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                conversationListLayout.loadDefaultData();
            }
        });
        LiveEventBus.get("refresh_user", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                conversationListLayout.refreshList();
            }
        });

        setClickSystemListener(new ClickSystemListener() {
            @Override
            public void toSystem() {
                startActivity(new Intent(getActivity(), OfficialNoticeActivity.class));
            }

            @Override
            public void toKefu() {
                ChatMessageActivity.Companion.actionStart(getActivity(), AppConfig.HX_KEFU_NAME, 1);
            }

            @Override
            public void toFK() {
                startActivity(new Intent(getActivity(), VisitorActivity.class));
            }

            @Override
            public void toFS() {
                startActivity(new Intent(getActivity(), FansActivity.class));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        EMConversation emConversation = (EMConversation) conversationListLayout.getItem(position).getInfo();
        Log.e("会话ID", emConversation.conversationId());
        ChatMessageActivity.Companion.actionStart(getActivity(), emConversation.conversationId(), EaseCommonUtils.getChatType(emConversation));

    }

}
