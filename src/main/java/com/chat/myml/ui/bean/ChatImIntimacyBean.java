/*
 * Plain data holder with two String fields, company_value and user_energy, each read and written
 * through its own getter and setter.
 */
package com.chat.myml.ui.bean;

public class ChatImIntimacyBean {

    private String company_value;
    private String user_energy;

    public String getCompany_value() {
        return company_value;
    }

    public void setCompany_value(String company_value) {
        this.company_value = company_value;
    }

    public String getUser_energy() {
        return user_energy;
    }

    public void setUser_energy(String user_energy) {
        this.user_energy = user_energy;
    }
}
