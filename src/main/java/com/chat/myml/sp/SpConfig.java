/*
 * Holds the names of the two SharedPreferences files and the keys stored in them, all read and
 * written through SpConfigUtils. FILE_OPEN holds only IS_FIRST; every other key lives in
 * FILE_USER, which clearLoginInfo wipes as a whole. The key strings are what is persisted, so
 * changing a value leaves data saved under the old key unreachable.
 */
package com.chat.myml.sp;

/**
 * @Describe Sp 常量配置
 */
public class SpConfig {
    /**
     * Separate file so that the IS_FIRST flag survives SpConfigUtils.clearLoginInfo, which clears
     * only FILE_USER.
     */
    public static final String FILE_OPEN = "open";


    /**
     * Holds every key below, including device and setting values such as UNIQUE_ID, OAID,
     * PLANE_SOUND and YOUTH_MODEL_PWD, so all of them are erased together on clearLoginInfo.
     */
    public static final String FILE_USER = "user";
    public static final String IS_FIRST = "isfirst";
    public static final String UNIQUE_ID = "unique_id";




    public static final String TOKEN = "token";

    public static final String RTM_TOKEN = "rtm_token";

    public static final String USERID = "userid";

    public static final String NICKNAME = "nickname"; //昵称

    public static final String AVATAR = "avatar"; //头像


    public static final String GENDER = "gender"; //性别

    public static final String ADDRESS = "address";
    public static final String HEADWEAR = "headwear"; //头饰URL
    public static final String LEVELWEALTH="levelwealth";//用户财富等级
    public static final String LEVELCHARM="levelcharm";  //用户魅力等级
    public static final String ISVIP = "isVip"; //是否为财富vip

    public static final String GUILD_ID = "guild_id"; //公会id

    public static final String ISREALNAME = "isrealname"; //是否为实名

    public static final String EASE_USER_NAME = "ease_username"; //环信IM
    public static final String EASE_USER_PASS = "ease_password"; //环信IM

    public static final String BUBBLE = "bubble";

    public static final String PLANE_SOUND = "plane_sound"; //语音开关

    public static final String TPRC_APP_ID = "tprcAppId";

    public static final String USER_SIG = "UserSig";
    public static final String USER_DIAMOND = "User_Diamond";
    public static final String USER_INTE = "UserInte";
    public static final String PHONE = "phone";

    public static final String Socket_PORT = "Socket_port";
    public static final String SOCKET_URL = "Socket_url";

    public static final String YOUTH_MODEL_PWD = "youth_model_pwd";

    public static final String OAID = "oaid";
}
