/*
 * Runs one voice or video call screen for a CallBean passed in the launch bundle, using the Agora
 * RTC engine for media and EasyHttp for billing and room requests. initView creates the engine,
 * plays a looping ringtone, loads the peer's profile and asks for room credentials. It joins the
 * channel when that room request returns. The side whose unique id equals the channel name also
 * starts a countdown that cancels the call if nobody answers. When the remote user joins, the
 * engine handler stops the ringtone, switches the layout and starts a one-second timer that drives
 * the on-screen duration and the per-minute charge reports. Buttons, LiveEventBus events, engine
 * callbacks and charge failures all lead to endCall, either directly or after a hangup report.
 * endCall cancels the timers, releases the player and the engine, and then finishes.
 */
package com.chat.myml.ui.activity

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.call.CallBean
import com.chat.myml.call.GiftSvgaBean
import com.chat.myml.call.SelfCallStatus
import com.chat.myml.common.MyActivity
import com.chat.myml.easeutil.EaseMessageUtil
import com.chat.myml.easeutil.HxInitHelper
import com.chat.myml.feature.home.dynamic.entity.UserInfoEntity
import com.chat.myml.feature.home.me.RechargeActivity
import com.chat.myml.feature.home.me.entity.WalletEntity
import com.chat.myml.helper.OtherUtil
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.http.request.GiftRequest
import com.chat.myml.http.request.JoinRoomRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.other.SvgaUtils
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.bean.CallStatusBean
import com.chat.myml.ui.bean.ChatGiftListBean
import com.chat.myml.ui.bean.JoinRoomBean
import com.chat.myml.ui.bean.SendGiftBean
import com.chat.myml.ui.dialog.ChatGiftDialog
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus

import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

import java.util.Timer
import java.util.TimerTask

class VideoCallActivity : MyActivity(), SensorEventListener {
    /**
     * Read from the "callBean" extra in initView and dereferenced with !! throughout, so every
     * handler assumes it was set before any callback runs.
     */
    var callBean: CallBean? = null
    /**
     * Seconds since the remote user joined. startTimer resets and increments it, callStatus sends
     * it as the total time, and the hangup message formats it.
     */
    var countTime: Int = 0
    private val CAPTURE_WIDTH = 1280
    private val CAPTURE_HEIGHT = 720
    private val CAPTURE_FRAME_RATE = 30
    /**
     * Drives the in-call duration; created by startTimer and cancelled by endCall and onDestroy.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    var mRtcEngine: RtcEngine? = null
    /**
     * Tracks whether the microphone volume was set to 0 by muteAudio; starts unmuted.
     */
    private var isMute = false
    /**
     * Countdown for an unanswered outgoing call. The task runs at once and then every second, so
     * 20 goes 19, 18, … and reaches 0 on the 20th run, about 19 seconds after startCallTime.
     */
    private var callTime = 20
    /**
     * Countdown task and timer for an unanswered call; cancelled in onUserJoined once the peer
     * answers, so the timeout never fires after pickup.
     */
    private var callTimerTask: TimerTask? = null
    private var callTimer: Timer? = null

    /**
     * Sent with every charge report. It stays "0" until a successful non-hangup report stores the
     * voice_id returned by the server.
     */
    var voice_id: String = "0"

    /**
     * Created at the end of initView; the gift observer and sendImGift dereference it with !!.
     */
    private var svgaUtils: SvgaUtils? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_voice_or_video_call
    }

    /**
     * Rebuilt on every gift tap in showGiftDialog.
     */
    private var mChatGiftDialog: ChatGiftDialog? = null
    /**
     * Filled asynchronously by getGiftList, so a dialog opened before the reply arrives gets the
     * same list object before it is populated.
     */
    private var mGiftList: ArrayList<ChatGiftListBean.DataBean>? = null
    /**
     * Non-null only while the ringtone is playing; playMusic creates it and stopPlay releases it
     * and sets it back to null.
     */
    private var mPlayer: MediaPlayer? = null

    /**
     * The engine must be created here before setLocalVideo and getRoomInfo run, because both need
     * mRtcEngine and setLocalVideo ends the call when it is null. callType 2 is the video case.
     * SELF_CALL_STATUS becomes 2 for the duration of the screen, and endCall resets it to 1.
     */
    override fun initView() {
        // Requires the "callBean" extra that start() puts in the bundle; without extras the !!
        // throws before anything else runs.
        callBean = intent.extras!!.getSerializable("callBean") as CallBean
        Log.e("获取房间信息", Gson().toJson(callBean))
        if (callBean != null) {
            getUserInfo()
            playMusic()
            initializeAndJoinChannel()
            if (callBean!!.callType == 2) {
                //视频
                SpConfigUtils.getGuildId()
                setLocalVideo()
            }
            getRoomInfo()

            SelfCallStatus.SELF_CALL_STATUS = 2
            // The caller is the side whose own unique id equals the channel name; only that side
            // runs the unanswered-call countdown.
            if (callBean!!.channelName == SpConfigUtils.getUniqueId()) {
                //自己创建的频道，开始呼叫计时
                startCallTime()
            }
        }
        setOnClickListener(
            R.id.video_call_auto_hangup_iv,
            R.id.voice_invite_hangup_ll,
            R.id.call_switch_ll,
            R.id.voice_invite_audio_ll,
            R.id.call_gift_iv
        )

        // The list is allocated before getGiftList so the reply can append into it.
        mGiftList = ArrayList()
        getGiftList()
        // An "rtm_timeout" event ends the call, whatever the payload; this observer and the ones
        // in initData are bound to this activity's lifecycle.
        LiveEventBus.get("rtm_timeout", String::class.java).observe(this) { s ->
            toast("通话超时")
            endCall()
        }
        // The animator must exist before any gift event or successful gift send, since both use
        // svgaUtils!!.
        svgaUtils = SvgaUtils(this, findViewById(R.id.video_call_svga))
        svgaUtils!!.initAnimator()
    }

    /**
     * The engine calls these methods off the main thread, so each handler that touches views or
     * timers posts its work with runOnUiThread.
     */
    private val mRtcEventHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {
        override fun onFirstRemoteVideoDecoded(
            uid: Int,
            width: Int,
            height: Int,
            elapsed: Int
        ) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
            // The remote view is attached only after the first remote frame is decoded, so a voice
            // call that never decodes video gets no remote view.
            runOnUiThread { setupRemoteVideo(uid) }
        }

        override fun onNetworkTypeChanged(type: Int) {
            super.onNetworkTypeChanged(type)
            // Type 0 shows a toast and ends the call. Every other type is ignored.
            runOnUiThread {
                if (type == 0) {
                    toast("网络错误：$type")
                    endCall()
                }
            }
        }

        // Marks the answer: the unanswered-call countdown is cancelled, the layout switches to the
        // in-call state, the ringtone is released, and the billing timer starts from zero.
        override fun onUserJoined(uid: Int, elapsed: Int) {
            runOnUiThread {
                if (callTimer != null) {
                    callTimer!!.cancel()
                }
                setGone()
                stopPlay()
                startTimer()
            }
        }

        // Engine errors are only logged; they do not end the call.
        override fun onError(err: Int) {
            Log.e("VideoCall", err.toString())
        }

        // When the peer leaves, a user with gender 0 reports a hangup with the media type, and
        // that report ends the call once it succeeds with code 1. Every other user ends the call
        // directly.
        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            runOnUiThread {
                Log.e("syq", "onUserOffline")
                toast("通话已挂断")
                if (SpConfigUtils.getGender() == 0) {
                    if (callBean!!.callType == 2) {
                        callStatus("video", "hangup")
                    } else {
                        callStatus("voice", "hangup")
                    }
                } else {
                    endCall()
                }
            }
        }
    }

    /**
     * On timeout, the peer (inviteHxName) gets the cmd message with action 5 and a missed-call
     * text that depends on callType, then the call ends.
     */
    private fun startCallTime() {
        val timeoutBean = CallBean()
        timeoutBean.action = 5 //呼叫超时20秒
        //没人接听 自己挂断
        callTimerTask = object : TimerTask() {
            override fun run() {
                // Decremented on the timer's thread and read inside runOnUiThread, so the check
                // sees the value as it was when the UI task runs.
                callTime -= 1
                runOnUiThread {
                    if (callTime <= 0) {
                        EaseMessageUtil.sendCmdMessage(
                            Gson().toJson(timeoutBean),
                            callBean!!.inviteHxName,
                            null
                        )
                        if (callBean!!.callType == 2) {
                            EaseMessageUtil.sendHxTextMsg("我邀请你视频通话，但你好像漏接了", callBean!!.inviteHxName)
                        } else {
                            EaseMessageUtil.sendHxTextMsg("我邀请你语音通话，但你好像漏接了", callBean!!.inviteHxName)
                        }
                        toast("呼叫超时")
                        if (callTimer != null) {
                            callTimer!!.cancel()
                        }
                        endCall()
                    }
                }
            }
        }
        // The task is scheduled with no delay and a period of 1000 ms.
        callTimer = Timer()
        callTimer?.schedule(callTimerTask, 0, 1000)
    }

    /**
     * 上报通话计费节点
     *hangup deduction
     */
    fun callStatus(callType: String, action: String) {
        EasyHttp.post(this)
            .api(
                MeResquest.CallChargeApi()
                    .setFromUserId(OtherUtil.getUserId(callBean!!.hxName))
                    .setToUserId(OtherUtil.getUserId(callBean!!.inviteHxName))
                    .setRocessNode(action)
                    .setTotalTime(countTime.toString())
                    .setType(callType)
                    .setVoiceId(voice_id)
            )
            .request(object : OnHttpListener<HttpData<CallStatusBean?>> {
                override fun onSucceed(result: HttpData<CallStatusBean?>) {
                    if (result.code == 1) {
                        if (action == "hangup") {
                            //挂断 发送消息
                            if (callBean!!.channelName == SpConfigUtils.getUniqueId()) {
                                if (callBean!!.callType == 2) {
                                    EaseMessageUtil.sendHxTextMsg(
                                        "视频通话时长:" + OtherUtil.generateTime(
                                            countTime
                                        ), callBean!!.inviteHxName
                                    )
                                } else {
                                    EaseMessageUtil.sendHxTextMsg(
                                        "语音通话时长:" + OtherUtil.generateTime(
                                            countTime
                                        ), callBean!!.inviteHxName
                                    )
                                }
                            } else {
                                if (callBean!!.callType == 2) {
                                    EaseMessageUtil.sendHxTextMsg(
                                        "视频通话时长:" + OtherUtil.generateTime(
                                            countTime
                                        ), callBean!!.hxName
                                    )
                                } else {
                                    EaseMessageUtil.sendHxTextMsg(
                                        "语音通话时长:" + OtherUtil.generateTime(
                                            countTime
                                        ), callBean!!.hxName
                                    )
                                }
                            }
                            endCall()
                        } else {
                            // The stored id is sent with the following deduction and hangup
                            // reports, which ties them to the same call record.
                            voice_id = result.data!!.voice_id
                        }
                    }
                }

                // On failure, a deduction not refused for the balance is followed by a hangup
                // report and a failed hangup ends the call. If the message mentions balance
                // ("余额"), the other side is also sent action 8 and one hangup is reported. Otherwise the call ends, so endCall
                // can run more than once on this path.
                override fun onFail(e: java.lang.Exception) {
                    if (action == "deduction" && e.message?.contains("余额") != true) {
                        callStatus(callType, "hangup")
                    }
                    if (action == "hangup") {
                        endCall()
                    }
                    if (e.message?.contains("余额") == true) {
                        toast("余额不足，请充值")
                        val bean = CallBean()
                        bean.action = 8
                        if (callBean!!.channelName == SpConfigUtils.getUniqueId() + "") {
                            EaseMessageUtil.sendCmdMessage(Gson().toJson(bean), callBean!!.inviteHxName, null)
                        } else {
                            EaseMessageUtil.sendCmdMessage(Gson().toJson(bean), callBean!!.hxName, null)
                        }
                        callStatus(callType, "hangup")
                    } else {
                        toast(e.message)
                        endCall()
                    }
                }
            })
    }

    /**
     * 开始计时
     */
    private fun startTimer() {
        // Restarts the duration at zero each time a remote user joins. Charges are reported when
        // countTime % 60 == 1: the first run happens immediately with countTime 1, so one
        // deduction goes out at once, then at 61, 121 and so on. Only users with gender 0 report.
        countTime = 0
        timerTask = object : TimerTask() {
            override fun run() {
                countTime += 1
                runOnUiThread {
                    // The view is looked up again on every tick rather than cached.
                    var answerTime = findViewById<TextView>(R.id.video_call_time)
                    answerTime.text = OtherUtil.generateTime(countTime)
                    if (countTime % 60 == 1) {
                        //每分钟上报一次扣费
                        if (SpConfigUtils.getGender() == 0) {
                            if (callBean!!.callType == 2) callStatus(
                                "video",
                                "deduction"
                            ) else callStatus("voice", "deduction")
                        }
                    }
                }
            }
        }
        timer = Timer()
        timer!!.schedule(timerTask, 0, 1000)
    }

    /**
     * Switches from the ringing layout to the in-call layout. Video (callType 2) hides the local
     * user panel, and voice (callType 1) leaves the camera-switch button invisible but keeping its
     * space. Both show the gift button, the controls and the timer.
     */
    private fun setGone() {
        if (callBean!!.callType == 2) {
            findViewById<LinearLayout>(R.id.local_user_ll).visibility = View.GONE
        }
        if (callBean!!.callType == 1) {
            findViewById<LinearLayout>(R.id.call_switch_ll).visibility = View.INVISIBLE
        }
        findViewById<LinearLayout>(R.id.video_cancel_ll).visibility = View.GONE
        findViewById<TextView>(R.id.call_username).text = "正在语音通话中..."
        findViewById<ImageView>(R.id.call_gift_iv).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.video_calling_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.video_call_time).visibility = View.VISIBLE
    }

    /**
     * Any earlier remote view is removed first, so a second decode leaves only the newest view in
     * remote_fl. The uid is stored as the view's tag.
     */
    private fun setupRemoteVideo(uid: Int) {
        if (mRtcEngine == null) return
        val container = RtcEngine.CreateRendererView(this)
        container.setZOrderMediaOverlay(true)
        if (findViewById<FrameLayout>(R.id.remote_fl).childCount > 0) {
            findViewById<FrameLayout>(R.id.remote_fl).removeAllViews()
        }
        findViewById<FrameLayout>(R.id.remote_fl).addView(container)
        mRtcEngine!!.setupRemoteVideo(
            VideoCanvas(
                container,
                2,
                uid
            )
        )
        mRtcEngine!!.setRemoteRenderMode(
            uid,
            2,
            1
        )
        container.tag = uid
    }

    /**
     * Subscribes, for this activity's lifecycle, to the hangup, refusal, busy, status-query and
     * gift-animation events sent elsewhere in the app.
     */
    override fun initData() {
        LiveEventBus.get("rtm_hangup", String::class.java).observe(
            this
        ) { s: String? -> onRtmHangupChanged(this, s!!) }

        LiveEventBus.get("refuse_invite", String::class.java).observe(this) { s ->
            toast("对方已拒绝")
            endCall()
        }

        LiveEventBus.get("rtm_busy", String::class.java).observe(this) { s ->
            toast("对方忙碌中")
            endCall()
        }

        // Each status query is answered with an empty post on "self_call_status_result"; the
        // incoming payload is ignored.
        LiveEventBus.get("self_call_status", String::class.java).observe(this) { s ->
            onSelfCallStatusChanged(
                s
            )
        }
        //收到礼物动画
        LiveEventBus.get("send_msg_svga", GiftSvgaBean::class.java).observe(this) { event ->
            if (event != null) {
                if (SpConfigUtils.getUniqueId() == callBean!!.channelName) {
                    if (event.easeMob == callBean!!.inviteHxName) {
                        if (event.svgaUrl.endsWith("svga")) {
                            svgaUtils!!.startAnimator(event.svgaUrl)
                        } else {
                            Glide.with(this).load(event.svgaUrl)
                                .into(findViewById(R.id.iv_gift_anim))
                            findViewById<TextView>(R.id.tv_gift_name).text =
                                "收到" + event.giftName + " x" + event.giftNum
                            OtherUtil.startCenter(findViewById<TextView>(R.id.tv_gift_name))
                            OtherUtil.startCenter(findViewById<ImageView>(R.id.iv_gift_anim))
                        }
                    }
                } else {
                    if (event.easeMob == callBean!!.hxName) {
                        if (event.svgaUrl.endsWith("svga")) {
                            svgaUtils!!.startAnimator(event.svgaUrl)
                        } else {
                            Glide.with(this).load(event.svgaUrl)
                                .into(findViewById(R.id.iv_gift_anim))
                            findViewById<TextView>(R.id.tv_gift_name).text =
                                "收到" + event.giftName + " x" + event.giftNum
                            OtherUtil.startCenter(findViewById<TextView>(R.id.tv_gift_name))
                            OtherUtil.startCenter(findViewById<ImageView>(R.id.iv_gift_anim))
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the toast and ends the call whatever the string says.
     */
    private fun onRtmHangupChanged(activity: VideoCallActivity?, s: String) {
        activity!!.toast("已挂断")
        activity.endCall()
    }

    private fun onSelfCallStatusChanged(s: String) {
        LiveEventBus.get<Any>("self_call_status_result").post("")
    }

    private fun initFUModule() {
    }

    //region 生命周期
    override fun onResume() {
        super.onResume()
    }

    /**
     * The ringtone is released when the screen stops; playMusic runs only from initView, so it
     * does not come back on resume.
     */
    override fun onStop() {
        super.onStop()
        stopPlay()
    }
    //endregion

    /**
     * 结束通话
     */
    fun endCall() {
        SelfCallStatus.SELF_CALL_STATUS = 1
        stopPlay()
        if (timer != null) {
            timer!!.cancel()
        }
        if (callTimer != null) {
            callTimer!!.cancel()
        }
        if (mRtcEngine != null) {
            mRtcEngine!!.leaveChannel()
            RtcEngine.destroy()
            mRtcEngine = null
        }
        finish()
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Cancelling before an answer sends action 3 to inviteHxName together with a cancel
            // text that matches the call type, then ends locally without a charge report.
            R.id.video_call_auto_hangup_iv -> {
                //取消呼叫
                val bean = CallBean()
                bean.action = 3
                EaseMessageUtil.sendCmdMessage(Gson().toJson(bean), callBean!!.inviteHxName, null)
                if (callBean!!.callType == 2) {
                    EaseMessageUtil.sendHxTextMsg("我取消了视频通话", callBean!!.inviteHxName)
                } else {
                    EaseMessageUtil.sendHxTextMsg("我取消了语音通话", callBean!!.inviteHxName)
                }
                endCall()
            }
            // The same gender split as onUserOffline: gender 0 goes through a hangup report, and
            // everyone else ends immediately.
            R.id.voice_invite_hangup_ll -> {
                if (SpConfigUtils.getGender() == 0) {
                    if (callBean!!.callType == 2) {
                        callStatus("video", "hangup")
                    } else {
                        callStatus("voice", "hangup")
                    }
                } else {
                    endCall()
                }
            }
            R.id.voice_invite_audio_ll -> muteAudio()
            R.id.call_switch_ll -> switchCamare()
            R.id.call_gift_iv -> //发礼物
                showGiftDialog()
        }
    }

    /**
     * Repeats the cleanup for the case where the activity is destroyed without endCall. The engine
     * part runs only if endCall has not already nulled mRtcEngine, and here it also stops the
     * local preview.
     */
    override fun onDestroy() {
        timer?.cancel()
        callTimer?.cancel()
        if (mRtcEngine != null) {
            mRtcEngine!!.leaveChannel()
            mRtcEngine!!.stopPreview()
            RtcEngine.destroy()
            mRtcEngine = null
        }
        super.onDestroy()
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    override fun onSensorChanged(event: SensorEvent) {}
    /**
     * Attaches a new SurfaceView to local_fl, replacing any earlier one, and binds the local video
     * to it. If startPreview throws, the exception is printed and the call continues.
     */
    private fun setLocalVideoView() {
        if (mRtcEngine == null) {
            endCall()
            return
        }
        val localFrame = SurfaceView(this)
        localFrame.setZOrderMediaOverlay(true)
        if (findViewById<FrameLayout>(R.id.local_fl).childCount > 0) {
            findViewById<FrameLayout>(R.id.local_fl).removeAllViews()
        }
        findViewById<FrameLayout>(R.id.local_fl).addView(localFrame)
        mRtcEngine!!.setupLocalVideo(
            VideoCanvas(
                localFrame,
                2,
                0
            )
        )
        try {
            mRtcEngine!!.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 开启本地音视频并预览
     */
    private fun setLocalVideo() {
        if (mRtcEngine == null) {
            endCall()
            return
        }
        if (mRtcEngine == null) {
            return
        }
        mRtcEngine!!.enableVideo()
        mRtcEngine!!.enableAudio()
        setLocalVideoView()
    }

    /**
     * Asks the server for channel credentials as a publisher. The reply's account is passed as the
     * token argument of joinChannel. The local uid is the unique id parsed as an Int, so the id
     * must be numeric. If the call has already ended, mRtcEngine is null and nothing joins.
     */
    private fun getRoomInfo() {
        EasyHttp.post(this)
            .api(
                JoinRoomRequest.RoomInfoApi()
                    .setChannelName(callBean!!.channelName)
                    .setUid(SpConfigUtils.getUniqueId())
                    .setRole("publisher")
            )
            .request(object : HttpCallback<HttpData<JoinRoomBean>?>(this) {
                override fun onSucceed(result: HttpData<JoinRoomBean>?) {
                    if (result != null && mRtcEngine != null) {
                        Log.e("获取房间信息", Gson().toJson(result))
                        mRtcEngine!!.setChannelProfile(1)
                        mRtcEngine!!.setClientRole(1)
                        mRtcEngine!!.joinChannel(
                            result.data.account, callBean!!.channelName,
                            "Extra Optional Data", SpConfigUtils.getUniqueId().toInt()
                        )
                    }
                }
            })
    }

    /**
     * Any failure to create the engine is rethrown as a RuntimeException, so initView does not
     * continue without an engine.
     */
    private fun initializeAndJoinChannel() {
        try {
            mRtcEngine = RtcEngine.create(this, getString(R.string.agora_appid), mRtcEventHandler)
        } catch (e: Exception) {
            throw RuntimeException("Check the error.")
        }
    }

    /**
     * The recipient is chosen by callUserType: 1 sends to inviteHxName, and anything else sends to
     * hxName. The dialog is dismissed after a send; the bag, shop and VIP callbacks do nothing.
     */
    private fun showGiftDialog() {
        mChatGiftDialog = ChatGiftDialog(getActivity(), R.style.home_vip_dialog, mGiftList)
        mChatGiftDialog!!.show()
        mChatGiftDialog!!.setOnSelectGiftListener(object : ChatGiftDialog.onSelectGiftListener {
            override fun selectBag() {}
            override fun selectShop() {}
            override fun vipGift() {}
            override fun sendGift(dataBean: ChatGiftListBean.DataBean, number: String, giftType: String) {
                Log.e("赠送礼物", Gson().toJson(dataBean))
                if (callBean!!.callUserType == 1) {
                    sendImGift(dataBean, number, callBean!!.inviteHxName)
                } else {
                    sendImGift(dataBean, number, callBean!!.hxName)
                }
                if (mChatGiftDialog != null && mChatGiftDialog!!.isShowing) {
                    mChatGiftDialog!!.dismiss()
                }
            }

            override fun recharge() {
                startActivity(RechargeActivity::class.java)
            }
        })
    }

    /**
     * 停止／恢复发送本地音频流
     */
    private fun muteAudio() {
        if (mRtcEngine == null) {
            return
        }
        if (isMute) {
            findViewById<ImageView>(R.id.video_call_audio_icon).setImageResource(R.mipmap.audio_mute_true)
            findViewById<TextView>(R.id.video_call_audio_tv).text = "静音"
            mRtcEngine!!.adjustRecordingSignalVolume(80)
            isMute = false
        } else {
            findViewById<ImageView>(R.id.video_call_audio_icon).setImageResource(R.mipmap.audio_mute)
            findViewById<TextView>(R.id.video_call_audio_tv).text = "恢复"
            mRtcEngine!!.adjustRecordingSignalVolume(0)
            isMute = true
        }
    }

    /**
     * 切换前置/后置摄像头
     */
    private fun switchCamare() {
        if (mRtcEngine == null) {
            return
        }
        mRtcEngine!!.switchCamera()
    }

    /**
     * 发送rtm通知
     */
    private fun sendRtm(action: Int) {
        val scoreBean = CallBean()
        scoreBean.callType = callBean!!.callType
        scoreBean.channelName = callBean!!.channelName
        scoreBean.hxName = callBean!!.hxName
        scoreBean.userName = callBean!!.userName
        scoreBean.userIcon = callBean!!.userIcon
        scoreBean.callUserType = 1
        scoreBean.action = action
        scoreBean.inviteHxName = callBean!!.inviteHxName
        val message = HxInitHelper.getInstance().getmRtmClint().createMessage(Gson().toJson(scoreBean))
        HxInitHelper.getInstance().getmRtmClint().sendMessageToPeer(
            OtherUtil.getUserId(
                if (callBean!!.channelName == SpConfigUtils.getUniqueId()) callBean!!.inviteHxName else callBean!!.hxName
            ), message, null,
            object : ResultCallback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    Log.e("ChatFragment", "onSuccess")
                    if (action == 3 || action == 4 || action == 8) {
                        endCall()
                    }
                }

                override fun onFailure(errorInfo: ErrorInfo) {
                    Log.e("ChatFragment", "onFailure" + Gson().toJson(errorInfo))
                    toast(errorInfo.errorDescription)
                    if (action == 3 || action == 4 || action == 8) {
                        endCall()
                    }
                }
            })
    }

    /**
     * 发送礼物-顺便发IM消息
     *
     * @param dataBean
     * @param number
     * @param recevied 接收方的环信ID
     */
    private fun sendImGift(dataBean: ChatGiftListBean.DataBean, number: String, recevied: String) {
        EasyHttp.post(this)
            .api(
                GiftRequest.GiftGiveApi()
                    .setGifeNum(number)
                    .setGiftId(dataBean.id.toString() + "")
                    .setReceiveUserid(OtherUtil.getUserId(recevied))
                    .setRoomKind("0")
            )
            .request(object : OnHttpListener<HttpData<SendGiftBean>> {
                override fun onSucceed(result: HttpData<SendGiftBean>) {
                    toast("赠送礼物成功")
                    EaseMessageUtil.sendGiftCustomMsg(dataBean, number, recevied, result.data!!.is_cp)
                    runOnUiThread {
                        if (dataBean.image.endsWith("svga")) {
                            svgaUtils!!.startAnimator(dataBean.image)
                        }
                    }
                    getUserWall()
                }

                override fun onFail(e: Exception) {
                    ToastUtils.showShort(e.message)
                }
            })
    }

    /**
     * Stores the refreshed money and score in SpConfigUtils after a gift; a failed request leaves
     * the old values.
     */
    private fun getUserWall() {
        //刷新余额
        EasyHttp.post(this)
            .api(MeResquest.UserPropertyApi())
            .request(object : OnHttpListener<HttpData<WalletEntity>> {
                override fun onSucceed(result: HttpData<WalletEntity>) {
                    SpConfigUtils.setUserDiamond(result.data.money)
                    SpConfigUtils.setUserInte(result.data.score)
                }

                override fun onFail(e: Exception) {
                }
            })
    }

    /**
     * Loads the peer named by inviteHxName: the avatar goes in twice, once circle-cropped in
     * call_user_iv and once center-cropped as the background. The waiting text names the peer
     * until setGone replaces it.
     */
    private fun getUserInfo() {
        EasyHttp.post(this)
            .api(
                DynamicRequest.GetUserInfoApi()
                    .setUserId(OtherUtil.getUserId(callBean!!.inviteHxName))
            )
            .request(object : HttpCallback<HttpData<UserInfoEntity>?>(this) {
                override fun onSucceed(result: HttpData<UserInfoEntity>?) {
                    if (result != null) {
                        runOnUiThread {
                            Glide.with(this@VideoCallActivity).load(result.data.avatar)
                                .circleCrop()
                                .error(R.drawable.ease_default_avatar)
                                .into(
                                    findViewById(
                                        R.id.call_user_iv
                                    )
                                )
                            Glide.with(this@VideoCallActivity).load(result.data.avatar)
                                .centerCrop()
                                .error(R.drawable.ease_default_avatar)
                                .into(
                                    findViewById(
                                        R.id.voice_invite_bg_iv
                                    )
                                )
                            val textView = findViewById<TextView>(R.id.call_username)
                            textView.text = "正在等待" + result.data.nickname + "接通..."
                        }
                    }
                }
            })
    }

    /**
     * Only the first page of up to 50 gifts is requested; the items are appended to mGiftList and
     * failures are ignored.
     */
    private fun getGiftList() {
        EasyHttp.post(this)
            .api(
                GiftRequest.GiftListApi()
                    .setListRows(50)
                    .setPage(1)
            )
            .request(object : OnHttpListener<HttpData<ChatGiftListBean>> {
                override fun onSucceed(result: HttpData<ChatGiftListBean>?) {
                    if (result != null && result.data != null && result.data!!.data != null) {
                        mGiftList!!.addAll(result.data!!.data)
                    }
                }

                override fun onFail(e: Exception) {}
            })
    }

    /**
     * Creates the player only when none exists, so a second call does nothing while the ringtone
     * plays. Creation or start errors are printed and leave the call silent.
     */
    private fun playMusic() {
        try {
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(applicationContext, R.raw.call_come)
                mPlayer!!.isLooping = true
                mPlayer!!.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Nulling the player makes repeated calls from onUserJoined, onStop and endCall do nothing
     * after the first.
     */
    private fun stopPlay() {
        if (mPlayer != null) {
            mPlayer!!.stop()
            mPlayer!!.release()
            mPlayer = null
        }
    }

    companion object {
        /**
         * Launches the screen with the bean under the same "callBean" key that initView reads.
         */
        fun start(callBean: CallBean) {
            val bundle = Bundle()
            bundle.putSerializable("callBean", callBean)
            ActivityUtils.startActivity(bundle, VideoCallActivity::class.java)
        }
    }
}
