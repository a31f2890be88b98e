package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;

/** Stand-in for the chat UI kit's extend menu: a row of the registered items. */
class EaseChatExtendMenu extends LinearLayout implements IChatExtendMenu {
    private EaseChatFragment fragment;

    EaseChatExtendMenu(Context context) {
        super(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    void setFragment(EaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void registerMenuItem(String name, int drawableRes, int itemId) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(v -> fragment.onChatExtendMenuItemClick(v, itemId));
        // All items share one row with equal widths; the kit's menu lays them out in a grid.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
