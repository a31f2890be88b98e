/*
 * Turns a JSON order reply into a WXInfo, or returns null when the text is not valid JSON or has
 * no reqUserName key.
 */
package com.chat.myml.ui.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WXJsonParser {
    public static WXInfo parse(String jsonStr) {
        WXInfo wxInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Once reqUserName is present the object already exists, so if a later getString
            // throws on a missing key, the catch returns a partly filled WXInfo with the remaining
            // fields left null.
            if(jsonObject.has("reqUserName")){
                wxInfo = new WXInfo();
                wxInfo.setOpenAppId(jsonObject.getString("openAppId"));
                wxInfo.setOrder_no(jsonObject.getString("orderNo"));
                wxInfo.setMoney(jsonObject.getString("money"));
                wxInfo.setBody(jsonObject.getString("body"));
                wxInfo.setReq_path(jsonObject.getString("reqPath"));
                wxInfo.setReq_user_name(jsonObject.getString("reqUserName"));
            }

        }catch (JSONException e){
            System.err.println("解析出错~");
            e.printStackTrace();
        }
        return wxInfo;
    }



}
