/*
 * Runs a one-key phone-number login through the ShanYan SDK, and falls back to LoginActivity when
 * that page cannot be shown. initView starts the SDK. Every onResume then clears the global token
 * parameter, applies the page layout built by getCConfig and opens the auth page. A token from a
 * successful auth goes to sylogin, which first waits for OpenInstall install data to get an
 * optional uid. It then posts both to the flash-login API and saves the returned profile through
 * SpConfigUtils before routing onward. Custom views on the auth page switch to phone login or
 * start WeChat authorisation.
 */
package com.chat.myml.feature.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyApplication
import com.chat.myml.feature.home.HomeActivity
import com.chat.myml.feature.login.entity.LoginEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.LoginRequest
import com.chat.myml.sp.SpConfigUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.fm.openinstall.Configuration
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONException
import org.json.JSONObject

class LoginSYActivity : MyActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_login_sy

    }

    override fun initView() {
        // The SDK is started with the application context, and its result callback only logs.
        // showSy does not wait for this callback or check its code.
        OneKeyLoginManager.getInstance().init(MyApplication.getInstance(),
            "YOUR_SHANYAN_APP_ID",
            { i, s -> Log.e("VVV", "初始化： code==" + i + "   result==" + s) })
    }

    override fun onResume() {
        super.onResume()
        // Clears the global request token so requests sent from this screen do not carry one left
        // from an earlier session. sylogin sets it again once the server returns a new token.
        EasyConfig.getInstance().addParam("token", "")
        showSy()
    }

    private fun showSy() {


        // The layout must be set before openLoginAuth so the page opens with these views. Because
        // this runs on every resume, getCConfig builds a fresh set of views each time.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(getCConfig(applicationContext), null)
        // The first callback reports whether the auth page opened. The second reports what the
        // user did on that page.
        OneKeyLoginManager.getInstance().openLoginAuth(false, { code, result ->
            try {
                Log.e("===",result+code)
                // Any code other than 1000 means the page did not open. The user is sent to
                // LoginActivity, and this activity finishes so a later resume cannot retry the
                // auth page.
                if (code != 1000){
                    LoginActivity.start(context)
                    finish()
                }

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }, { code, result ->
            try {
                // Each branch parses result as JSON. A malformed result throws, and the exception
                // is caught and printed, so the callback never crashes the activity.
                when (code) {
                    1000 -> {
                        sylogin(JSONObject(result).optString("token"))
                    }
                    1011 -> {
                        toast(JSONObject(result).optString("innerDesc"))
                        finish()
                    }

                    else -> {
                        toast(JSONObject(result).optString("innerDesc"))
                        // Hides the SDK loading indicator so the user can press the login button
                        // again after the error toast.
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })

    }

    /**
     * Trades the SDK token for a session. The HTTP request is sent only inside onInstall, so
     * nothing is posted until OpenInstall delivers its install data.
     */
    private fun sylogin(token: String) {
        val configuration = Configuration.getDefault()
        Log.d("OpenInstall", "OAID at login: " + configuration?.oaid)
        OpenInstall.getInstall(object : AppInstallAdapter() {
            override fun onInstall(appData: AppData) {
                var unid: String?
                try {
                    // If the install data is not JSON or has no "uid" key, getString throws and
                    // unid falls back to null. The login request then goes out without that value.
                    unid = JSONObject(appData.data).getString("uid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    unid = null
                }
                EasyHttp.post(this@LoginSYActivity)
                    .api(LoginRequest.FlashLoginApi().setPackageName("laty").setToken(token)?.setUnid(unid))
                    .request(object : HttpCallback<HttpData<LoginEntity>>(this@LoginSYActivity) {
                        override fun onSucceed(data: HttpData<LoginEntity>) {
                            // The whole profile is saved to preferences before any navigation, so
                            // the next screen can read the token, IM credentials, socket address
                            // and guild from SpConfigUtils.
                            SpConfigUtils.setToken(data.data.userinfo.token)
                            SpConfigUtils.setUserId(data.data.userinfo.id.toString())
                            SpConfigUtils.setNickName(data.data.userinfo.nickname)
                            SpConfigUtils.setAvatar(data.data.userinfo.avatar)
                            SpConfigUtils.setMobile(data.data.userinfo.mobile)
                            SpConfigUtils.setTPRCAppId(data.data.userinfo.SDKAppID)
                            SpConfigUtils.setUserSig(data.data.userinfo.UserSig)
                            SpConfigUtils.setSocketUrl(data.data.userinfo.socket_url)
                            SpConfigUtils.setSocketPort(data.data.userinfo.socket_port)
                            SpConfigUtils.setGuildId(data.data.userinfo.guild_id)
                            SpConfigUtils.setEaseUserName(data.data.userinfo.easemob_username)
                            SpConfigUtils.setEasePassWord(data.data.userinfo.easemob_password)
                            SpConfigUtils.setUniqueId(data.data.userinfo.unique_id.toString())
                            Log.e("userid:", data.data.userinfo.user_id.toString())
                            // Makes every later EasyHttp request carry the new token, replacing
                            // the value cleared in onResume.
                            EasyConfig.getInstance().addParam("token", data.data.userinfo.token)
                            // 昵称为空时先去完善资料
                            if (data.data.userinfo.nickname.isEmpty()) {
                                PerfectInformationActivity.start(
                                    data.data.userinfo.unique_id.toString(),
                                    data.data.userinfo.avatar
                                )
                            } else {
                                startActivity(HomeActivity::class.java)
                            }
                            // The SDK auth page is a separate activity from this one. Both are
                            // closed so that pressing Back from the next screen does not return to
                            // the login flow.
                            OneKeyLoginManager.getInstance().finishAuthActivity()
                            finish()
                        }
                    })
            }
        })
    }

    override fun initData() {
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LoginSYActivity::class.java)
            // Starting an activity from a non-Activity context, such as an application or service,
            // needs FLAG_ACTIVITY_NEW_TASK. An Activity context can start it in its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 递归查找视图树中的 CompoundButton（CheckBox / RadioButton 等）
     */
    private fun findCompoundButton(view: View?): CompoundButton? {
        // Depth-first and pre-order: the first match wins. For a root holding [TextView,
        // LinearLayout[CheckBox]], the TextView is skipped, the LinearLayout is searched and the
        // CheckBox is returned. A tree with no CompoundButton returns null.
        if (view is CompoundButton) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val found = findCompoundButton(view.getChildAt(i))
                if (found != null) return found
            }
        }
        return null
    }

    /**
     * Builds the auth page layout. It hides the SDK title bar, sets the number, slogan and button
     * positions, adds four custom views and adds the privacy-agreement row with two links.
     */
    fun getCConfig(context: Context): ShanYanUIConfig {

        val drawableNormal = ContextCompat.getDrawable(this, R.drawable.login_22dp_bg)

        // 自定义控件
        // 标题栏
        val customView = LayoutInflater.from(context)
            .inflate(R.layout.activity_login_sy_top, null) as RelativeLayout
        // The inflated title bar spans the full width at the top, in place of the SDK navigation
        // bar hidden by setAuthNavHidden(true).
        val params1 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        customView.layoutParams = params1


        // 切换其他手机号码 按钮
        val textView = TextView(context)
        textView.text = "其他手机号码登录"
        textView.setTextColor(ContextCompat.getColor(context, R.color.white))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        val params5 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Centred horizontally and raised 140dp above the bottom edge, so it sits above the two
        // 120dp icons below.
        params5.setMargins(0, 0, 0, SizeUtils.dp2px(140f))
        params5.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        textView.layoutParams = params5


        // 手机登入 按钮
        val button2 = ImageView(context)

        button2.setImageResource(R.mipmap.login_phone_icon)
        val params7 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The phone icon sits 110dp from the left and 120dp above the bottom. params8 mirrors this
        // on the right, so the two icons share one row.
        params7.setMargins(SizeUtils.dp2px(110f), 0, 0, SizeUtils.dp2px(120f))
        params7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        button2.layoutParams = params7



        // 微信登入 按钮
        val button3 = ImageView(context)

        button3.setImageResource(R.mipmap.login_wechat_icon)
        val params8 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params8.setMargins(0, 0, SizeUtils.dp2px(110f), SizeUtils.dp2px(120f))
        params8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        button3.layoutParams = params8


        // The logo is given zero width and height, so it takes no space. The offsets are counted
        // from the bottom: 290 for the number, 260 for the slogan and 190 for the login button, so
        // they stack top to bottom in that order. The phone icon's click opens LoginActivity
        // without finishing this activity.
        return ShanYanUIConfig.Builder()
            .setCheckBoxTipDisable(false)
            .setAuthNavHidden(true)

            .setLogoImgPath(ContextCompat.getDrawable(this, R.mipmap.ic_launcher))
            .setLogoWidth(0)
            .setLogoHeight(0)

            // TODO 修改 -- 手机号码
            .setNumFieldOffsetBottomY(290)
            .setNumberColor(ContextCompat.getColor(context, R.color.white))
            .setNavTextSize(24)
            .setNumberBold(true)
            // TODO 修改 -- 手机号码下面文字
            .setSloganOffsetBottomY(260)
            .setSloganTextSize(13)
            .setSloganTextColor(ContextCompat.getColor(context, R.color.white))
            // TODO 修改 -- 确定按钮的上下距离
            .setLogBtnOffsetBottomY(190)

            // TODO 修改 -- 确定按钮的背景
            .setLogBtnImgPath(drawableNormal)

            .addCustomView(button2, true, false, { hostContext, clickedView ->
                LoginActivity.start(context)


            })
            .addCustomView(button3, false, false, { hostContext, clickedView ->
                Log.e("LoginSY", "p0: " + hostContext.javaClass.name + ", p1: " + clickedView.javaClass.name)
                // 从根视图向下查找协议勾选框
                val root = clickedView.rootView
                // The SDK's agreement checkbox is not referenced directly, so it is found by
                // searching the clicked view's whole window tree.
                Log.e("LoginSY", "rootView: " + root.javaClass.name)
                val checkBox = findCompoundButton(root)
                Log.e("LoginSY", "checkBox found: " + (checkBox != null) + ", class: " + (checkBox?.javaClass?.name) + ", checked: " + checkBox?.isChecked)

                // WeChat login is allowed only when the agreement box is ticked. If no checkbox is
                // found, the click is handled the same as unticked and shows the prompt.
                if (checkBox != null && checkBox.isChecked) {
                    val api: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
                    // 将该app注册到微信
                    api.registerApp("YOUR_WX_APP_ID")
                    // The auth request is sent only if the WeChat app is installed, and otherwise
                    // a toast is shown. The reply does not come back through this callback.
                    val flag = api.isWXAppInstalled
                    if (flag) {
                        val req = SendAuth.Req()
                        Log.e("====！!@@@@！！！", "YOUR_WX_APP_ID")
                        // snsapi_userinfo asks for the user's profile as well as the login code.
                        // The state string is sent with the request and returned in the reply.
                        req.scope = "snsapi_userinfo"
                        req.state = "wechat_sdk_demo_test"

                        api.sendReq(req)
                    } else {
                        toast("您尚未安装微信")
                    }
                } else {
                    toast("请先勾选协议")
                }
            })

            // 协议文字设置
            .setPrivacyState(false)
            .setCheckBoxHidden(false)
            .setPrivacyOffsetGravityLeft(true)
            .setAppPrivacyColor(
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.fe016b)
            )
            .setPrivacySmhHidden(false)
            // TODO 修改 -- 协议地址
            .setAppPrivacyOne(
                "用户协议",
                "http://app.example/index/article?id=14"
            )
            .setAppPrivacyTwo(
                "隐私协议",
                "http://app.example/index/article?id=13"
            )
            .setPrivacyText(
                "我同意", "和", "以及", "", ""
            )
            // TODO 修改 -- 选择框
            .setUncheckedImgPath(getDrawable(R.mipmap.login_choose_no_ic))
            .setCheckedImgPath(getDrawable(R.mipmap.login_choose_ic))
            .addCustomView(customView, true, false, null)

            .build()
    }
}
