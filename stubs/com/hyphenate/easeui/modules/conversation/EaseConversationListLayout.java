package com.hyphenate.easeui.modules.conversation;

import android.content.Context;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the chat UI kit's EaseConversationListLayout: header adapters, then the conversations, newest first. */
public class EaseConversationListLayout extends RecyclerView {
    private final ConcatAdapter concatAdapter = new ConcatAdapter();
    private final EaseConversationListAdapter listAdapter;

    EaseConversationListLayout(Context context, EaseConversationListFragment fragment) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        listAdapter = new EaseConversationListAdapter(fragment);
        concatAdapter.addAdapter(listAdapter);
        setAdapter(concatAdapter);
    }

    /** Adds an adapter shown above the conversations, after any earlier headers. */
    public void addHeaderAdapter(Adapter<? extends ViewHolder> adapter) {
        concatAdapter.addAdapter(concatAdapter.getAdapters().size() - 1, adapter);
    }

    /** Reloads the conversations that hold messages, newest first. */
    public void loadDefaultData() {
        List<EaseConversationInfo> infos = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            EMMessage last = conversation.getLastMessage();
            if (last != null) {
                infos.add(new EaseConversationInfo(conversation, last.getMsgTime()));
            }
        }
        Collections.sort(infos, (a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
        listAdapter.mData = infos;
        listAdapter.notifyDataSetChanged();
    }

    /** Redraws the rows, e.g. after nicknames or avatars were cached. */
    public void refreshList() {
        listAdapter.notifyDataSetChanged();
    }

    public EaseConversationInfo getItem(int position) {
        return listAdapter.mData.get(position);
    }

    public EaseConversationListAdapter getListAdapter() {
        return listAdapter;
    }
}
