package com.chat.myml.other;

/**
 *    desc   : App 配置
 */
public final class AppConfig {

    /** 客服的环信账号 */
    public static final String HX_KEFU_NAME = "user0";

    /** 房间悬浮窗是否在显示 */
    public static boolean xToast = false;
    /** 悬浮窗所属的房间 */
    public static String xToastRoomID = "";

    /** 当前是否为调试模式 */
    public static boolean isDebug() {
        return false;
    }
}
