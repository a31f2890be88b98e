/*
 * Bundles eight String parameters, from partnerId through sign, in one Serializable object with a
 * getter and setter for each. No value is checked or derived, so callers fill every field they
 * need before passing it on.
 */
package com.chat.myml.ui.bean;

import java.io.Serializable;

/**
 * Serialization works because every field is a String; adding a field of a non-serializable type
 * would make it fail.
 */
public class ThirdInfo implements Serializable {

    private String partnerId;
    private String appId;
    private String wapType;
    private String qd;
    private String cpparam;
    /**
     * A String, so the amount keeps whatever text format it was set with.
     */
    private String money;
    private String priciePointName;
    private String sign;





    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getWapType() {
        return wapType;
    }

    public void setWapType(String wapType) {
        this.wapType = wapType;
    }

    public String getQd() {
        return qd;
    }

    public void setQd(String qd) {
        this.qd = qd;
    }

    public String getCpparam() {
        return cpparam;
    }

    public void setCpparam(String cpparam) {
        this.cpparam = cpparam;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPriciePointName() {
        return priciePointName;
    }

    public void setPriciePointName(String priciePointName) {
        this.priciePointName = priciePointName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
