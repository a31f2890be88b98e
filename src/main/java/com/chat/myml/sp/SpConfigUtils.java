/*
 * Static getters and setters that map each SpConfig key onto a SPUtils instance for FILE_OPEN or
 * FILE_USER, so callers never handle preference files directly. Each getter supplies its own
 * default for a missing key, and that default is what callers see after clearLoginInfo empties
 * FILE_USER. No state is cached here: every call goes back to SPUtils.getInstance, so a value
 * written by a setter is visible to the next getter.
 */
package com.chat.myml.sp;

import static com.chat.myml.sp.SpConfig.*;

import com.blankj.utilcode.util.SPUtils;

/**
 * @Describe SpUtils 管理
 */
public class SpConfigUtils {


    /**
     * The password is kept as a plain string in FILE_USER; the one-argument getString below uses
     * the library's own default when the key is absent.
     */
    public static void setYouthPwd(String strPwd){
        SPUtils.getInstance(FILE_USER).put(YOUTH_MODEL_PWD,strPwd);
    }

    public static String getYouthPwd(){
        return SPUtils.getInstance(FILE_USER).getString(YOUTH_MODEL_PWD);
    }

    /**
     * Defaults to true, so sound counts as on until set false, and it reverts to on after
     * clearLoginInfo.
     */
    public static boolean getPlaneSound() {
        return SPUtils.getInstance(FILE_USER).getBoolean(PLANE_SOUND,true);
    }

    public static void setPlaneSound(boolean isOpenSound) {
        SPUtils.getInstance(FILE_USER).put(PLANE_SOUND, isOpenSound);
    }



    public static String getIsFirst() {
        // Read from FILE_OPEN, so this value is untouched by clearLoginInfo; "" means it was never
        // set.
        return SPUtils.getInstance(FILE_OPEN).getString(IS_FIRST, "");
    }
    public static void setIsFirst(String isFirst) {
        SPUtils.getInstance(FILE_OPEN).put(IS_FIRST, isFirst);
    }

    public static String getToken() {
        // "" stands for no stored token, both before the first setToken and after clearLoginInfo.
        return SPUtils.getInstance(FILE_USER).getString(TOKEN, "");
    }

    public static void setToken(String token) {
        SPUtils.getInstance(FILE_USER).put(TOKEN, token);
    }
    public static String getRtmToken() {
        return SPUtils.getInstance(FILE_USER).getString(RTM_TOKEN, "");
    }

    public static void setRtmToken(String token) {
        SPUtils.getInstance(FILE_USER).put(RTM_TOKEN, token);
    }

    public static String getUserId() {
        return SPUtils.getInstance(FILE_USER).getString(USERID, "");
    }

    public static void setUserId(String userId) {
        SPUtils.getInstance(FILE_USER).put(USERID, userId);
    }


    /**
     * Stored in FILE_USER, so the id is erased along with the login data by clearLoginInfo.
     */
    public static void setUniqueId(String id){
        SPUtils.getInstance(FILE_USER).put(UNIQUE_ID,id);
    }

    public static String getUniqueId(){
        return SPUtils.getInstance(FILE_USER).getString(UNIQUE_ID , "");
    }


    public static String getNickName() {
        return SPUtils.getInstance(FILE_USER).getString(NICKNAME, "");
    }

    public static void setNickName(String nickname) {
        SPUtils.getInstance(FILE_USER).put(NICKNAME, nickname);
    }

    //地址
    public static void setAddress(String address) {
        SPUtils.getInstance(FILE_USER).put(ADDRESS, address);
    }

    public static String getAddress() {
        return SPUtils.getInstance(FILE_USER).getString(ADDRESS, "");
    }


    public static String getAvatar() {
        return SPUtils.getInstance(FILE_USER).getString(AVATAR, "");
    }

    public static void setAvatar(String avatar) {
        SPUtils.getInstance(FILE_USER).put(AVATAR, avatar);
    }





    public static int getGender() {
        // An int with default 0 when no gender has been stored.
        return SPUtils.getInstance(FILE_USER).getInt(GENDER, 0);
    }

    public static void setGender(int Gender) {
        SPUtils.getInstance(FILE_USER).put(GENDER, Gender);
    }



    public static String getHeadwear() {
        return SPUtils.getInstance(FILE_USER).getString(HEADWEAR, "");
    }

    public static void setHeadwear(String headwear) {
        SPUtils.getInstance(FILE_USER).put(HEADWEAR, headwear);
    }


    //用户财富等级
    public static int getLevelWealth() {
        // Both level getters default to 1, not 0, so a user with no stored level reads as level 1.
        return SPUtils.getInstance(FILE_USER).getInt(LEVELWEALTH, 1);
    }

    public static void setLevelWealth(int isLevelWealth) {
        SPUtils.getInstance(FILE_USER).put(LEVELWEALTH, isLevelWealth);
    }

    //用户魅力等级
    public static int getLevelCharm() {
        return SPUtils.getInstance(FILE_USER).getInt(LEVELCHARM, 1);
    }

    public static void setLevelCharm(int isLevelCharm) {
        SPUtils.getInstance(FILE_USER).put(LEVELCHARM, isLevelCharm);
    }



    //是否为财富vip
    public static int getIsVIP() {
        // Stored as an int flag rather than a boolean; 0 is returned when absent.
        return SPUtils.getInstance(FILE_USER).getInt(ISVIP, 0);
    }

    public static void setIsVIP(int isVIP) {
        SPUtils.getInstance(FILE_USER).put(ISVIP, isVIP);
    }
    //公会id
    public static void setGuildId(int isgiulid) {
        // 0 is returned by getGuildId when no guild id has been stored.
        SPUtils.getInstance(FILE_USER).put(GUILD_ID, isgiulid);
    }
    public static int getGuildId() {
        return SPUtils.getInstance(FILE_USER).getInt(GUILD_ID, 0);
    }
//环信im
    public static void setEaseUserName(String name) {
        // The IM user name and password are stored as plain strings; their getters use the
        // one-argument getString, so a missing key yields the library default rather than an
        // explicit one.
        SPUtils.getInstance(FILE_USER).put(EASE_USER_NAME, name);
    }
    public static String getEaseUserName() {
        return SPUtils.getInstance(FILE_USER).getString(EASE_USER_NAME);
    }
    public static void setEasePassWord(String password) {
        SPUtils.getInstance(FILE_USER).put(EASE_USER_PASS, password);
    }
    public static String getEasePassWord() {
        return SPUtils.getInstance(FILE_USER).getString(EASE_USER_PASS);
    }
    //是否实名
    public static int getIsrealname() {
        return SPUtils.getInstance(FILE_USER).getInt(ISREALNAME, 0);
    }

    public static void setIsrealname(int isrealname) {
        SPUtils.getInstance(FILE_USER).put(ISREALNAME, isrealname);
    }

    public static int getBubble() {
        // Bubble and the app id below are ints that fall back to 0.
        return SPUtils.getInstance(FILE_USER).getInt(BUBBLE, 0);
    }
    public static void setBubble(int bubble) {
        SPUtils.getInstance(FILE_USER).put(BUBBLE, bubble);
    }


    public static int getTPRCAppId() {
        return SPUtils.getInstance(FILE_USER).getInt(TPRC_APP_ID, 0);
    }

    public static void setTPRCAppId(int setTPRCAppId) {
        SPUtils.getInstance(FILE_USER).put(TPRC_APP_ID, setTPRCAppId);
    }



    public static String getUserSig() {
        // "" is returned when no signature has been stored.
        return SPUtils.getInstance(FILE_USER).getString(USER_SIG, "");
    }

    public static void setUserSig(String usersig) {
        SPUtils.getInstance(FILE_USER).put(USER_SIG, usersig);
    }






    public static String getUserDiamond() {
        // Diamond and integral balances are stored as strings and default to "0", so a missing
        // value still reads as a number.
        return SPUtils.getInstance(FILE_USER).getString(USER_DIAMOND, "0");
    }
    public static void setUserDiamond(String diamond) {
        SPUtils.getInstance(FILE_USER).put(USER_DIAMOND, diamond);
    }

    public static String getUserInte() {
        return SPUtils.getInstance(FILE_USER).getString(USER_INTE, "0");
    }
    public static void setUserInte(String userInte) {
        SPUtils.getInstance(FILE_USER).put(USER_INTE, userInte);
    }



    public static void setMobile(String phone) {
        SPUtils.getInstance(FILE_USER).put(PHONE, phone);
    }
    public static String getMobile() {
        return SPUtils.getInstance(FILE_USER).getString(PHONE,"");
    }


    public static void setSocketUrl(String url) {
        SPUtils.getInstance(FILE_USER).put(SOCKET_URL, url);
    }
    public static String getSocketUrl() {
        // The socket URL and port both default to "0" rather than "", so a caller testing for an
        // empty string will not detect an unset value.
        return SPUtils.getInstance(FILE_USER).getString(SOCKET_URL,"0");
    }
    public static void setSocketPort(String port) {
        SPUtils.getInstance(FILE_USER).put(Socket_PORT, port);
    }
    public static String getSocketPort() {
        return SPUtils.getInstance(FILE_USER).getString(Socket_PORT,"0");
    }


    public static void clearLoginInfo() {
        // Erases every key in FILE_USER, not only token and profile fields, so settings such as
        // PLANE_SOUND, YOUTH_MODEL_PWD, UNIQUE_ID and OAID are reset too; FILE_OPEN is left alone.
        SPUtils.getInstance(FILE_USER).clear();

    }
    //设置oaid
    public static void setOaid(String oaid) {
        // Kept in FILE_USER, so the oaid is lost on clearLoginInfo and must be set again.
        SPUtils.getInstance(FILE_USER).put(OAID, oaid);
    }


    public static String getOaid() {
        return SPUtils.getInstance(FILE_USER).getString(OAID, "");
    }

}
