/*
 * Builds the account settings screen: it labels the phone entry from the stored mobile number,
 * sends each privacy switch change to the server, and routes taps on the setting rows to other
 * screens or actions. Both logging out and cancelling the account end the chat-client session,
 * wipe locally stored login data and the cached user table, then restart at the login screen and
 * close every other activity. The cache row shows the current cache size, and clearing it splits
 * the work between the main thread and a worker thread.
 */
package com.chat.myml.feature.home.me

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.login.LoginSYActivity
import com.chat.myml.helper.ActivityStackManager
import com.chat.myml.helper.CacheDataManager
import com.chat.myml.helper.OtherUtil
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.CommonRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.service.VoiceCallService
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.BlackListActivity
import com.chat.myml.ui.activity.BrowserActivity
import com.chat.myml.ui.activity.FUChatActivity
import com.chat.myml.ui.activity.FeeSettingActivity
import com.chat.myml.ui.activity.ForgetPwdActivity
import com.chat.myml.ui.activity.PhoneResetActivity
import com.chat.myml.ui.activity.ReplyActivity
import com.chat.myml.ui.activity.YouthModelActivity
import com.chat.myml.ui.dialog.MessageDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.view.SwitchButton
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.db.DbUserHelper

/**
 * 功能描述：设置页面
 */
class SettingActivity : MyActivity() {
    /**
     * The phone row's wording depends on whether a mobile number is saved: an empty or null number
     * gives "绑定手机" with a blank right text, while a number such as 13800000000 gives "修改手机" with
     * that number shown on the right.
     */
    override fun initView() {
        if (TextUtils.isEmpty(SpConfigUtils.getMobile())) {
            findViewById<SettingBar>(R.id.sb_setting_phone).setLeftText("绑定手机")
            findViewById<SettingBar>(R.id.sb_setting_phone).setRightText("")
        } else {
            findViewById<SettingBar>(R.id.sb_setting_phone).setLeftText("修改手机")
            findViewById<SettingBar>(R.id.sb_setting_phone)
                .setRightText(SpConfigUtils.getMobile())
        }

        // Each row id listed here is sent to onClick below; the switches are not in this list and
        // handle their own changes through the listeners that follow.
        setOnClickListener(
            R.id.sb_setting_reply,
            R.id.sb_setting_cancellation,
            R.id.sb_setting_phone,
            R.id.sb_setting_password,
            R.id.sb_setting_location_info,
            R.id.sb_setting_enter_room,
            R.id.sb_setting_stranger,
            R.id.sb_setting_user_agreement,
            R.id.sb_setting_cache,
            R.id.sb_setting_exit,
            R.id.sb_setting_blacklist,
            R.id.sb_setting_community_norms,
            R.id.sb_setting_fee,
            R.id.sb_setting_youthmodel,
            R.id.sb_setting_my//美颜
        )
        // 消息通知开关
        findViewById<SwitchButton>(R.id.sb_setting_notification_switch)
            .setOnCheckedChangeListener { button, checked -> }

        // 地址位置信息开关
        findViewById<SwitchButton>(R.id.sb_setting_location_info_switch)
            .setOnCheckedChangeListener { button, checked ->
                //是否开启位置信息
                EasyHttp.post(this).api(MeResquest.PersonSetApi().setOnAddress(checked))
                    .request(object : HttpCallback<HttpData<String>>(this) {

                        // Each switch toggle sends the new checked value at once in its own
                        // request, so flipping a switch twice quickly sends two requests; the
                        // success toast appears only when a response body came back.
                        override fun onSucceed(data: HttpData<String>?) {
                            if (data != null) {
                                toast("设置成功")
                            }

                        }
                    })
            }

        // 允许进入我的房间开关
        findViewById<SwitchButton>(R.id.sb_setting_enter_room_switch)
            .setOnCheckedChangeListener { button, checked ->
                //是否允许进入我的房间
                EasyHttp.post(this).api(MeResquest.PersonSetApi().setAllowRoom(checked))
                    .request(object : HttpCallback<HttpData<String>>(this) {

                        // Same pattern as the location switch, but it carries the allow-room flag.
                        override fun onSucceed(data: HttpData<String>?) {
                            if (data != null) {
                                toast("设置成功")
                            }

                        }
                    })
            }

        // 允许陌生人发消息开关
        findViewById<SwitchButton>(R.id.sb_setting_stranger_switch)
            .setOnCheckedChangeListener { button, checked ->
                // 允许陌生人进入消息
                EasyHttp.post(this).api(MeResquest.PersonSetApi().setReceiveMessage(checked))
                    .request(object : HttpCallback<HttpData<String>>(this) {

                        // Same pattern again, carrying the flag for messages from strangers.
                        override fun onSucceed(data: HttpData<String>?) {
                            if (data != null) {
                                toast("设置成功")
                            }

                        }
                    })
            }

        // OtherUtil.afterTime decides whether the beauty entry exists on screen at all; GONE also
        // frees its space in the layout rather than leaving a blank row.
        if (OtherUtil.afterTime()) {
            findViewById<SettingBar>(R.id.sb_setting_my).setVisibility(View.VISIBLE)
        } else {
            findViewById<SettingBar>(R.id.sb_setting_my).setVisibility(View.GONE)
        }

    }

    /**
     * The cache size text is computed once when the screen loads and is refreshed again only after
     * a clear finishes.
     */
    override fun initData() {
        findViewById<SettingBar>(R.id.sb_setting_cache)
            .setRightText(CacheDataManager.getTotalCacheSize(getActivity()))
    }

    /**
     * A null view is ignored, and any id not matched below falls through to the empty else branch.
     */
    override fun onClick(view: View?) {
        if (view == null) return
        when (view.getId()) {
            R.id.sb_setting_phone -> {// 手机号码、修改手机
                startActivity(PhoneResetActivity::class.java)
            }
            R.id.sb_setting_youthmodel -> {
                startActivity(YouthModelActivity::class.java)
            }
            R.id.sb_setting_my -> {//美颜
                //判断权限
                val activity = this
                // When the camera permission is missing, this tap only asks for it with request
                // code 200 and does not open FUChatActivity; the beauty screen opens only on a tap
                // made while the permission is already held.
                if (OtherUtil.lacksSinglePermission(activity, Manifest.permission.CAMERA)) {
                    OtherUtil.requestSinglePermissions(activity, Manifest.permission.CAMERA, 200)
                } else {
                    startActivity(FUChatActivity::class.java)
                }
            }
            R.id.sb_setting_password -> startActivity(ForgetPwdActivity::class.java)
            R.id.sb_setting_reply -> startActivity(ReplyActivity::class.java)
            R.id.sb_setting_cancellation -> {
                val activity = this

                // Only the confirm button triggers cancellation through zhuxiao; closing the
                // dialog any other way runs nothing here.
                MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定要注销账户吗？")

                    .setConfirm("确定")
                    .setListener(MessageDialog.OnListener { dialog ->
                        activity.zhuxiao()
                    })
                    .show()
            }

            R.id.sb_setting_blacklist -> startActivity(BlackListActivity::class.java) // 黑名单
            R.id.sb_setting_fee -> startActivity(FeeSettingActivity::class.java) // 接听语音、视频设置

            R.id.sb_setting_cache -> {//清除缓存
                // 内存缓存在主线程清除，磁盘缓存在子线程清除
                Glide.get(getActivity()).clearMemory()
                val activity = this
                // Disk clearing blocks, and Glide refuses clearDiskCache on the main thread, so
                // the file deletion and the disk cache clear both run on this worker thread.
                Thread(Runnable {
                    CacheDataManager.clearAllCache(activity)
                    Glide.get(activity.getActivity()).clearDiskCache()
                    // Views may only be changed on the UI thread, so the refreshed size is posted
                    // back; it is measured after both clears, so it reflects what is left.
                    activity.post(Runnable {
                        findViewById<SettingBar>(R.id.sb_setting_cache)
                            .setRightText(
                                CacheDataManager.getTotalCacheSize(
                                    activity.getActivity()
                                )
                            )
                    })
                }).start()
            }
            R.id.sb_setting_user_agreement ->//用户协议
            {
                // Both agreement rows open fixed article pages in the in-app browser rather than
                // fetching content first.
                BrowserActivity.start(
                    getContext(),
                    "http://app.example/index/article?id=14"
                )
            }

            R.id.sb_setting_community_norms ->{
                BrowserActivity.start(
                    getContext(),
                    "http://app.example/index/article?id=13"
                )

            }


            // The false argument tells the chat client not to unbind the device push token as part
            // of logging out; local data is cleared only when logout succeeds.
            R.id.sb_setting_exit -> {//退出登录
                EMClient.getInstance()
                    .logout(false, object : EMCallBack {
                        // Order matters: the call service stops and stored credentials go first,
                        // and the login screen starts before the stack is cleared, so
                        // LoginSYActivity is the one activity kept when all others finish.
                        override fun onSuccess() {
                            VoiceCallService.stop(getActivity())
                            SpConfigUtils.clearLoginInfo()
                            DbUserHelper.getInstance().clearTable("user")
                            val intent = Intent(application, LoginSYActivity::class.java)
                            // The intent is started from the application context, which is not an
                            // Activity, so Android requires FLAG_ACTIVITY_NEW_TASK here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            application.startActivity(intent)
                            ActivityStackManager.getInstance()
                                .finishAllActivities(LoginSYActivity::class.java)
                        }

                        override fun onError(code: Int, error: String?) {
                            // Kotlin concatenates a nullable string as text, so error "timeout"
                            // with code 2 shows "timeout2", and a null error shows "null2".
                            toast(error + code)
                        }
                    })
            }

            else -> {}
        }
    }

    /**
     * 注销账户
     */
    private fun zhuxiao() {
        // The server-side cancellation has to succeed before the chat logout starts; if that
        // logout then fails, the account is already cancelled on the server, but the local login
        // data stays and only the error toast appears.
        EasyHttp.post(this).api(MeResquest.CancelAccountApi())
            .request(object : HttpCallback<HttpData<Void?>>(this) {
                override fun onSucceed(data: HttpData<Void?>?) {
                    EMClient.getInstance()
                        .logout(false, object : EMCallBack {
                            override fun onSuccess() {
                                VoiceCallService.stop(getActivity())
                                SpConfigUtils.clearLoginInfo()
                                DbUserHelper.getInstance().clearTable("user")
                                val intent = Intent(application, LoginSYActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                application.startActivity(intent)
                                ActivityStackManager.getInstance()
                                    .finishAllActivities(LoginSYActivity::class.java)
                            }

                            override fun onError(code: Int, error: String?) {
                                toast(error + code)
                            }
                        })
                }
            })
    }

    /**
     * 获取富文本
     */
    private fun getArticles() {
        EasyHttp.post(this).api(
            CommonRequest.ArticlesApi()
                .setType("2")
        ).request(object : OnHttpListener<HttpData<String>> {
            override fun onSucceed(data: HttpData<String>) {
                BrowserActivity.start(getActivity(), data.data)
            }

            override fun onFail(e: Exception) {
                toast(e.message)
            }
        })
    }

    /**
     * 获取用户协议
     */
    private fun getUserAgreement() {
        EasyHttp.post(this).api(CommonRequest.UserAgreementApi())
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onSucceed(data: HttpData<String>?) {
                    if (data != null) {
                        BrowserActivity.start(getActivity(), data.data)
                    }
                }
            })
    }

    /**
     * Supplies the layout that MyActivity inflates before initView runs.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }
}
