/*
 * Callbacks for five input-menu actions: picture, call, gift, voice mode, quick phrase.
 */
package com.hyphenate.easeui.modules.chat.interfaces;

/**
 * 输入菜单监听接口
 */
public interface IChatInputMenuListener {

    void onPicture();

    void onCall();

    void onGift();

    void onVoiceModeSelected();

    void onQuickPhraseClick();
}
