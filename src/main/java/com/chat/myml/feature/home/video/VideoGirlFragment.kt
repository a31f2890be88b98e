/*
 * Shows a two-column grid of users fetched from one list request and starts video calls to them.
 * Tapping a card opens that user's profile screen. Tapping its call button runs callStatus: a
 * launch request to the server, then a serialized CallBean sent as a command message to the
 * callee. The call screen opens only once that send succeeds. A failure whose message contains the
 * text checked in callStatus opens a recharge dialog instead of a toast. loginRtm and getRtmToken
 * form a retry pair: a login that fails with one of four listed codes fetches and stores a fresh
 * token and logs in again, and a successful login goes on to callStatus.
 */
package com.chat.myml.feature.home.video

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.myml.R
import com.chat.myml.call.CallBean
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.easeutil.EaseCmdCallback
import com.chat.myml.easeutil.EaseMessageUtil
import com.chat.myml.easeutil.HxInitHelper
import com.chat.myml.feature.home.index.entity.MakeFriendBean
import com.chat.myml.feature.home.video.activity.VideoGirlTipsActivity
import com.chat.myml.feature.home.video.adapter.VideoGirlAdapter
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.JoinRoomRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.PersonVideoActivity
import com.chat.myml.ui.activity.VideoCallActivity
import com.chat.myml.ui.bean.CallStatusBean
import com.chat.myml.ui.dialog.RechargeTipsDialog
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class VideoGirlFragment : MyFragment<MyActivity>() {
    private var PageNum = 1
    /**
     * An empty list handed to the adapter at creation. getFriendList later replaces the adapter's
     * data through setNewData rather than filling this list.
     */
    private var mList: ArrayList<MakeFriendBean.DataBean>? = null
    private var mVideoGirlAdapter: VideoGirlAdapter? = null

    private var mType = ""

    private var gender = ""
    private var min_age = ""
    private var max_age = ""

    companion object {
        fun newInstance(): VideoGirlFragment {
            return VideoGirlFragment()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_girl
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.video_girl_rv)
            .setLayoutManager(GridLayoutManager(requireActivity(), 2))
        mList = ArrayList<MakeFriendBean.DataBean>()
        mVideoGirlAdapter =
            VideoGirlAdapter(
                mList
            )
        requireView().findViewById<RecyclerView>(R.id.video_girl_rv).adapter = mVideoGirlAdapter
        mVideoGirlAdapter!!.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(
                requireActivity(),
                PersonVideoActivity::class.java
            )
            // The id is read from the adapter's current data at the clicked position, so it
            // follows whatever list setNewData last installed.
            intent.putExtra("user_id", (mVideoGirlAdapter!!.data[i] as MakeFriendBean.DataBean).id.toString())
            startActivity(intent)
        }
        //单击事件
        mVideoGirlAdapter!!.setOnItemChildClickListener { adapter, view, i ->
            if (view.id == R.id.video_girl_call_tv) {
                val easeUserId = (adapter.data[i] as MakeFriendBean.DataBean).id.toString()
                val easeUserName = (adapter.data[i] as MakeFriendBean.DataBean).easemob_username
                callStatus("video", easeUserId, easeUserName)
            }
        }
        setOnClickListener(
            *intArrayOf(
                R.id.video_girl_sq_iv
            )
        )
    }

    override fun onClick(v: View) {
        if (v.id == R.id.video_girl_sq_iv) {
            startActivity(VideoGirlTipsActivity::class.java)
        }
    }

    override fun initData() {
        getFriendList()
    }


    private fun getFriendList() {
        EasyHttp.post(this)
            .api(MeResquest.UserVideoApi())
            .request(object : OnHttpListener<HttpData<MakeFriendBean?>> {
                override fun onSucceed(result: HttpData<MakeFriendBean?>?) {
                    // The adapter is only replaced when the response holds at least one user. A
                    // null or empty result leaves the grid as it was, and a failed request is
                    // ignored.
                    if (result != null && result.data != null && result.data!!.data != null && result.data!!.data.size > 0) {
                        mVideoGirlAdapter!!.setNewData(result.data!!.data)
                    }
                }

                override fun onFail(e: Exception) {

                }
            })
    }

    private fun callStatus(callType: String, user_id: String, ease_userName: String) {
        // The request is fixed to the launch step with zero total time and voice id "0", from the
        // stored user id to the tapped user.
        EasyHttp.post(this)
            .api(
                MeResquest.CallChargeApi().setFromUserId(SpConfigUtils.getUserId())
                    .setToUserId(user_id)
                    .setRocessNode("launch")
                    .setTotalTime("0")
                    .setType(callType)
                    .setVoiceId("0")
            )
            .request(object : OnHttpListener<HttpData<CallStatusBean?>> {
                // The response body is not read. Any successful reply goes straight on to build
                // and send the call invitation.
                override fun onSucceed(result: HttpData<CallStatusBean?>) {
                    val bean = CallBean()
                    // Maps the call type string to a number: "video" gives 2, and any other value
                    // gives 1.
                    bean.callType = if (callType == "video") 2 else 1
                    // The caller's own unique id is used as the channel name, and inviteHxName
                    // carries the callee's easemob username.
                    bean.channelName = SpConfigUtils.getUniqueId()
                    bean.hxName = SpConfigUtils.getEaseUserName()
                    bean.userName = SpConfigUtils.getNickName()
                    bean.userIcon = SpConfigUtils.getAvatar()
                    bean.callUserType = 1
                    bean.action = 0
                    bean.inviteHxName = ease_userName
                    // VideoCallActivity opens only from sendSuccess. If the command send fails,
                    // the error code and text are logged and no call screen appears.
                    EaseMessageUtil.sendCmdMessage(Gson().toJson(bean),
                        ease_userName,
                        object : EaseCmdCallback {
                            override fun sendSuccess() {
                                VideoCallActivity.start(bean)
                            }

                            override fun fail(code: Int, error: String) {
                                Log.e("拨打错误", code.toString() + error)
                            }
                        })
                }

                override fun onFail(e: Exception) {
                    // A null exception message becomes an empty string, so the contains check
                    // below is simply false.
                    val message = e.message.orEmpty()
                    if (message.contains("余额")) {
                        val rechargeTipsDialog =
                            RechargeTipsDialog(requireActivity(), R.style.home_vip_dialog)
                        rechargeTipsDialog.show()
                        rechargeTipsDialog.setTipsType(1)
                        // Returning here skips the toast, so the user sees the recharge dialog
                        // alone.
                        return
                    }
                    toast(e.message)
                }

            })
    }


    fun loginRtm(callType: String, user_id: String, ease_userName: String) {
        HxInitHelper.getInstance()
            .getmRtmClint().login(SpConfigUtils.getRtmToken(),
                SpConfigUtils.getUserId(),
                object : ResultCallback<Void> {
                    override fun onSuccess(result: Void?) {
                        Log.e("HomeActivity", "RTM登陆成功")
                        callStatus(callType, user_id, ease_userName)
                    }

                    override fun onFailure(errorInfo: ErrorInfo) {
                        Log.e(
                            "HomeActivity",
                            "RTM登陆失败" + errorInfo.errorDescription + errorInfo.errorCode
                        )
                        // Only error codes 5, 6, 7 and 9 trigger a token refresh. Any other
                        // failure is just logged and the call is not placed.
                        if (errorInfo.errorCode == 5 || errorInfo.errorCode == 6 || errorInfo.errorCode == 7 || errorInfo.errorCode == 9) {
                            getRtmToken(errorInfo.errorCode, callType, user_id, ease_userName)
                        }
                    }
                })
    }

    private fun getRtmToken(errorCode: Int, callType: String, user_id: String, ease_userName: String) {
        EasyHttp
            .post(this)
            .api(JoinRoomRequest.RTMTokenApi())
            .request(object : HttpCallback<HttpData<String>>(this@VideoGirlFragment) {
                override fun onSucceed(result: HttpData<String>) {
                    // The new token is stored before logging in again, so loginRtm reads it from
                    // SpConfigUtils.getRtmToken().
                    SpConfigUtils.setRtmToken(result.data)
                    when (errorCode) {
                        // Every caller passes one of these same four codes, so each successful
                        // token fetch leads to another login attempt with the original call
                        // arguments.
                        5, 6, 7, 9 -> {
                            loginRtm(callType, user_id, ease_userName)
                        }
                    }
                }
            })
    }


}
