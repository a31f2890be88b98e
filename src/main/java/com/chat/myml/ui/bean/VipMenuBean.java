/*
 * Menu entry whose only constructor takes an int icon plus a title and a subtitle; setters let
 * each value be replaced afterwards.
 */
package com.chat.myml.ui.bean;

public class VipMenuBean {
    private int vipIcon;
    private String vipTitle;
    private String vipSubTitle;

    /**
     * There is no no-arg constructor, so every instance must be given all three values when
     * created.
     */
    public VipMenuBean(int vipIcon, String vipTitle, String vipSubTitle) {
        this.vipIcon = vipIcon;
        this.vipTitle = vipTitle;
        this.vipSubTitle = vipSubTitle;
    }

    public int getVipIcon() {
        return vipIcon;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public String getVipSubTitle() {
        return vipSubTitle;
    }

    public void setVipIcon(int vipIcon) {
        this.vipIcon = vipIcon;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    public void setVipSubTitle(String vipSubTitle) {
        this.vipSubTitle = vipSubTitle;
    }
}
