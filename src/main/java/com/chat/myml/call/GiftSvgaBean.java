package com.chat.myml.call;

/**
 * A received gift to play: posted on "send_msg_svga" when a gift message arrives.
 */
public class GiftSvgaBean {

    /** IM name of the sender. */
    private String easeMob;
    private String svgaUrl;
    private String giftName;
    private String giftNum;

    public String getEaseMob() {
        return easeMob;
    }

    public void setEaseMob(String easeMob) {
        this.easeMob = easeMob;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }
}
