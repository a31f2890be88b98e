/*
 * Runs the account registration screen, which checks the phone number and agreement checkbox,
 * requests an SMS code and starts a countdown, and shows agreement text whose two bracketed titles
 * are colored links to browser pages. On submit it waits for OpenInstall install data, takes a uid
 * from it and posts the registration with the three inputs. A successful response is saved field
 * by field into SpConfigUtils, and its token is put into the EasyConfig shared parameters. The
 * screen then finishes and opens either the profile completion screen or the home screen.
 */
package com.chat.myml.feature.login

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.HomeActivity
import com.chat.myml.feature.login.entity.LoginEntity
import com.chat.myml.helper.InputTextHelper
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.CommonRequest
import com.chat.myml.http.request.LoginRequest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.BrowserActivity
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.CountdownView
import kotlinx.android.synthetic.main.activity_register.*
import org.json.JSONException
import org.json.JSONObject

/**
 * describe：账号注册
 */
class RegisterActivity : MyActivity() {

    /**
     * The synthetic view properties used below, such as et_register_phone, resolve against this
     * layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_register;
    }

    override fun initView() {
        // Both ids are handled in onClick. The helper is given the three inputs, with the commit
        // button as its main view.
        setOnClickListener(R.id.cv_register_countdown, R.id.btn_register_commit)
        InputTextHelper.with(this)
            .addView(et_register_phone)
            .addView(et_register_code)
            .addView(et_register_password)
            .setMain(btn_register_commit)
            .build()
    }

    override fun initData() {
        //展示隐私协议
        val builder = SpannableStringBuilder()
        // Span bounds come from indexOf on this same resource string, so it must contain both
        // bracketed titles. If a title is missing, indexOf returns -1 and setSpan throws on the
        // negative start. Each title is 6 characters long, so a title found at index 7 spans 7 to
        // 13.
        builder.append(getString(R.string.login_agreement))
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(getContext(), "http://app.example/index/article?id=14")
            }
        }, getString(R.string.login_agreement).indexOf("《用户协议》"),
            getString(R.string.login_agreement).indexOf("《用户协议》") + "《用户协议》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // This assignment happens before the remaining spans are added. The final assignment at
        // the end of the method is the one that sets the text with all four spans.
        tv_register_agreement.text = builder
        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorConfirm)),
            getString(R.string.login_agreement).indexOf("《用户协议》"),
            getString(R.string.login_agreement).indexOf("《用户协议》") + "《用户协议》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(getContext(), "http://app.example/index/article?id=13")
            }
        }, getString(R.string.login_agreement).indexOf("《隐私政策》"),
            getString(R.string.login_agreement).indexOf("《隐私政策》") + "《隐私政策》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // This is the same view as tv_register_agreement, looked up by id.
        findViewById<AppCompatTextView>(R.id.tv_register_agreement).text = builder
        builder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorConfirm)),
            getString(R.string.login_agreement).indexOf("《隐私政策》"),
            getString(R.string.login_agreement).indexOf("《隐私政策》") + "《隐私政策》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps on the text do not reach the ClickableSpan objects.
        findViewById<AppCompatTextView>(R.id.tv_register_agreement).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<AppCompatTextView>(R.id.tv_register_agreement).text = builder
    }

    /**
     *活动被触发时
     */
    @SingleClick
    override fun onClick(view: View?) {
        // A null view yields a null id, so neither branch runs.
        when (view?.id) {
            R.id.btn_register_commit -> {//注册
                // Only the length is checked here. Any 11 characters pass, digits or not.
                if (et_register_phone.text.toString().length != 11) {
                    toast(R.string.common_phone_input_error)
                    return
                }

                if (!cb_register_agreement.isChecked) {
                    toast(R.string.common_agreement)
                    return
                }
                //自定义参数并持久化至addParam()集合中
                EasyConfig.getInstance()
                    .addParam("token", "")
                //获取openinstall渠道数据
                OpenInstall.getInstall(object : AppInstallAdapter() { //获取安装数据
                    // The uid is read from the install data as JSON. If that data is not valid
                    // JSON or has no "uid" key, the JSONException is caught and uid stays null.
                    // The request is still sent, with a null unid.
                    override fun onInstall(appData: AppData) {
                        var uid: String? = null
                        try {
                            val jsonObject = JSONObject(appData.data)
                            uid = jsonObject.getString("uid")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // The registration is posted only from inside this callback, so nothing is
                        // sent until OpenInstall delivers install data. The shared token parameter
                        // was set to empty just before this.
                        EasyHttp.post(this@RegisterActivity)
                            .api(
                                LoginRequest.RegisterApi()
                                    .setMobile(et_register_phone.text.toString())
                                    .setCode(et_register_code.text.toString())
                                    .setPassword(et_register_password.text.toString())
                                    .setUnid(uid)
                            )
                            .request(object : HttpCallback<HttpData<LoginEntity>>(this@RegisterActivity) {
                                // Each user field from the response is persisted before
                                // navigating. The token is also re-added as a shared EasyConfig
                                // parameter, so later EasyHttp requests carry it in place of the
                                // empty value set before registering.
                                override fun onSucceed(data: HttpData<LoginEntity>) {
                                    toast(R.string.register_succeed)
                                    SpConfigUtils.setToken(data.getData().userinfo.token)
                                    SpConfigUtils.setUserId(data.getData().userinfo.id.toString())
                                    SpConfigUtils.setNickName(data.getData().userinfo.nickname)
                                    SpConfigUtils.setAvatar(data.getData().userinfo.avatar)
                                    SpConfigUtils.setTPRCAppId(data.getData().userinfo.SDKAppID)
                                    SpConfigUtils.setUserSig(data.getData().userinfo.UserSig)
                                    SpConfigUtils.setSocketUrl(data.getData().userinfo.socket_url)
                                    SpConfigUtils.setSocketPort(data.getData().userinfo.socket_port)
                                    SpConfigUtils.setGuildId(data.getData().userinfo.guild_id)
                                    SpConfigUtils.setEaseUserName(data.getData().userinfo.easemob_username)
                                    SpConfigUtils.setEasePassWord(data.getData().userinfo.easemob_password)
                                    SpConfigUtils.setUniqueId(data.getData().userinfo.unique_id.toString())
                                    //自定义参数并持久化至addParam()集合中
                                    EasyConfig.getInstance()
                                        .addParam("token", data.getData().userinfo.token)
                                    // An empty nickname sends the user to profile completion,
                                    // passing unique_id and avatar. Otherwise the home screen
                                    // opens. Both paths finish this screen.
                                    if (data.getData().userinfo.nickname.isEmpty()){
                                        PerfectInformationActivity.start(data.getData().userinfo.unique_id.toString(),data.getData().userinfo.avatar)
                                        finish()
                                    }else{
                                        startActivity(HomeActivity::class.java)
                                        finish()
                                    }
                                }
                            })
                    }
                })
            }

            // This uses the same 11-character rule as the commit branch before requesting a code.
            R.id.cv_register_countdown -> {
                if (et_register_phone.text.toString().length != 11) {
                    toast(R.string.common_phone_input_error)
                    return
                }
                // The event value "register" goes with the mobile number in the code request.
                EasyHttp.post(this)
                    .api(
                        LoginRequest.GetCodeApi()
                            .setMobile(et_register_phone.text.toString())
                            .setEvent("register")
                    )
                    .request(object : HttpCallback<HttpData<Any>>(this) {
                        override fun onSucceed(data: HttpData<Any>){
                            toast(R.string.common_code_send_hint)
                            // The countdown starts only once the request completes. Tapping again
                            // before then sends another request.
                            findViewById<CountdownView>(R.id.cv_register_countdown).start()
                        }


                        override fun onFail(e: Exception) {
                            // super.onFail runs first, then the exception message is toasted. The
                            // countdown starts on failure as well as on success.
                            super.onFail(e)
                            toast(e.message)
                            findViewById<CountdownView>(R.id.cv_register_countdown).start()
                        }
                    })
            }
        }
    }

    /**
     * 用户协议
     */
    private fun getUserAgreement() {
        // Posts UserAgreementApi and opens BrowserActivity with the returned data. A null result
        // does nothing, and getActivity()!! throws if no activity is returned.
        EasyHttp.post(this)
            .api(CommonRequest.UserAgreementApi())
            .request(object : HttpCallback<HttpData<String?>?>(this) {
                override fun onSucceed(result: HttpData<String?>?) {
                    if (result != null) {
                        BrowserActivity.start(getActivity()!!, result.getData())
                    }
                }

            })
    }
}
