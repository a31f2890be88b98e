/*
 * Singleton that turns a payment server reply into a WeChat mini program launch and reports the
 * outcome to an ActivityCallback. sendRequest stores the callback and ThirdInfo, then passes the
 * reply to processResult. A reply containing reqUserName is parsed into WXInfo and used to open
 * the mini program, after which a signed query URL goes back with code YES. Any other reply is
 * mapped to an error code and goes back with a null URL. startPa signs a create-order request on a
 * background thread and sends its reply down the same path. uiCallback and mThirdInfo are shared
 * instance state, so sendRequest must run first, and each later call replaces them.
 */
package com.chat.myml.ui.bean;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.chat.myml.helper.IThirdHttpListener;
import com.chat.myml.helper.Md5SignUtils;
import com.chat.myml.helper.SharedPerferUtil;
import com.chat.myml.helper.ThirdHttpManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXManager {
    private static WXManager instance;

    private ActivityCallback uiCallback;
    private String httpResult;
    private ThirdInfo mThirdInfo;

    private static final int String = 0;

    private String URL_ORDER = null;


    private WXManager() {
    }

    /**
     * The instance is created under the class lock, so two first calls at the same moment still
     * share one object.
     */
    public static WXManager getInstance() {
        synchronized (WXManager.class) {
            if (instance == null) {
                instance = new WXManager();
            }
        }
        return instance;


    }

    /**
     * result is either a JSON reply or a bare code such as 1007, and processResult handles both
     * forms.
     */
    public void sendRequest(Context context, ThirdInfo thirdInfo, String result,ActivityCallback callback) {
        uiCallback = callback;
        mThirdInfo = thirdInfo;
        processResult(context, result);
    }

    private void startPa(final Context context) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // Parameters are joined in a fixed order without URL encoding, and the MD5
                // signature is computed over this exact string with the key from getSign(), so
                // reordering or editing a field changes the signed input.
                String params = "partner_id=" + mThirdInfo.getPartnerId() + "&app_id=" + mThirdInfo.getAppId()
                        + "&wap_type=" + mThirdInfo.getWapType()
                        + "&wxa_jump=" + "1"
                        + "&money=" + mThirdInfo.getMoney()
                        + "&out_trade_no=" + mThirdInfo.getCpparam()
                        + "&subject=" + mThirdInfo.getPriciePointName()
                        + "&qn=" + mThirdInfo.getQd()
                ;
                String sign = Md5SignUtils.Third_MD5_Sign(params, mThirdInfo.getSign());
                URL_ORDER = "http://pay.order-host.example:8000/createOrder.e?" + params + "&sign=" + sign;

                String httpResult = getHttpResult(context, URL_ORDER);
                return httpResult;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // An empty or null reply is reported as 1010. Any other reply goes through
                // processResult, which runs on the main thread here because onPostExecute does.
                if (!TextUtils.isEmpty(s)) {
                    processResult(context,s);
                } else {
                    setPaFailedResult("1010");
                    return;
                }
            }


        }.execute();
    }

    /**
     * Starts an asynchronous GET through ThirdHttpManager, whose listener writes either the
     * response or 1007 into the shared httpResult field. The method returns the value the field
     * holds when it returns.
     */
    private String getHttpResult(final Context context, String s) {
        ThirdHttpManager.getAsync(s, new IThirdHttpListener() {
            @Override
            public void onResponse(Object o) {
                httpResult = (String) o;
            }

            @Override
            public void onError(Exception error) {

                error.printStackTrace();
                httpResult = "1007";

            }
        });

        return httpResult;
    }

    public void processResult(Context context, String result) {

        Log.e("processResult", result);

        // The substring check sends JSON carrying reqUserName to the launch path and treats
        // everything else as an error code. If parsing yields null, the callback is not called.
        if (result.contains("reqUserName")) {
            WXInfo wxInfo = WXJsonParser.parse(result);
            if(wxInfo!=null){
                IWXAPI api = WXAPIFactory.createWXAPI(context, wxInfo.getOpenAppId());
                // When WeChat is not installed, only a toast is shown and the callback is never
                // called.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(context, "微信未安装!", Toast.LENGTH_SHORT).show();
                    return;
                }

                SharedPerferUtil.setWxAppId(context,wxInfo.getOpenAppId());


                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = wxInfo.getReq_user_name(); // 填小程序原始id
                // A path that already has a query string is used as it is. Otherwise fields are
                // appended unencoded, e.g. pages/pay becomes
                // pages/pay?orderNo=A1&money=1.00&body=VIP.
                if (wxInfo.getReq_path().contains("?")) {
                    req.path = wxInfo.getReq_path();

                } else {
                    req.path = wxInfo.getReq_path() + "?orderNo=" + wxInfo.getOrder_no() + "&money=" + wxInfo.getMoney() + "&body=" + wxInfo.getBody();//拉起小程序页面的可带参路径
                }
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                // YES is reported right after sendReq, without waiting for any result from the
                // mini program.
                qureyParam(context,"YES");
            }


        } else {
            expresultCode(result);
        }
    }


    /**
     * Codes 1002 through 1010 and 1014 pass through unchanged. Any other text, e.g. 1011 or an
     * HTML page, becomes 1010.
     */
    private void expresultCode(String result) {
        String errCode = "";
        if ("1002".equals(result)) {
            errCode = "1002";
        } else if ("1003".equals(result)) {
            errCode = "1003";
        } else if ("1004".equals(result)) {
            errCode = "1004";
        } else if ("1005".equals(result)) {
            errCode = "1005";
        } else if ("1006".equals(result)) {
            errCode = "1006";
        } else if ("1007".equals(result)) {
            errCode = "1007";

        } else if ("1008".equals(result)) {
            errCode = "1008";
        } else if ("1009".equals(result)) {
            errCode = "1009";
        } else if ("1010".equals(result)) {
            errCode = "1010";
        } else if ("1014".equals(result)) {
            errCode = "1014";
        } else {
            errCode = "1010";
        }
        setPaFailedResult(errCode);
    }


    /**
     * The query URL is signed the same way as the create-order request, using partner id, app id
     * and out_trade_no, and is passed on with the given code.
     */
    private void qureyParam(Context context,String resultcode) {
        String params = "partner_id=" + mThirdInfo.getPartnerId() + "&app_id=" + mThirdInfo.getAppId() +
                "&out_trade_no=" + mThirdInfo.getCpparam();
        String sign = Md5SignUtils.Third_MD5_Sign(params, mThirdInfo.getSign());
        String url = "http://pay.query-host.example:8000/queryOrder.e?" + params + "&sign=" + sign;

        uiCallback.Result(url,false,resultcode);
    }


    /**
     * A null URL sets failures apart from the success path, since both report false.
     */
    private void setPaFailedResult(String errCode) {

        uiCallback.Result(null,false,errCode);
    }


}
