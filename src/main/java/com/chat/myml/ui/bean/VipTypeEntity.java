/*
 * Describes one option with a price, tips text, old price, int date and type name, all set by a
 * five-argument constructor and then exposed through getters and setters.
 */
package com.chat.myml.ui.bean;

public class VipTypeEntity {
    private int price;
    private String tips;
    private String oldPrice;
    private int date;
    private String vipTypeName;
    /**
     * Argument order is price, tips, oldPrice, date, vipTypeName; price and date are int while
     * oldPrice is a String, so the current and old prices differ in type and need converting
     * before comparing.
     */
    public VipTypeEntity(int price, String tips, String oldPrice,int date,String vipTypeName) {
        this.price = price;
        this.tips = tips;
        this.oldPrice = oldPrice;
        this.date = date;
        this.vipTypeName=vipTypeName;
    }

    public String getVipTypeName() {
        return vipTypeName;
    }

    public void setVipTypeName(String vipTypeName) {
        this.vipTypeName = vipTypeName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }
}
