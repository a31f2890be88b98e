package com.chat.myml.ui.bean;

/**
 * The bound withdrawal (Alipay) account; acctount is spelt so in the response.
 */
public class AccountBean {

    private int id;
    private String name;
    private String acctount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAcctount() {
        return acctount;
    }
}
