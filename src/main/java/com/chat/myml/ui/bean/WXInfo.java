/*
 * Holds the order fields that WXJsonParser reads from a JSON reply and WXManager uses to open a
 * WeChat mini program: order number, the mini program's original id, amount, page path, order name
 * and app id. Every value is kept as the string that was parsed, with no checks or conversion.
 */
package com.chat.myml.ui.bean;

public class WXInfo {
     private String order_no;//订单号
      private String req_user_name;//小程序原始id
      private String money;//金额
     private String req_path;//小程序路径
     private String body;//订单名称
     /**
      * App id that WXManager passes to WXAPIFactory and saves through SharedPerferUtil before the
      * launch.
      */
     private String openAppId;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getReq_user_name() {
        return req_user_name;
    }

    public void setReq_user_name(String req_user_name) {
        this.req_user_name = req_user_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getReq_path() {
        return req_path;
    }

    public void setReq_path(String req_path) {
        this.req_path = req_path;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getOpenAppId() {
        return openAppId;
    }

    public void setOpenAppId(String openAppId) {
        this.openAppId = openAppId;
    }
}
