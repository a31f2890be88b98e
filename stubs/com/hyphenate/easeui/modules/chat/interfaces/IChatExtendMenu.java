package com.hyphenate.easeui.modules.chat.interfaces;

/** Stand-in for the chat UI kit's IChatExtendMenu: the grid of extra actions under the input. */
public interface IChatExtendMenu {
    void registerMenuItem(String name, int drawableRes, int itemId);
}
