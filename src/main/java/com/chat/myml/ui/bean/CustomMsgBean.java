/*
 * Carries the payload of one custom chat message: a msgType code plus optional room, gift, emoji,
 * other-user and sender fields, with a remark and a send time. Fields are read and written only
 * through getters and setters, and no field depends on another, so which ones are filled is left
 * to whoever builds each message. Only msgType and cpGift have initializers, both 0; every String
 * field starts null.
 */
package com.chat.myml.ui.bean;

public class CustomMsgBean {
    /*消息类型
    0 未知类型
    1 表情
    2 礼物
     */
    private int msgType=0;

    /*
    房间id
     */
    private String roomId;
    /*
    房间标题
     */
    private String roomTitle;
    /*
    房间背景
     */
    private String roomBackGround;

    /*
    礼物名字
     */
    private String giftName;
    /*
    礼物背景
     */
    private String giftUrl;
    /*
    礼物动画
     */
    private String svgaGiftUrl;

    /*
    另一个用户的id
     */
    private String otherUserId;
    /*
     另一个用户的名字
     */
    private String otherUserName;

    /*
    另一个用户的头像
     */
    private String otherUserIcon;

    /*
    发表情的人头像
     */
    private String sendUserIcon;

    /*
    emoji表情链接
     */
    private String emojiImageUrl;
    /*
    emoji名字
     */
    private String emojiName;

    /*
    消息备注
     */
    private String remark;

    /*
    礼物数量
     */
    private String giftNumber;

    /*
    消息发送时间
     */
    private String addTime;

    /**
     * Int code for a friend application, 0 when unset; nothing in this class ties it to msgType,
     * though MessageType defines 3 as the friend-application kind.
     */
    private int friendApplicationType;

    /**
     * Initialized to 0 so a message built without setCpGift counts as not a couple gift.
     */
    private int cpGift=0;

//  是否是情侣礼物 0 不是 1是

    public String getSendUserIcon() {
        return sendUserIcon;
    }

    public void setSendUserIcon(String sendUserIcon) {
        this.sendUserIcon = sendUserIcon;
    }

    /**
     * Returns the raw int; only 0 and 1 carry a meaning, and any other value passes through
     * unchecked.
     */
    public int getCpGift() {
        return cpGift;
    }

    public void setCpGift(int cpGift) {
        this.cpGift = cpGift;
    }

    public String getOtherUserIcon() {
        return otherUserIcon;
    }

    public void setOtherUserIcon(String otherUserIcon) {
        this.otherUserIcon = otherUserIcon;
    }

    /**
     * Send time kept as a String, with no format enforced here.
     */
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getFriendApplicationType() {
        return friendApplicationType;
    }

    public void setFriendApplicationType(int friendApplicationType) {
        this.friendApplicationType = friendApplicationType;
    }

    /**
     * Gift count is a String, so numeric use needs parsing, which fails on non-digit text.
     */
    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getSvgaGiftUrl() {
        return svgaGiftUrl;
    }

    public void setSvgaGiftUrl(String svgaGiftUrl) {
        this.svgaGiftUrl = svgaGiftUrl;
    }

    public String getEmojiImageUrl() {
        return emojiImageUrl;
    }

    public void setEmojiImageUrl(String emojiImageUrl) {
        this.emojiImageUrl = emojiImageUrl;
    }

    public String getEmojiName() {
        return emojiName;
    }

    public void setEmojiName(String emojiName) {
        this.emojiName = emojiName;
    }

    /**
     * Returns 0 unless set; besides the kinds listed on the field, MessageType also defines 3 for
     * friend applications and 4 for couple gifts, and this getter passes through any int.
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomBackGround() {
        return roomBackGround;
    }

    public void setRoomBackGround(String roomBackGround) {
        this.roomBackGround = roomBackGround;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }
}
