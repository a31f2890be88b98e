/*
 * Runs the login screen: phone plus SMS-code login, a WeChat authorization request, and clickable
 * agreement links. initView routes the listed view ids to onClick and binds the two inputs to the
 * commit button; initData builds the agreement text and may show a welcome dialog. onClick
 * dispatches by view id, and login() checks the inputs before posting the code-login request. A
 * successful response goes to signedIn, which writes the session into SpConfigUtils and the global
 * EasyConfig "token" param, then picks the next screen. login() clears that token param before
 * each attempt, so a stale token is never sent with the login request.
 */
package com.chat.myml.feature.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View

import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.helper.InputTextHelper
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.CommonRequest
import com.chat.myml.http.request.LoginRequest
import com.chat.myml.feature.home.HomeActivity
import com.chat.myml.feature.login.entity.LoginEntity
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.BrowserActivity
import com.chat.myml.ui.activity.ForgetPwdActivity
import com.chat.myml.ui.dialog.MessageDialog
import com.chat.myml.ui.dialog.WelcomeDialog
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.toast.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_login.*

/**
 * desc   : 登录界面
 */
class LoginActivity : MyActivity() {

    // Both helpers sit in the companion so they can be called without a LoginActivity instance;
    // signedIn receives the activity it must finish as a parameter.
    companion object {
        @SuppressLint("WrongConstant")
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            if (context !is Activity) {
                // 如果这个 context 对象不是 Activity 对象
                // 那么就需要加入 FLAG_ACTIVITY_NEW_TASK 标记
                // 不然会出现 Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Keeps the session a login answered (SP and the global token param) and routes as the
         * code login does: the profile completion while the nickname is empty, else Home.
         */
        fun signedIn(activity: MyActivity, data: HttpData<LoginEntity>) {
            // 保存当前的 Token
            SpConfigUtils.setToken(data.getData().userinfo.token)

            // The numeric id is stored as a string; unique_id below is converted the same way and
            // reused when routing to profile completion.
            SpConfigUtils.setUserId(data.getData().userinfo.id.toString())

            SpConfigUtils.setNickName(data.getData().userinfo.nickname)
            SpConfigUtils.setAvatar(data.getData().userinfo.avatar)
            SpConfigUtils.setMobile(data.getData().userinfo.mobile)
            SpConfigUtils.setTPRCAppId(data.getData().userinfo.SDKAppID)
            SpConfigUtils.setUserSig(data.getData().userinfo.UserSig)
            SpConfigUtils.setSocketUrl(data.getData().userinfo.socket_url)
            SpConfigUtils.setSocketPort(data.getData().userinfo.socket_port)
            SpConfigUtils.setGuildId(data.getData().userinfo.guild_id)


            SpConfigUtils.setEaseUserName(data.getData().userinfo.easemob_username)
            SpConfigUtils.setEasePassWord(data.getData().userinfo.easemob_password)
            SpConfigUtils.setUniqueId(data.getData().userinfo.unique_id.toString())
            Log.e("userid:",data.getData().userinfo.user_id.toString())

            // The token is saved to SpConfigUtils first and then added as a global request param,
            // so EasyHttp requests made after this call carry it.
            EasyConfig.getInstance().addParam("token", data.getData().userinfo.token)
            // An empty nickname, for example "", sends the user to PerfectInformationActivity with
            // unique_id and avatar, and any other nickname opens HomeActivity; both branches
            // finish the calling activity so Back does not return to login.
            if(data.getData().userinfo.nickname.isEmpty()){
                PerfectInformationActivity.start(data.getData().userinfo.unique_id.toString(),data.getData().userinfo.avatar)
                activity.finish()
            }else{
                activity.startActivity(HomeActivity::class.java)
                activity.finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        // Each id listed here is handled by a branch of onClick; a click on any other view matches
        // no branch and does nothing.
        setOnClickListener(
            R.id.btn_login_commit,
            R.id.tv_login_forget,
            R.id.tv_login_register,
            R.id.ll_login_wechat,
            R.id.tv_sms,
        )
        // Links the phone and code fields to the commit button through InputTextHelper.
        InputTextHelper.with(this)
            .addView(findViewById(R.id.et_login_phone))
            .addView(findViewById(R.id.et_login_password))
            .setMain(findViewById(R.id.btn_login_commit))
            .build();


    }

    override fun initData() {
        val s = SpannableStringBuilder()
        s.append(getString(R.string.login_agreement))
        val spannableString = SpannableString(s)
        val clickable1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context?.let { BrowserActivity.start(it, "http://app.example/index/article?id=14") }
            }
        }
        // The range is located inside the resource text, and 6 is the length of the marker
        // "《用户协议》" including its brackets. If the text lacks the marker, indexOf returns -1 and
        // setSpan throws, so the string resource must contain it.
        val start = getString(R.string.login_agreement).indexOf("《用户协议》", 0, false)
        val end = start + 6
        // Each link range gets two spans over the same start and end: a ClickableSpan that opens
        // the article and a ForegroundColorSpan in colorConfirm.
        spannableString.setSpan(clickable1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_login_agreement.text =spannableString
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorConfirm)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val clickable2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context?.let { BrowserActivity.start(it, "http://app.example/index/article?id=13") }

            }
        }
        // Same calculation as for the first link, applied to "《隐私政策》", which is also six
        // characters long.
        val start1 = getString(R.string.login_agreement).indexOf("《隐私政策》", 0, false)
        val end1 = start1 + 6
        spannableString.setSpan(clickable2, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_login_agreement.text = spannableString
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorConfirm)),
            start1,
            end1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView never calls the ClickableSpans' onClick; the
        // text is set again afterwards so it shows every span added above.
        tv_login_agreement.movementMethod = LinkMovementMethod.getInstance()
        tv_login_agreement.text = spannableString
        // The welcome dialog appears whenever the stored first-run flag is not exactly "YES", and
        // touching outside the dialog does not close it.
        if(SpConfigUtils.getIsFirst() != "YES"){
            WelcomeDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .show()
        }

    }

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_login_commit -> {
                login()
            }
            R.id.tv_sms -> {
                // Only the length is checked: "1380013800" (10 characters) is rejected, while any
                // 11-character text is accepted.
                if (et_login_phone.text.toString().length != 11) {
                    toast(R.string.common_phone_input_error)
                    return
                }
                // Requests a code for the "mobilelogin" event; the countdown view starts on both
                // success and failure, the latter after the error message is shown.
                EasyHttp.post(this)
                    .api(
                        LoginRequest.GetCodeApi()
                            .setMobile(et_login_phone.text.toString())
                            .setEvent("mobilelogin")
                    )
                    .request(object : HttpCallback<HttpData<*>>(this@LoginActivity) {
                        override fun onSucceed(data: HttpData<*>) {
                            // 代码已发送成功
                            toast(R.string.common_code_send_hint)
                            ct_code.start()
                        }

                        override fun onFail(e: Exception) {
                            super.onFail(e)
                            toast(e.message)
                            ct_code.start()
                        }
                    })
            }
            R.id.tv_login_forget -> startActivity(
                ForgetPwdActivity::class.java)
            R.id.tv_login_register -> startActivity(
                RegisterActivity::class.java)
            R.id.ll_login_wechat -> {
                // WeChat login requires the agreement checkbox, the same rule login() applies; the
                // dialog's listener has no action.
                if(!cb_login_agreement.isChecked){
                    MessageDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("请阅读并同意用户协议")
                        .setListener(MessageDialog.OnListener { dialog -> })
                        .show()
                    return
                }

                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                val api =
                    WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")

                // 将该app注册到微信
                api.registerApp("YOUR_WX_APP_ID")



                // The auth request is sent only when WeChat is installed. scope "snsapi_userinfo"
                // asks for user-info authorization, and the WeChat SDK delivers the response
                // through its own callback, not back into this method.
                if (api.isWXAppInstalled) {
                    val req = SendAuth.Req()
                    Log.e("====！!@@@@！！！", "YOUR_WX_APP_ID")
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    api.sendReq(req)
                } else {
                    toast("您尚未安装微信")
                }
            }
        }
    }

    // Checks run in order: phone length, then a non-empty code, then the agreement checkbox. The
    // first failure shows a message and returns before any network call.
    private fun login() {
        // 检查手机号是否正确
        if (et_login_phone.text.toString().length != 11) {
            toast(R.string.common_phone_input_error)
            return
        }

        // 检查验证码是否为空
        if (TextUtils.isEmpty(et_login_password.text.toString())) {
            toast("请输入验证码")

            return
        }
        if(!cb_login_agreement.isChecked){
            MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请阅读并同意用户协议")
                .setListener(MessageDialog.OnListener { dialog -> })
                .show()
            return
        }
        // An empty token replaces any earlier one so the login request does not carry an old
        // session.
        EasyConfig.getInstance().addParam("token", "")
        EasyHttp.post(this).api(
            LoginRequest.LoginCodeApi()
                .setAccount(et_login_phone.text.toString())
                .setPassword(et_login_password.text.toString())

        ).request(object :
            HttpCallback<HttpData<LoginEntity>>(this@LoginActivity) {
            // The whole success path (persisting the session and navigation) is shared through
            // signedIn.
            override fun onSucceed(data: HttpData<LoginEntity>) {
                signedIn(this@LoginActivity, data)
            }

            override fun onFail(e: Exception?) {
                ToastUtils.show(e!!.message)
            }

        })
    }
    // Fetches the agreement through CommonRequest and opens the returned data string in
    // BrowserActivity; a null result is ignored.
    private fun getUserAgreement() {
        EasyHttp.post(this@LoginActivity)
            .api(CommonRequest.UserAgreementApi())
            .request(object : HttpCallback<HttpData<String>>(this@LoginActivity) {
                override fun onSucceed(result: HttpData<String>?) {
                    // 打开浏览器
                    if(result !=null){
                        BrowserActivity.start(getActivity(), result.data)

                    }


                }
            })
    }
}
