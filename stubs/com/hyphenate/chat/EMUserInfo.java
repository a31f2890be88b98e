package com.hyphenate.chat;

/** Stand-in for the IM SDK's EMUserInfo: the public profile attributes of an IM user. */
public class EMUserInfo {
    /**
     * The SDK's class also holds email, phone, birth and extension attributes, which this stub
     * lacks.
     */
    private String userId;
    private String nickname;
    private String avatarUrl;
    private String signature;
    private int gender;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
