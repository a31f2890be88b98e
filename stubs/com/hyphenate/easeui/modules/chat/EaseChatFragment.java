package com.hyphenate.easeui.modules.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for the chat UI kit's EaseChatFragment: the message list of one conversation above
 * an input menu. Reads the peer from the "conversationId" argument.
 */
public class EaseChatFragment extends Fragment {
    protected EaseChatLayout chatLayout;
    protected String conversationId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        chatLayout = new EaseChatLayout(requireContext());
        return chatLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        conversationId = requireArguments().getString("conversationId");
        initData();
    }

    /** Binds the layout to the conversation; subclasses customise the layout after this. */
    public void initData() {
        chatLayout.init(conversationId, this);
    }

    /** Called when an item registered on the extend menu is tapped. */
    public void onChatExtendMenuItemClick(View view, int itemId) {
    }

    /** Called when the avatar of a message row is tapped, with that message's sender. */
    public void onUserAvatarClick(String username) {
    }
}
