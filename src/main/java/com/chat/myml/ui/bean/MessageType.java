/*
 * Int constants 0 to 4 naming message kinds, matching the codes CustomMsgBean keeps in msgType.
 */
package com.chat.myml.ui.bean;

public class MessageType {
    // 未知类型
    public static final int MESSAGE_TYPE_UNKONOW=0;
    // emoji类型
    public static final int MESSAGE_EMOJI=1;
    // 礼物类型
    public static final int  MESSAGE_GIFT=2;
    // 好友请求类型
    public static final int MESSAGE_FRIEND_APPLICATION=3;
    //情侣礼物类型
    public static final int MESSAGE_FRIEND_CP_GIFT=4;
}
