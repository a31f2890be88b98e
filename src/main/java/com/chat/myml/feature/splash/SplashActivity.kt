/*
 * Shows the splash screen, then hands off to the next screen, either once the first-run welcome
 * dialog is confirmed or after a fixed 2000 ms delay. toActivity starts the chat SDK, the OAID
 * lookup and install statistics, then chooses login, home or lock screen from the stored token,
 * nickname and youth password. initOaidSdk first reuses an OAID cached in SharedPreferences and
 * otherwise fetches an AES-encrypted certificate, wraps it as PEM and starts the MSA SDK, whose
 * callback stores the OAID. If a permission result for request code 100 includes a denial, a
 * dialog offers to open system settings; otherwise the handler schedules toActivity.
 */
package com.chat.myml.feature.splash

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import androidx.core.app.ActivityCompat

import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyApplication
import com.chat.myml.easeutil.HxInitHelper
import com.chat.myml.feature.home.HomeActivity
import com.chat.myml.feature.login.LoginActivity
import com.chat.myml.feature.login.LoginSYActivity
import com.chat.myml.helper.OtherUtil
import com.chat.myml.http.helper.AESUtils
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.MsaCertApi
import com.chat.myml.other.AppConfig
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.LockAppActivity
import com.chat.myml.ui.dialog.MessageDialog
import com.chat.myml.ui.dialog.WelcomeDialog
import com.fm.openinstall.OpenInstall
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.hyphenate.easeui.EaseIM
import com.tencent.bugly.crashreport.CrashReport

class SplashActivity : MyActivity() {
    /**
     * Built lazily on the first denial and reused for later ones; cancelPermissionDialog expects
     * it to already exist.
     */
    var mPermissionDialog: AlertDialog? = null
    /**
     * Every message, whatever its what value, schedules toActivity 2000 ms later, so the
     * navigation runs on this handler's looper and not on the sending thread.
     */
    private val handle: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            try {
                // Here this is the Handler, so the delayed runnable goes onto the handler's own
                // queue.
                this.postDelayed({ this@SplashActivity.toActivity() }, 2000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Used only to build the package: URI that opens this app's system settings page.
     */
    var mPackName: String = "com.chat.myml"

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
    }

    override fun initData() {
        // Any stored value other than exactly "YES", including null, counts as a first run, and
        // navigation then waits until the welcome dialog is confirmed.
        if (SpConfigUtils.getIsFirst() != "YES") {
            WelcomeDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setListener(
                    object : WelcomeDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            this@SplashActivity.toActivity()
                        }
                    }
                )
                .show()
        } else {
            this.postDelayed({ this@SplashActivity.toActivity() }, 2000)
        }
    }

    /**
     * All SDK setup happens here rather than at launch, so it starts only after the welcome dialog
     * or the delay. A user counts as logged out when the token is empty or the nickname is "", and
     * a non-empty youth password sends them to the lock screen instead of home.
     */
    private fun toActivity() {
        try {
            val options = EMOptions()
            options.setAcceptInvitationAlways(false)
            options.setAutoTransferMessageAttachments(true)
            options.setAutoDownloadThumbnail(true)
            // HxInitHelper is set up only when the EaseIM init call returns true.
            if (EaseIM.getInstance().init(MyApplication.getInstance(), options)) {
                HxInitHelper.getInstance().init(MyApplication.getInstance())
            }
            // set debug mode in development process
            EMClient.getInstance().setDebugMode(true)

            // 调用 OAID SDK 初始化
            initOaidSdk()

            // 激活OpenInstall统计
            OpenInstall.init(MyApplication.getInstance())

            // The two branches differ only in which login screen they open, and in that the else
            // branch also starts crash reporting first.
            if (OtherUtil.afterTime()) {
                val token: String? = SpConfigUtils.getToken()
                if (token!!.isEmpty()) {
                    LoginSYActivity.start(getContext())
                    finish()
                } else {
                    val nickName = SpConfigUtils.getNickName()
                    if (nickName == "") {
                        LoginSYActivity.start(getContext())
                        finish()
                    } else if (TextUtils.isEmpty(SpConfigUtils.getYouthPwd())) {
                        // finish removes the splash so that Back does not return to it.
                        this.startActivity(HomeActivity::class.java)
                        finish()
                    } else {
                        // There is no finish call here, so the splash stays beneath the lock
                        // screen.
                        this.startActivity(LockAppActivity::class.java)
                    }
                }
            } else {
                // 初始化异常工具
                CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)

                val token: String? = SpConfigUtils.getToken()
                if (token!!.isEmpty()) {
                    LoginActivity.start(getContext())
                    finish()
                } else {
                    val nickName = SpConfigUtils.getNickName()
                    if (nickName == "") {
                        LoginActivity.start(getContext())
                        finish()
                    } else if (TextUtils.isEmpty(SpConfigUtils.getYouthPwd())) {
                        this.startActivity(HomeActivity::class.java)
                        finish()
                    } else {
                        this.startActivity(LockAppActivity::class.java)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are passed only to super.
        if (requestCode == 100) {
            var hasPermissionDismiss = false
            for (element in grantResults) {
                // -1 is PackageManager.PERMISSION_DENIED, so one denial among several is enough;
                // for example, [0, -1] shows the dialog.
                if (element == -1) {
                    hasPermissionDismiss = true
                }
            }
            if (hasPermissionDismiss) {
                showPermissionDialog()
            } else {
                // The message is sent from a worker thread, and handle then runs toActivity after
                // its own 2000 ms delay.
                Thread {
                    val message: Message = Message.obtain()
                    message.what = 0
                    handle.sendMessage(message)
                }.start()
            }
        }
    }

    private fun showPermissionDialog() {
        // The dialog is created once, so later denials show the same instance again.
        if (null == mPermissionDialog) {
            mPermissionDialog = AlertDialog.Builder(this)
                .setMessage("已禁用权限，请手动授予")
                .setPositiveButton(
                    "设置"
                ) { dialog: DialogInterface?, which: Int ->
                    cancelPermissionDialog()
                    val packageURI = Uri.parse("package:" + mPackName)
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    startActivity(intent)
                }
                .setNegativeButton(
                    "取消"
                ) { dialog: DialogInterface?, which: Int -> cancelPermissionDialog() }
                .create()
        }
        mPermissionDialog!!.show()
    }

    private fun cancelPermissionDialog() {
        mPermissionDialog!!.cancel()
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Swipe-back is turned off for the splash.
     */
    override fun isSwipeEnable(): Boolean {
        return false
    }

    /**
     * Hides the system bars so the splash fills the screen.
     */
    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            .hideBar(BarHide.FLAG_HIDE_BAR)
    }

    private fun startRunnable(permission: String) {
        MessageDialog.Builder(this)
            .setTitle("提示")
            .setMessage("将会有一些权限需要被授予")
            .setCancel(null)
            .setConfirm("确定")
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    ActivityCompat.requestPermissions(
                        getActivity(), arrayOf(permission), 0
                    )
                }
            })
            .setCanceledOnTouchOutside(false)
            .show()
    }

    /**
     * 初始化 OAID SDK：优先使用 SP 缓存的 OAID，否则从后端获取证书后初始化 MSA SDK
     */
    private fun initOaidSdk() {
        // The order matters: the SharedPreferences cache is checked before the session flag, so a
        // cached id never loads the native library or makes the network call.
        val app: MyApplication = MyApplication.getInstance()

        // 1. 先从 SharedPreferences 读取本设备缓存的 OAID
        val cachedOaid: String? = SpConfigUtils.getOaid()
        if (!TextUtils.isEmpty(cachedOaid)) {
            app.setOaid(cachedOaid)
            // The flag is set on the cache path too, so anything that checks hasInitOaid treats
            // the OAID as ready.
            app.setHasInitOaid(true)
            Log.d("OAID", "OAID already exists in SP: $cachedOaid")
            return
        }

        // 2. SP 里没有，再判断本次运行是否已经初始化过 SDK（防止多次初始化）
        if (app.hasInitOaid()) {
            Log.d("OAID", "OAID SDK initialization already started in this session.")
            return
        }
        // The flag is set before the request and is never cleared here, so a failed fetch is not
        // retried by later calls to this method.
        app.setHasInitOaid(true)

        // 3. 加载 MSA 安全库
        try {
            // A load failure is only printed, and the certificate request still goes ahead.
            System.loadLibrary("msaoaidsec")
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // 4. 先通过后端接口获取证书内容（AES 加密下发）
        EasyHttp.post(this)
            .api(MsaCertApi())
            .request(object : HttpCallback<HttpData<String>?>(this) {
                override fun onSucceed(result: HttpData<String>?) {
                    try {
                        val encrypted: String? = result?.getData()
                        // A null result or empty data ends quietly, with no OAID stored.
                        if (encrypted.isNullOrEmpty()) {
                            return
                        }
                        // AES 解密
                        val base64Pem = AESUtils.decrypt(
                            encrypted, "YOUR_AES_KEY", "YOUR_AES_IV"
                        )
                        if (base64Pem.isNullOrEmpty()) {
                            Log.e("OAID", "Decrypt certificate failed")
                            return
                        }

                        // 去掉换行后拼接成标准 PEM 格式
                        val pem = base64Pem
                            .replace("\n", "")
                            .replace("\r", "")
                            .trim()
                        val finalCert = "-----BEGIN CERTIFICATE-----\n" +
                                pem +
                                "\n-----END CERTIFICATE-----"

                        // 5. 把证书喂给 MSA-ID SDK
                        MdidSdkHelper.InitCert(app, finalCert)

                        // 6. 调用 MSA SDK 初始化 OAID
                        MdidSdkHelper.InitSdk(
                            app, AppConfig.isDebug(),
                            object : IIdentifierListener {
                                override fun onSupport(supplier: IdSupplier?) {
                                    // A null supplier leaves both the application's OAID and the
                                    // cache unchanged.
                                    if (supplier == null) return
                                    val oaid = supplier.getOAID()

                                    app.setOaid(oaid)
                                    // 同时写入 SharedPreferences，以后直接从 SP 读
                                    SpConfigUtils.setOaid(oaid)

                                    Log.d("OAID", "OAID: $oaid")
                                }
                            })
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }

                // Only logged; hasInitOaid stays true for the rest of the session.
                override fun onFail(e: Exception?) {
                    Log.e("OAID", "Fetch certificate failed: " + e?.message)
                }
            })
    }
}
