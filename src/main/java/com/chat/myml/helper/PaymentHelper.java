package com.chat.myml.helper;

import android.app.Activity;

import com.chat.myml.feature.home.me.entity.DataEntity;
import com.chat.myml.feature.home.me.entity.PayAmountEntity;
import com.chat.myml.other.ConstantUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a server-made pay order to the WeChat app.
 */
public class PaymentHelper {

    /** Builds a PayReq from the order's data fields and sends it to WeChat. */
    public void startWeChatPay(Activity activity, PayAmountEntity entity) {
        DataEntity data = entity.getData();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ConstantUtils.WX_APP_ID);
        api.registerApp(ConstantUtils.WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackage();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        api.sendReq(req);
    }
}
