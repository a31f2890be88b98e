package com.chat.myml.ui.bean;

/**
 * A mini-program payment order. It is turned into JSON with Gson and read back by WXJsonParser,
 * so the field names are the JSON keys that parser expects.
 */
public class WXPayInfo {

    private String openAppId;
    private String money;
    private String body;
    private String orderNo;
    private String reqPath;
    private String reqUserName;

    public void setOpenAppId(String openAppId) {
        this.openAppId = openAppId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setReqPath(String reqPath) {
        this.reqPath = reqPath;
    }

    public void setReqUserName(String reqUserName) {
        this.reqUserName = reqUserName;
    }
}
