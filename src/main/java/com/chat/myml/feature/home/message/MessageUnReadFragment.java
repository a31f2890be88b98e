package com.chat.myml.feature.home.message;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.common.MyFragment;
import com.chat.myml.feature.home.HomeActivity;
import com.chat.myml.ui.activity.ChatMessageActivity;
import com.chat.myml.ui.adapter.MessageSystemAdapter;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Desc 未读消息列表
 */
public class MessageUnReadFragment extends MyFragment<HomeActivity> {

    private RecyclerView messageUnreadRv;
    private MessageSystemAdapter messageSystemAdapter;
    private List<EMConversation> mConversationList;
    private View mEmptyView;

    public static MessageUnReadFragment getInstance() {
        return new MessageUnReadFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_unread;
    }

    @Override
    protected void initView() {
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        messageUnreadRv = findViewById(R.id.message_unread_rv);
        mConversationList = new ArrayList<>();
        messageUnreadRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageSystemAdapter = new MessageSystemAdapter(mConversationList);
        messageSystemAdapter.openLoadAnimation();
        messageUnreadRv.setAdapter(messageSystemAdapter);
        messageSystemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatMessageActivity.Companion.actionStart(getActivity(), messageSystemAdapter.getItem(position).conversationId(), 1);

            }
        });
        LiveEventBus.get("receive_msg", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                loadConversationData();
            }
        });
        LiveEventBus.get("refresh_user", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                loadConversationData();
            }
        });
        LiveEventBus.get("refresh_msg", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                loadConversationData();
            }
        });
    }


    @Override
    protected void initData() {
        loadConversationData();
    }

    private void loadConversationData() {
        mConversationList = new ArrayList<>();
        Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();
        for (Map.Entry<String, EMConversation> conversationEntry : conversationMap.entrySet()) {
            if (conversationEntry.getValue().getUnreadMsgCount() > 0)
                mConversationList.add(conversationEntry.getValue());
        }
        String toJson = new Gson().toJson(mConversationList);
        Log.e("会话列表==", toJson);
        messageSystemAdapter.setNewData(mConversationList);
        if (mConversationList.size() <= 0) {
            messageSystemAdapter.setEmptyView(mEmptyView);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        loadConversationData();
    }


}
