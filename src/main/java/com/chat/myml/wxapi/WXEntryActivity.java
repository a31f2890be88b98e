/*
 * Has no layout of its own. initData builds the WeChat API object and lets it parse the launching
 * intent, which calls back onResp; an intent it cannot handle finishes the screen at once. onResp
 * turns a successful SendAuth answer into a request to the server and passes the result to
 * LoginActivity. Any other answer, or a failed request, just closes this screen.
 */
package com.chat.myml.wxapi;

import android.content.Intent;

import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.login.LoginActivity;
import com.chat.myml.feature.login.entity.LoginEntity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.LoginRequest;
import com.chat.myml.other.ConstantUtils;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 *    desc   : 微信回调界面: WeChat hands the login screens' auth answer here; its code signs in
 *             through user/third, then the session is kept and routed as the code login does.
 */
public final class WXEntryActivity extends MyActivity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mApi = WXAPIFactory.createWXAPI(this, ConstantUtils.WX_APP_ID);
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the answer being handled when
        // WeChat reuses this running screen.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // A refused or cancelled authorization returns to the login screen.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        // Clears the shared token parameter so the sign-in request carries no token from an
        // earlier session.
        EasyConfig.getInstance().addParam("token", "");
        EasyHttp.post(this)
                .api(new LoginRequest.WechatLoginApi().setPlatForm("wechat").setCode(((SendAuth.Resp) resp).code))
                .request(new HttpCallback<HttpData<LoginEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginEntity> data) {
                        // Storing the session and choosing the next screen are left to signedIn,
                        // which receives this activity and the server's answer.
                        LoginActivity.Companion.signedIn(WXEntryActivity.this, data);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        finish();
                    }
                });
    }
}
