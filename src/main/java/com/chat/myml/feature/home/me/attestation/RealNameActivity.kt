/*
 * Collects a user's real-name verification (name, 18-digit ID number, three ID photos, an invite
 * code and, when no mobile is passed in, a phone number with SMS code) and posts it. Callers enter
 * through start, whose type and mobile extras initData reads: type "2" prefills the form from an
 * earlier submission, and a non-empty mobile hides the phone and code rows. Each photo tap checks
 * storage permission, opens the image picker and hands the first picked path to uploadAllImage,
 * which stores the returned URL in aimage, bimage or holdimage by key. The confirm button checks
 * the fields and those URLs, then shows a tips dialog whose commit callback calls setVerify, which
 * sends everything and closes the screen on a response.
 */
package com.chat.myml.feature.home.me.attestation

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RegexUtils
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.dynamic.entity.ImageUrlEntity
import com.chat.myml.feature.home.me.entity.UserCenterEntity
import com.chat.myml.feature.home.me.entity.VerifyInfoEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.CommonRequest
import com.chat.myml.http.request.LoginRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.other.AppConfig
import com.chat.myml.ui.activity.BrowserActivity
import com.chat.myml.ui.activity.ChatMessageActivity
import com.chat.myml.ui.activity.ImageSelectActivity
import com.chat.myml.ui.dialog.PermissionTipsDialog
import com.chat.myml.ui.dialog.RealAuthTipsDialog
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.widget.view.ClearEditText
import com.hjq.widget.view.CountdownView
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

class RealNameActivity : MyActivity() {
    /**
     * Code sent with the verify request; it is assigned only inside setVerify, just before the
     * request is built.
     */
    private var mCode: String? = null

    /**
     * Server URLs of the front, back and handheld ID photos, filled by uploadAllImage or
     * getVerifyInfo; confirm refuses to go on while any of them is still empty.
     */
    var aimage = ""
    var bimage = ""
    var holdimage = ""

    /**
     * Mobile from the launch extras; when non-empty the phone and code rows are hidden and
     * setVerify sends a null code.
     */
    private var mobile = ""
    /**
     * Read from the invite field only when setVerify runs.
     */
    private var inviteCode = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_real_name
    }

    override fun initView() {
        // All six views route their clicks to onClick below.
        setOnClickListener(R.id.kefu_tv, R.id.btn_real_name_code, R.id.iv_real_name_front, R.id.iv_real_name_verso, R.id.iv_real_name_hand, R.id.btn_real_name_confirm)
        findViewById<AppCompatTextView>(R.id.tv_real_name_hint).text = getString(R.string.identity_card_hint)
    }

    override fun initData() {
        // With no extras neither branch runs, so the phone and code rows stay visible and nothing
        // is prefilled.
        val bundle = intent.extras
        if (bundle != null) {
            // getString gives null for a missing key and toString turns that into the text "null",
            // so a missing mobile still counts as non-empty below and hides the rows.
            val type = bundle.getString("type").toString()
            mobile = bundle.getString("mobile").toString()
            // Type "2" loads the earlier submission into the form.
            if (type == "2") {
                getVerifyInfo()
            }
            if (mobile.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.ll_mobile).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_code).visibility = View.GONE
            }
        }
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(getString(R.string.real_name_agreement))
        // Characters 9 to 14 of the agreement string become a link that opens the article page in
        // the browser screen; setSpan throws if that string is shorter than 15 characters.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(context, "http://app.example/index/article?id=14")
            }
        }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<AppCompatTextView>(R.id.tv_real_name_agreement).text = spannableStringBuilder
        // The same 9 to 15 range gets the accent colour, so the coloured part and the clickable
        // part match.
        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.fe016b)), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<AppCompatTextView>(R.id.tv_real_name_agreement).movementMethod = LinkMovementMethod.getInstance()//响应链接事件
        // The text is assigned again after the colour span and the link movement method are in
        // place, so the view shows the coloured, clickable version.
        findViewById<AppCompatTextView>(R.id.tv_real_name_agreement).text = spannableStringBuilder
    }

    /**
     * Requests the agreement page address and opens it in the browser screen; a failure shows the
     * exception message.
     */
    private fun getUserAgreement() {
        EasyHttp.post(this)
            .api(CommonRequest.UserAgreementApi())
            .request(object : OnHttpListener<HttpData<String?>> {
                override fun onSucceed(result: HttpData<String?>) {
                    BrowserActivity.start(activity, result.getData())
                }

                override fun onFail(e: java.lang.Exception) {
                    toast(e.message)
                }
            })
    }

    /**
     * Fetches the earlier submission, fills the name and ID fields, stores the three photo URLs
     * and loads them into the image views, then shows the server's message. Because the URLs land
     * in aimage, bimage and holdimage, confirm can pass without new uploads. A null result does
     * nothing, while a null data is force-unwrapped and throws.
     */
    private fun getVerifyInfo() {
        EasyHttp.post(this)
            .api(MeResquest.VerifyInfoApi())
            .request(object : HttpCallback<HttpData<VerifyInfoEntity?>?>(this) {
                override fun onSucceed(result: HttpData<VerifyInfoEntity?>?) {
                    if (result != null) {
                        findViewById<ClearEditText>(R.id.et_real_name_name).setText(result.data!!.info.truename)
                        findViewById<ClearEditText>(R.id.et_real_name_ID).setText(result.data!!.info.idcard)
                        aimage = result.data!!.info.aimage
                        bimage = result.data!!.info.bimage
                        holdimage = result.data!!.info.holdimage
                        Glide.with(this@RealNameActivity).load(aimage).into(findViewById(R.id.iv_real_name_front))
                        Glide.with(this@RealNameActivity).load(bimage).into(findViewById(R.id.iv_real_name_verso))
                        Glide.with(this@RealNameActivity).load(holdimage).into(findViewById(R.id.iv_real_name_hand))
                        toast(result.data!!.info.msg)
                    }
                }
            })
    }

    /**
     * Uploads one picked image under the "verify" event. By key (1 front, 2 back, 3 handheld) it
     * stores the returned URL in the matching field and shows the local file in the matching view.
     * Callers show the loading dialog first, and both callbacks hide it.
     */
    fun uploadAllImage(path: String, key: Int) {
        val file = File(path)

        val parameters: OkHttpClient.Builder = EasyConfig.getInstance().getClient().newBuilder()
        parameters.readTimeout(30000, TimeUnit.MILLISECONDS)
        parameters.writeTimeout(30000, TimeUnit.MILLISECONDS)
        parameters.connectTimeout(30000, TimeUnit.MILLISECONDS)

        EasyHttp.post(this)
            .api(CommonRequest.LocalUploadApi()
                .setFile(file)
                .setEvent("verify")
            )
            .request(object : HttpCallback<HttpData<ImageUrlEntity?>>(this) {
                override fun onSucceed(result: HttpData<ImageUrlEntity?>) {
                    hideDialog()
                    // For example key 2 sets bimage to the server URL while the back view loads
                    // path, the local file; any key other than 1 to 3 only hides the dialog and
                    // stores nothing.
                    when (key) {
                        1 -> {
                            aimage = result.data!!.url
                            Glide.with(this@RealNameActivity)
                                .load(path)
                                .into(findViewById(R.id.iv_real_name_front))
                        }
                        2 -> {
                            bimage = result.data!!.url
                            Glide.with(this@RealNameActivity)
                                .load(path)
                                .into(findViewById(R.id.iv_real_name_verso))
                        }
                        3 -> {
                            holdimage = result.data!!.url
                            Glide.with(this@RealNameActivity)
                                .load(path)
                                .into(findViewById(R.id.iv_real_name_hand))
                        }
                    }
                }

                // Hides the loading dialog before the base callback handles the error, so a failed
                // upload does not leave it showing.
                override fun onFail(e: Exception) {
                    hideDialog()
                    super.onFail(e)
                }
            })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.kefu_tv -> {// 客服
                ChatMessageActivity.actionStart(this, AppConfig.HX_KEFU_NAME, 1)
            }
            R.id.btn_real_name_code -> {// 获取验证码
                // Only the length is checked, so any 11 characters pass here.
                if (findViewById<ClearEditText>(R.id.et_real_name_phone).text.toString().length != 11) {
                    toast(R.string.common_phone_input_error)
                    return
                }
                // Asks the server to send an SMS code for the "verify" event to the typed number.
                EasyHttp.post(this)
                    .api(LoginRequest.GetCodeApi().setMobile(findViewById<ClearEditText>(R.id.et_real_name_phone).text.toString()).setEvent("verify"))
                    .request(object : HttpCallback<HttpData<String?>>(this@RealNameActivity) {
                        override fun onSucceed(data: HttpData<String?>) {
                            toast(R.string.common_code_send_hint)
                            findViewById<CountdownView>(R.id.cv_real_name_countdown).start()
                        }

                        override fun onFail(e: Exception) {
                            super.onFail(e)
                            toast(e.message)
                            // The countdown starts on failure as well as on success, after the
                            // error message is shown.
                            findViewById<CountdownView>(R.id.cv_real_name_countdown).start()
                        }
                    })
            }
            R.id.iv_real_name_front -> {// 正面
                // When both storage permissions are already granted the picker opens at once;
                // otherwise a tips dialog explains the use and XXPermissions requests both.
                if (XXPermissions.isGranted(context, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(context, Permission.WRITE_EXTERNAL_STORAGE)) {
                    ImageSelectActivity.start(this@RealNameActivity) { data ->
                        showDialog()
                        // Only the first selected path is uploaded, under key 1 for the front
                        // photo.
                        uploadAllImage(data[0], 1)
                    }
                } else {
                    val dialog = PermissionTipsDialog(context, R.style.home_vip_dialog)
                    dialog.show()
                    dialog.setTitleTips("相册权限说明")
                    dialog.setInfo("相册：允许乐聊访问相册来选取图片来上传您的身份证图片")
                    XXPermissions.with(context as RealNameActivity)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(object : OnPermissionCallback {
                            // onGranted opens the picker without checking the all flag.
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                ImageSelectActivity.start(this@RealNameActivity) { data ->
                                    showDialog()
                                    uploadAllImage(data[0], 1)
                                }
                            }

                            override fun onDenied(permissions: List<String>, never: Boolean) {
                                toast("你拒绝了权限，无法访问相册")
                            }
                        })
                }
            }
            // Same permission and picker flow as the front photo, uploading under key 2.
            R.id.iv_real_name_verso -> {// 反面
                if (XXPermissions.isGranted(context, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(context, Permission.WRITE_EXTERNAL_STORAGE)) {
                    ImageSelectActivity.start(this@RealNameActivity) { data ->
                        showDialog()
                        uploadAllImage(data[0], 2)
                    }
                } else {
                    val dialog = PermissionTipsDialog(context, R.style.home_vip_dialog)
                    dialog.show()
                    dialog.setTitleTips("相册权限说明")
                    dialog.setInfo("相册：允许乐聊访问相册来选取图片来上传您的身份证图片")
                    XXPermissions.with(context as RealNameActivity)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                ImageSelectActivity.start(this@RealNameActivity) { data ->
                                    showDialog()
                                    uploadAllImage(data[0], 2)
                                }
                            }

                            override fun onDenied(permissions: List<String>, never: Boolean) {
                                toast("你拒绝了权限，无法访问相册")
                            }
                        })
                }
            }
            // Same permission and picker flow as the front photo, uploading under key 3.
            R.id.iv_real_name_hand -> {// 手持
                if (XXPermissions.isGranted(context, Permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(context, Permission.WRITE_EXTERNAL_STORAGE)) {
                    ImageSelectActivity.start(this@RealNameActivity) { data ->
                        showDialog()
                        uploadAllImage(data[0], 3)
                    }
                } else {
                    val dialog = PermissionTipsDialog(context, R.style.home_vip_dialog)
                    dialog.show()
                    dialog.setTitleTips("相册权限说明")
                    dialog.setInfo("相册：允许乐聊访问相册来选取图片来上传您的身份证图片")
                    XXPermissions.with(context as RealNameActivity)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                ImageSelectActivity.start(this@RealNameActivity) { data ->
                                    showDialog()
                                    uploadAllImage(data[0], 3)
                                }
                            }

                            override fun onDenied(permissions: List<String>, never: Boolean) {
                                toast("你拒绝了权限，无法访问相册")
                            }
                        })
                }
            }
            R.id.btn_real_name_confirm -> {// 确定
                // Checks run in this order and stop at the first failure: name, ID number, then
                // front, back and handheld photo URLs.
                if (findViewById<ClearEditText>(R.id.et_real_name_name).text.toString().isEmpty()) {
                    toast("真实姓名不能为空")
                    return
                }
                // The ID number must match the full 18-character ID card format.
                if (!RegexUtils.isIDCard18Exact(findViewById<ClearEditText>(R.id.et_real_name_ID).text.toString())) {
                    toast("请输入正确的身份证号")
                    return
                }
                if ("" == aimage) {
                    toast("身份证正面未上传")
                    return
                }
                if ("" == bimage) {
                    toast("身份证反面未上传")
                    return
                }
                if ("" == holdimage) {
                    toast("手持身份证图片未上传")
                    return
                }
                // Shows the typed name and ID number for a last check; only the dialog's commit
                // callback calls setVerify.
                val dialog = RealAuthTipsDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setNameAndID(
                    findViewById<ClearEditText>(R.id.et_real_name_name).text.toString(),
                    findViewById<ClearEditText>(R.id.et_real_name_ID).text.toString()
                )
                dialog.setOnCommitInfoListener(object : RealAuthTipsDialog.OnCommitInfoListener {
                    override fun commit() {
                        setVerify()
                    }
                })
            }
        }
    }

    private fun setVerify() {
        // The code sent follows mobile. It is null when a mobile is bound (the code row is
        // hidden), and otherwise it is the text of the code field.
        if (mobile.isNotEmpty()) {
            mCode = null
        } else {
            mCode = findViewById<ClearEditText>(R.id.et_real_name_code).text.toString()
        }
        // The invite code is sent as typed, even when empty.
        inviteCode = findViewById<EditText>(R.id.et_real_name_invite_code).text.toString()
        // One request carries the code, name, ID number, the three photo URLs and the invite code.
        EasyHttp.post(this)
            .api(MeResquest.VerifyApi().setCode(mCode).setTruename(findViewById<ClearEditText>(R.id.et_real_name_name).text.toString()).setIdcard(findViewById<ClearEditText>(R.id.et_real_name_ID).text.toString())
                .setAimage(aimage).setBimage(bimage).setInvateCode(inviteCode).setHoldimage(holdimage))
            .request(object : HttpCallback<HttpData<UserCenterEntity?>?>(this) {
                // A non-null result shows the server message and closes the screen; a null one
                // leaves it open.
                override fun onSucceed(result: HttpData<UserCenterEntity?>?) {
                    if (result != null) {
                        toast(result.msg)
                        finish()
                    }
                }
            })
    }

    companion object {
        /**
         * Puts type and mobile into the extras that initData reads, then starts the screen through
         * ActivityUtils without needing a caller context.
         */
        fun start(type: String, mobile: String) {
            val intent = Bundle()
            intent.putString("type", type)
            intent.putString("mobile", mobile)
            ActivityUtils.startActivity(intent, RealNameActivity::class.java)
        }
    }
}
