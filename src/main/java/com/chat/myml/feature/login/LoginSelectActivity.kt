/*
 * Runs the login-choice screen: a consent checkbox gates phone and WeChat login, and an agreement
 * link in the text opens the user agreement in a browser screen. On startup it requests an article
 * URL in the background and stores it in url. The phone route builds the one-key login page
 * config, which reads that stored URL. It then sends the token it gets to the server together with
 * an install uid, saves the returned profile in shared settings, and routes to either profile
 * completion or the home screen. The WeChat route only sends an authorization request to the
 * WeChat app.
 */
package com.chat.myml.feature.login

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.chat.myml.R
import com.chat.myml.aop.Permissions
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.HomeActivity
import com.chat.myml.feature.login.entity.LoginEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.CommonRequest
import com.chat.myml.http.request.LoginRequest
import com.chat.myml.other.ConstantUtils
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.BrowserActivity
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONException
import org.json.JSONObject

/**
 * Login entry screen; click handling depends on initView registering the four buttons with
 * setOnClickListener.
 */
class LoginSelectActivity : MyActivity() {
    /**
     * Starts the article fetch before building the agreement text, so url may already be filled
     * when the user taps phone login.
     */
    @Permissions(Manifest.permission.READ_PHONE_STATE)
    override fun initData() {
        getArticles()
        val ssb = SpannableStringBuilder()
        ssb.append(getString(R.string.login_agreement))
        // Only characters at indices 13 to 16 of the agreement string are clickable, so the string
        // resource must contain at least 17 characters for this span to be valid.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                getUserAgreement()
            }
        }, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<AppCompatTextView>(R.id.tv_login_select_agreement).text = ssb
        //设置可点击文字范围及其它效果
        ssb.setSpan(
            ForegroundColorSpan(
                resources.getColor(R.color.yellow1A)
            ), 13, 17, 33
        )
        //setMovementMethod()定义点击响应,新建LinkMovementMethod
        findViewById<AppCompatTextView>(R.id.tv_login_select_agreement).movementMethod = LinkMovementMethod.getInstance()
        // Sets the text again after the colour span and LinkMovementMethod are in place, so the
        // view shows the coloured, clickable range.
        findViewById<AppCompatTextView>(R.id.tv_login_select_agreement).setText(ssb)    }


    @SingleClick
    override fun onClick(v: View?) {
        // v is nullable, so a null view matches no branch and the click is ignored.
        when (v?.id) {
            R.id.ib_login_select_phonelogin -> {
                // Both phone and WeChat login stop here with a toast while the consent checkbox is
                // unchecked; the other two buttons skip this check.
                if (!findViewById<AppCompatCheckBox>(R.id.cb_login_select_agreement).isChecked) {
                    toast("请先勾选协议")
                    return
                }
                // The theme must be set before openLoginAuth so that the auth page uses this
                // layout and the url value current at click time.
                OneKeyLoginManager.getInstance().setAuthThemeConfig(getConfig(applicationContext), null)
                OneKeyLoginManager.getInstance().openLoginAuth(true,
                    { i, s ->
                        run {
                            // Any code other than 1000 is treated as a failure, and its innerDesc
                            // is shown; a body that is not JSON is only logged.
                            if (i != 1000) {
                                try {
                                    val jsonObject = JSONObject(s)
                                    toast(jsonObject.optString("innerDesc"))
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    },
                    { i, s ->
                        run {
                            try {
                                // On 1000 the JSON body carries the token that flashlogin sends to
                                // the server; on any other code the innerDesc is shown instead.
                                if (i == 1000) {
                                    val jsonObject = JSONObject(s)
                                    val token = jsonObject.optString("token")   //SDK授权页面浮层->起调SDK一键登录接口->接口返回用户数据token->将token发送到服务端
                                    flashlogin(token)
                                } else
                                    run {
                                        val jsonObject = JSONObject(s)
                                        toast(jsonObject.optString("innerDesc"))
                                    }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
            }

            R.id.ib_login_select_userlogin -> {
                startActivity(LoginActivity::class.java)
            }
            R.id.ib_login_select_qq -> {
                toast("敬请期待")
            }
            R.id.ib_login_select_wechat -> {

                Log.e("LoginSelect", "微信点击, 协议勾选状态: " + findViewById<AppCompatCheckBox>(R.id.cb_login_select_agreement).isChecked);

                if (!findViewById<AppCompatCheckBox>(R.id.cb_login_select_agreement).isChecked) {
                    toast("请先勾选协议")
                    return
                }

                // The API is created and registered with the app id on every tap, before the
                // install check.
                val api = WXAPIFactory.createWXAPI(this, ConstantUtils.WX_APP_ID)
                api.registerApp(ConstantUtils.WX_APP_ID);

                if (api.isWXAppInstalled()) {
                    // 发送请求到微信

                    val req = SendAuth.Req()  // 此处为了发送请求授权微信账号
                    Log.e("====！!@@@@！！！",ConstantUtils.WX_APP_ID);

                    // The response to this request is not handled in this class.
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"

                    api.sendReq(req)
                } else {
                    toast("您尚未安装微信")
                }
            }
        }
    }

    override fun initView() {
        setOnClickListener(
            R.id.ib_login_select_phonelogin,
            R.id.ib_login_select_userlogin,
            R.id.ib_login_select_qq,
            R.id.ib_login_select_wechat
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_select
    }

    /**
     * Empty until getArticles succeeds; if phone login is tapped before then, the privacy link on
     * the auth page gets an empty URL.
     */
    var url = ""

    //协议
    fun getUserAgreement() {
        // Clears the shared token parameter so that this request goes out without a login token.
        EasyConfig.getInstance().addParam("token", "")
        EasyHttp.post(this)
            .api(CommonRequest.UserAgreementApi())
            .request(object : HttpCallback<HttpData<String>>(this@LoginSelectActivity) {

                override fun onSucceed(response: HttpData<String>?) {
                    response?.let {
                        // The response data is passed on as the page to open; a null response
                        // opens nothing.
                        BrowserActivity.start(activity, it.data)
                    }
                }
            })

    }

    /**
     * The context argument is used for the custom views and dp conversion, while both drawables
     * are loaded from this activity.
     */
    fun getConfig(context: Context): ShanYanUIConfig {
        val drawable1 = ContextCompat.getDrawable(this, R.mipmap.login_botton_ic)
        val drawable = ContextCompat.getDrawable(this, R.mipmap.ic_launcher)
        val tvOtherLogin = TextView(context)
        tvOtherLogin.text = "其他方式登录"
        tvOtherLogin.setTextColor(Color.parseColor("#FD9B01"))
        tvOtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        val mtvOtherLoginLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Puts the "other login" label 350dp below the top of its parent, centred horizontally;
        // this label is never passed to the builder, so only iv_bg reaches the auth page.
        mtvOtherLoginLayoutParams.setMargins(
            0, ConstantUtils.dp2px(
                context,
                350f
            ), 0, 0
        )
        mtvOtherLoginLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        tvOtherLogin.setLayoutParams(mtvOtherLoginLayoutParams)
        val iv_bg = ImageView(context)

        //授权页底部的自定义图层
        val mIvlayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            ConstantUtils.dp2px(context, 100f)
        )
        // A full-width, 100dp-high image pinned to the bottom of the auth page.
        mIvlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        iv_bg.setLayoutParams(mIvlayoutParams)
        // Offsets are plain numbers handed to the SDK builder; the logo, number, slogan and button
        // run from top to bottom at 150, 190 and 250, and the privacy line sits 120 above the
        // bottom.
        return ShanYanUIConfig.Builder()
            .setNavText("")
            .setLogoImgPath(drawable)
            .setNumFieldOffsetY(150)
            .setNumberSize(20)
            .setSloganOffsetY(190)
            .setLogBtnOffsetY(250)
            .setLogBtnImgPath(drawable1)
            .setCheckBoxHidden(true)
            .setPrivacyOffsetBottomY(120)//隐私协议框距离底部高度
            .setAppPrivacyColor(Color.parseColor("#292929"), Color.parseColor("#FD9B01"))//设置协议颜色
            .setAppPrivacyOne("用户隐私协议", url)//设置自定义协议一
            .setPrivacyText("同意", "和", "", "", "并授权获取本机号码") //协议前后文字及连接符
            .addCustomView(iv_bg, false, false, null)
            .build()
    }

    private fun getArticles() {
        // Also clears the token parameter; type "2" selects which article's URL is returned.
        EasyConfig.getInstance().addParam("token", "")
        EasyHttp.post(this)
            .api(CommonRequest.ArticlesApi().setType("2"))
            .request(object : HttpCallback<HttpData<String>>(this@LoginSelectActivity) {
                override fun onSucceed(response: HttpData<String>?) {
                    // A null data field becomes the text "null" here, because toString is called
                    // on it.
                    response?.let { url = it.data.toString()
                    }
                }
            })
    }


    //手机号登录
    private fun flashlogin(token: String) {
        // Clears any token left from an earlier session, so FlashLoginApi is sent unauthenticated.
        EasyConfig.getInstance().addParam("token", "")
        // The server call is sent only from inside the install callback, so login waits for
        // OpenInstall to return its data.
        OpenInstall.getInstall(object : AppInstallAdapter() {
            override fun onInstall(appData: AppData) {
                var uid: String? = null
                try {
                    // If the data is not JSON or has no uid, uid stays null and is passed to
                    // setUnid as null.
                    uid = JSONObject(appData.data).getString("uid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // setUnid is reached through a safe call, so a null result from setToken passes
                // null to api.
                EasyHttp.post(this@LoginSelectActivity)
                    .api(
                        LoginRequest.FlashLoginApi().setToken(token)
                            ?.setUnid(uid)
                    )
                    .request(object : HttpCallback<HttpData<LoginEntity>>(this@LoginSelectActivity) {
                        override fun onSucceed(response: HttpData<LoginEntity>) {

                            // All of these fields are read from userinfo without null checks, so a
                            // missing data or userinfo object throws here, after some values may
                            // already be saved.
                            SpConfigUtils.setToken(response.data.userinfo.token)
                            SpConfigUtils.setUserId(response.data.userinfo.id.toString())
                            SpConfigUtils.setNickName(response.data.userinfo.nickname)
                            SpConfigUtils.setAvatar(response.data.userinfo.avatar)
                            SpConfigUtils.setMobile(response.data.userinfo.mobile)
                            SpConfigUtils.setTPRCAppId(response.data.userinfo.SDKAppID)
                            SpConfigUtils.setUserSig(response.data.userinfo.UserSig)

                            SpConfigUtils.setSocketUrl(response.data.userinfo.socket_url)
                            SpConfigUtils.setSocketPort(response.data.userinfo.socket_port)
                            SpConfigUtils.setGuildId(response.data.userinfo.guild_id)

                            SpConfigUtils.setEaseUserName(response.data.userinfo.easemob_username)
                            SpConfigUtils.setEasePassWord(response.data.userinfo.easemob_password)

                            SpConfigUtils.setUniqueId(response.data.userinfo.unique_id.toString())
                            Log.e("userid:", response.data.userinfo.user_id.toString())
                            // Later EasyHttp requests carry the new token, replacing the empty
                            // value set before login.
                            EasyConfig.getInstance().addParam("token", response.data.userinfo.token)
                            // An empty nickname sends the user to complete their profile and
                            // leaves this screen open; otherwise home opens and this screen
                            // finishes.
                            if (response.data.userinfo.nickname.isEmpty()) {
                                //跳转完善信息
                                PerfectInformationActivity.start(response.data.userinfo.unique_id.toString(),response.data.userinfo.avatar)
                            } else {
                                startActivity(HomeActivity::class.java)
                                finish()
                            }

                        }
                    })
            }
        });
    }
}
