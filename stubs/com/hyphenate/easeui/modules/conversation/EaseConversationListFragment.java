package com.hyphenate.easeui.modules.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for the app's modified EaseConversationListFragment: a row of entries (system
 * notices, customer service, visitors, fans) above the list of conversations.
 */
public class EaseConversationListFragment extends Fragment {
    protected EaseConversationListLayout conversationListLayout;
    private ClickSystemListener clickSystemListener;

    public interface ClickSystemListener {
        void toSystem();

        void toKefu();

        void toFK();

        void toFS();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout entries = new LinearLayout(requireContext());
        addEntry(entries, "系统通知", 0);
        addEntry(entries, "客服", 1);
        addEntry(entries, "访客", 2);
        addEntry(entries, "粉丝", 3);
        root.addView(entries);
        conversationListLayout = new EaseConversationListLayout(requireContext(), this);
        root.addView(conversationListLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private void addEntry(LinearLayout row, String label, int which) {
        Button button = new Button(requireContext());
        button.setText(label);
        button.setOnClickListener(v -> {
            if (clickSystemListener == null) {
                return;
            }
            switch (which) {
                case 0: clickSystemListener.toSystem(); break;
                case 1: clickSystemListener.toKefu(); break;
                case 2: clickSystemListener.toFK(); break;
                default: clickSystemListener.toFS(); break;
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /** Loads the conversations; subclasses add their own set-up after this. */
    public void initData() {
        conversationListLayout.loadDefaultData();
    }

    /** Called when the conversation at position (in the conversation list, headers excluded) is tapped. */
    public void onItemClick(View view, int position) {
    }

    public void setClickSystemListener(ClickSystemListener listener) {
        this.clickSystemListener = listener;
    }
}
