/*
 * Shows a user's profile page, either the signed-in user's own or someone else's, with three
 * tabbed fragments and a bottom bar for chat, quick replies, gifts and calls. initData reads the
 * type and user id passed by start, builds the tabs and sends the first requests: follow status,
 * visit record, intimacy, gift list and both call fees. onResume reloads the user info each time
 * the page returns to view. Responses go to listener objects that are given this activity. The
 * voice clip in voiceFilePath plays through one reused MediaPlayer; isPlay records the toggle
 * state and is cleared again by stopPlay, onCompletion and onError.
 */
package com.chat.myml.feature.home.dynamic

import kotlin.jvm.internal.Ref
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ActivityUtils
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.easeutil.HxInitHelper
import com.chat.myml.feature.home.dynamic.entity.UserInfoEntity
import com.chat.myml.feature.home.me.FansActivity
import com.chat.myml.feature.home.me.PersonalDataActivity
import com.chat.myml.feature.home.me.attestation.RealNameActivity
import com.chat.myml.helper.OtherUtil
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.http.request.GiftRequest
import com.chat.myml.http.request.JoinRoomRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.http.request.UserOperationRequest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.ChatMessageActivity
import com.chat.myml.ui.activity.VipActivity
import com.chat.myml.ui.bean.ChatGiftListBean
import com.chat.myml.ui.bean.CpInfoBean
import com.chat.myml.ui.bean.ReplyListBean
import com.chat.myml.ui.dialog.ChatGiftDialog
import com.chat.myml.ui.dialog.ChatVoiceFeeDialog
import com.chat.myml.ui.dialog.PermissionTipsDialog
import com.chat.myml.ui.dialog.ReplyListDialog
import com.chat.myml.ui.dialog.SelectCallTypeDialog
import com.chat.myml.widget.XCollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.HttpMethod
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.ToastUtils

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

import java.io.File

/**
 * Implements the scrim, tab and MediaPlayer completion and error listener interfaces, so the
 * activity itself receives those callbacks.
 */
class PersonalCenterActivity : MyActivity(), XCollapsingToolbarLayout.OnScrimsListener, TabLayout.OnTabSelectedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * 页面适配器
     */
    lateinit var mPersonalCenterPagerAdapter: BaseFragmentAdapter<MyFragment<*>>

    /**
     * Holds the "type" extra. If the extra is missing, getString returns null and toString() turns
     * it into the text "null".
     */
    private var mTpye = ""
    /**
     * Id of the profile being shown. It is compared with SpConfigUtils.getUserId() to tell the own
     * profile from another user's, and it is passed to every fragment and to the user-specific
     * requests.
     */
    private var user_id = ""
    var mUserInfo: UserInfoEntity? = null
    var userName = ""
    var room_id = "" //房间ID
    private var bean: CpInfoBean? = null
    /**
     * Kept in a field so that getMyPacksack, getVipGift and getRoomGiftList can push lists into
     * the dialog while it is showing.
     */
    var chatGiftDialog: ChatGiftDialog? = null
    /**
     * Stays null until the gift list has loaded; the gift button checks it before it opens the
     * dialog.
     */
    var dataBean: ChatGiftListBean? = null
    var otherUserIcon = ""
    private var mPlay: MediaPlayer? = null
    var voiceUrl: String? = null
    var ease_userName = ""
    /**
     * Local file for the profile's voice clip. Null means there is no recording. Playback needs
     * the file to exist with a nonzero length; otherwise it is downloaded first.
     */
    var voiceFilePath: File? = null
    var voicePath: File? = null
    /**
     * Play/stop toggle. playVoice sets it to true; stopPlay, onCompletion and onError set it back
     * to false.
     */
    private var isPlay = false
    var uniqueId = ""
    var chatVoiceFeeDialog: ChatVoiceFeeDialog? = null
    var voicePrice = ""
    var videoPrice = ""

    /**
     * A message with what == 1 and a String URL in obj downloads that URL into voiceFilePath.
     * voiceFilePath must already be set when the message is handled, because of the !!.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                downLoadVoice(msg.obj as String, voiceFilePath!!)
            }
        }
    }

    companion object {
        /**
         * Stores the two arguments under the keys "type" and "user_id", which initData reads back
         * from the intent extras.
         */
        fun start(type: String, id: String) {
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("user_id", id)
            ActivityUtils.startActivity(bundle, PersonalCenterActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_center
    }

    override fun initView() {

        // The player is created here up front. playVoice creates a new one if onError has released
        // it and set it to null.
        mPlay = MediaPlayer()

        setOnClickListener(
            R.id.tv_personal_center_wealth,
            R.id.tv_personal_center_charm,
            R.id.tv_personal_center_vip,
            R.id.tv_personal_center_fans,
            R.id.tv_personal_center_follow,
            R.id.ib_personal_center_bottom_chat,
            R.id.ib_personal_center_bottom_chat_st,
            R.id.ib_personal_center_bottom_gift,
            R.id.ib_personal_center_bottom_voice,
            R.id.iv_personal_center_follow,
            R.id.iv_personal_center_edit,
            R.id.personal_center_voice_ll,
            R.id.personal_center_voice_tv,
            R.id.tv_personal_center_atteatation,
            R.id.iv_me_center_level
        )
        // The adapter is created here but filled in initData, so initView must run before initData
        // for the lateinit field to be set.
        mPersonalCenterPagerAdapter = BaseFragmentAdapter(this)
    }

    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            mTpye = bundle.getString("type").toString()
            user_id = bundle.getString("user_id").toString()
            if (user_id == "999") {
                finish()
            }
            // On your own profile the bottom action bar and the real-name button are hidden. On
            // another user's profile the edit button is hidden instead, and the follow status and
            // a visit record are requested.
            if (user_id == SpConfigUtils.getUserId()) {
                findViewById<LinearLayout>(R.id.ll_personal_center_bottom).visibility = View.GONE //隐藏主页底部
                findViewById<ShapeTextView>(R.id.tv_personal_center_atteatation).visibility =
                    View.GONE //实名认证
            } else {
                findViewById<AppCompatImageView>(R.id.iv_personal_center_edit).visibility =
                    View.GONE //隐藏编辑按钮
                setUserStatus()
                addGuests()//添加足迹
            }
        }
        // Intimacy and the gift list are requested in both cases.
        getOtherIntimacy()
        getGiftList()
        // Tab order is data, photos, dynamics; each fragment is given user_id.
        mPersonalCenterPagerAdapter.addFragment(PersonalDataFragment.newInstance(user_id), "资料")
        mPersonalCenterPagerAdapter.addFragment(PersonalPhotoFragment.newInstance(user_id), "相册")
        mPersonalCenterPagerAdapter.addFragment(
            PersonalDynamicFragment.newInstance(user_id),
            "动态"
        )
        findViewById<ViewPager>(R.id.vp_personal_center_pager).adapter = mPersonalCenterPagerAdapter
        findViewById<TabLayout>(R.id.tl_personal_center_tab).getTabAt(0)?.select();
        findViewById<TabLayout>(R.id.tl_personal_center_tab).setOnTabSelectedListener(this)
        // setupWithViewPager fills the TabLayout with tabs from the pager's adapter and keeps the
        // two in sync.
        findViewById<TabLayout>(R.id.tl_personal_center_tab).setupWithViewPager(
            findViewById(
                R.id.vp_personal_center_pager
            )
        )//绑定TabLayout
        // The type string is also handed to LoadMeFeeListener, so the two separate responses can
        // be told apart.
        loadMeFee("voice")
        loadMeFee("video")
    }

    override fun isStatusBarDarkFont(): Boolean {
        // Dark status-bar text is used exactly when the immersive status bar is enabled.
        return isStatusBarEnabled //使用沉浸式
    }

    /**
     * Once the collapsing toolbar shows its scrim, the title bar gets the black15 background; when
     * the scrim hides, the title bar turns transparent.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        if (shown) {
            titleBar?.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.black15
                )
            )
        } else {
            titleBar?.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.transparent
                )
            )
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * Clearing the custom view returns a deselected tab to the TabLayout's default look.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab != null) {
            tab.customView = null
        }
    }

    /**
     * The selected tab gets a bold black custom TextView. applyDimension with COMPLEX_UNIT_PX
     * returns 18 unchanged, so the text size ends up as 18sp.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val textView = TextView(getActivity())
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                18f,
                this.resources.displayMetrics
            )
        )
        textView.setTextColor(resources.getColor(R.color.black))
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        textView.text = tab!!.text
        tab.customView = textView
    }

    @SingleClick
    override fun onClick(view: View?) {
        // Each click is routed by view id. The leaderboard items only show a toast.
        when (view?.id) {
            R.id.tv_personal_center_wealth -> {
                toast("财富榜")
            }

            R.id.tv_personal_center_charm -> {
                toast("魅力榜")
            }

            R.id.iv_personal_center_edit -> { //编辑资料
                startActivity(PersonalDataActivity::class.java)
            }

            R.id.tv_personal_center_fans -> {
                startActivity(FansActivity::class.java)
            }

            R.id.ib_personal_center_bottom_chat -> {
                // Chat needs the other user's messaging account name. Without it, a toast is shown
                // and nothing opens.
                if (TextUtils.isEmpty(ease_userName)) {
                    toast("对方没有注册环信")
                    return
                }
                ChatMessageActivity.actionStart(this, ease_userName, 1)//到环信聊天界面
            }

            R.id.ib_personal_center_bottom_chat_st -> {
                loadReplyList()
            }

            R.id.ib_personal_center_bottom_gift -> {//送礼物
                // While dataBean is still null, the gift list is requested again and nothing opens.
                // Every gift's select flag is cleared so the dialog opens with nothing chosen.
                if (dataBean == null) {
                    getGiftList()
                    return
                }
                for (beans in dataBean!!.data) {
                    beans.select = 0
                }

                // A new dialog is created on every press and stored in chatGiftDialog, so later
                // gift-list fetches update this instance.
                chatGiftDialog = ChatGiftDialog(this, R.style.home_vip_dialog, dataBean!!.data)
                chatGiftDialog!!.show()
                chatGiftDialog!!.setOnSelectGiftListener(SelectGiftListener(this))
            }
            R.id.ib_personal_center_bottom_voice -> {
                // The dialog is kept in a Ref holder, and the same holder is given to the listener
                // so the listener can reach the dialog that was shown.
                val callTypeDialog = Ref.ObjectRef<SelectCallTypeDialog>()
                callTypeDialog.element = SelectCallTypeDialog(activity, R.style.home_vip_dialog)
                callTypeDialog.element.show()
                callTypeDialog.element.setSelectCallTypeListener(SelectCallTypeListener(this, callTypeDialog))
            }

            R.id.personal_center_voice_ll, R.id.personal_center_voice_tv -> {
                // With no file set, a toast is shown. An empty or missing file is deleted and
                // re-downloaded when voiceUrl is set. An existing file with content toggles
                // between playing and stopping according to isPlay.
                if (voiceFilePath == null) {
                    ToastUtils.show("您还没有录制语音")
                }else{
                    if (!voiceFilePath!!.exists() || voiceFilePath!!.length() == 0L) {
                        if (voiceFilePath!!.exists()) voiceFilePath!!.delete()

                        if (!TextUtils.isEmpty(voiceUrl)) {
                            downLoadVoice(voiceUrl!!, voiceFilePath!!)
                            ToastUtils.show("正在下载语音，请稍后...")
                        }
                    } else {
                        if (!isPlay) {
                            playVoice()
                        } else {
                            stopPlay()
                        }
                    }
                }

            }
            R.id.iv_me_center_level -> {//大V
                // The level icon opens the VIP page only on your own profile, once the user info
                // has loaded and vip_level is 0.
                if (user_id == SpConfigUtils.getUserId() && mUserInfo != null) {
                    if (mUserInfo!!.vip_level == 0) {
                        startActivity(VipActivity::class.java)
                    }
                }
            }
            R.id.tv_personal_center_atteatation -> { //实名认证
                // The real-name page opens only on your own profile while verifystatus is 0, with
                // "-1" and the user's mobile number as arguments.
                if (user_id == SpConfigUtils.getUserId() && mUserInfo != null) {
                    if (mUserInfo!!.verifystatus == 0) {
                        RealNameActivity.start("-1", mUserInfo!!.mobile)
                    }
                }
            }

            R.id.iv_personal_center_follow -> { //关注
                setFollowData()
            }
        }
    }

    /**
     * 音频播放器播放音频
     */
    private fun playVoice() {
        // voiceFilePath must be non-null here; the click handler checks for null before it calls
        // this method.
        val voiceFile = voiceFilePath!!
        // A missing or empty file is fetched. If both storage permissions are already granted it
        // downloads straight away; otherwise the request is made and the download starts in
        // onGranted through PlayVoiceDownloadListener.
        if (!voiceFile.exists() || voiceFile.length() == 0L) {
            if (voiceFile.exists()) voiceFile.delete()

            val context = this
            if (XXPermissions.isGranted(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) &&
                XXPermissions.isGranted(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                downLoadVoice(voiceUrl!!, voiceFilePath!!)
            }else{
                // The tips dialog is shown next to the system permission request to explain why
                // storage is needed.
                val permissionTips = PermissionTipsDialog(context, R.style.home_vip_dialog)
                permissionTips.show()
                permissionTips.setTitleTips("存储权限说明")
                permissionTips.setInfo("存储：允许幸伊访问存储权限来保存缓存的录音文件")
                XXPermissions.with(context).permission(Permission.READ_EXTERNAL_STORAGE)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            EasyHttp.download(this@PersonalCenterActivity)
                                .method(HttpMethod.GET)
                                .file(voiceFilePath)
                                .url(voiceUrl)
                                .listener(PlayVoiceDownloadListener())
                                .start()
                        }

                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            toast("你拒绝了权限")
                        }
                    })
            }
        }
        // Any playback in progress is stopped and the player is reset, so setDataSource is called
        // on an idle player. If reset throws, the player is replaced with a fresh one.
        if (mPlay == null) mPlay = MediaPlayer()
        try {
            if (mPlay!!.isPlaying) {
                mPlay!!.stop()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        try {
            mPlay!!.reset()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            mPlay = MediaPlayer()
        }
        mPlay!!.setOnCompletionListener(this)
        mPlay!!.setOnErrorListener(this)
        mPlay!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mPlay!!.setDataSource(voiceFile.absolutePath)
        // Preparation is asynchronous; playback starts in the prepared callback, not on this line.
        mPlay!!.prepareAsync()
        mPlay!!.setOnPreparedListener { mediaPlayer -> mPlay!!.start() }
        // The toggle state and the label change at once, before preparation finishes.
        isPlay = true
        findViewById<TextView>(R.id.personal_center_voice_tv).text = "播放中..."
    }

    /**
     * This pauses rather than stops the player. The next playVoice resets it anyway, so playback
     * always restarts from the beginning.
     */
    private fun stopPlay() {
        try {
            if (mPlay != null && mPlay!!.isPlaying){
                mPlay!!.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isPlay = false
        findViewById<TextView>(R.id.personal_center_voice_tv).text = "播放"
    }

    /**
     * The player is stopped, released and set to null before super.onDestroy().
     */
    override fun onDestroy() {
        try {
            if (mPlay != null) {
                if (mPlay!!.isPlaying) {
                    mPlay!!.stop()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        if (mPlay != null) {
            mPlay!!.release()
        }
        mPlay = null
        super.onDestroy()
    }

    //获取我设置的音频视频费用
    private fun loadMeFee(type: String) {
        // Fees are looked up for the signed-in user's id, not for the profile being shown.
        EasyHttp.post(this).api(MeResquest.UserFeeApi().setType(type).setUserId(SpConfigUtils.getUserId()))
            .request(LoadMeFeeListener(type, this))
    }

    //发送环信消息，和服务器同步
    fun sendEMMessage(content: String) {
        // The receiver id is derived from ease_userName through OtherUtil.getUserId, and the
        // sender is the signed-in user.
        EasyHttp.post(this).api(MeResquest.ChatImMsgApi().setFromUserId(SpConfigUtils.getUserId()).setToUserId(OtherUtil.getUserId(ease_userName)).setContent(content))
            .request(SendMessageCallback(this))
    }

    private fun loadReplyList() {
        // Only the first page of up to 100 replies is requested.
        EasyHttp.post(this).api(MeResquest.ReplyListApi().setListRows("100").setPage("1"))
            .request(object : OnHttpListener<HttpData<ReplyListBean>> {
                override fun onSucceed(result: HttpData<ReplyListBean>?) {
                    val data = if (result != null && result.data != null) result.data!!.data else null
                    val isEmpty = data == null || data.isEmpty()
                    // An empty or missing list is replaced by one placeholder item with the text
                    // "暂无数据". The dialog always opens, and isEmpty is passed to the item listener
                    // together with the activity.
                    val beans = if (isEmpty) {
                        val list = ArrayList<ReplyListBean.DataDTO>()
                        val dataDTO = ReplyListBean.DataDTO()
                        dataDTO.cont = "暂无数据"
                        list.add(dataDTO)
                        list
                    } else {
                        data!!
                    }

                    val replyDialog = ReplyListDialog(this@PersonalCenterActivity, R.style.home_vip_dialog)
                    replyDialog.show()
                    replyDialog.setData(beans)

                    replyDialog.setOnReplyItemListener(ReplyItemListener(isEmpty, this@PersonalCenterActivity))
                }

                override fun onFail(e: Exception) {
                    ToastUtils.show(e.message)
                }
            })
    }

    fun getSavePath(): String {
        // On SDK 30 or higher the app-specific external files directory is used; below that, the
        // root of external storage. Both paths end in "/syml_audio/".
        return if (Build.VERSION.SDK_INT > 29){//Android 10 以上适配
            context.getExternalFilesDir(null)!!.absolutePath + "/syml_audio/"
        } else {//Android 10 及以下适配
            Environment.getExternalStorageDirectory().path + "/syml_audio/"
        }
    }

    fun callStatus(callType: String) {
        // Reports the "launch" step of a call from the signed-in user to user_id, with a total
        // time of "0", a voice id of "0" and the given call type.
        EasyHttp.post(this)
            .api(
                MeResquest.CallChargeApi().setFromUserId(SpConfigUtils.getUserId())
                    .setToUserId(user_id).setRocessNode("launch")
                    .setTotalTime("0").setType(callType).setVoiceId("0")
            )
            .request(CallStatusListener(callType, this))
    }

    /**
     * RTM登陆
     */
    fun loginRtm(callType: String) {
        // Logs in with the stored RTM token and the signed-in user's id. On success the call
        // launch is reported through callStatus.
        HxInitHelper.getInstance().getmRtmClint().login(
            SpConfigUtils.getRtmToken(),
            SpConfigUtils.getUserId(),
            object : ResultCallback<Void> {
                override fun onSuccess(aVoid: Void?) {
                    Log.e("HomeActivity", "RTM登陆成功")
                    callStatus(callType)
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    Log.e(
                        "HomeActivity", "RTM登陆失败" +
                                errorInfo!!.errorDescription + errorInfo.errorCode
                    )
                    // Only error codes 5, 6, 7 and 9 lead to a new token request with a retry; any
                    // other failure is only logged.
                    if (errorInfo.errorCode == 5 || errorInfo.errorCode == 6 || errorInfo.errorCode == 7 || errorInfo.errorCode == 9) {
                        //重新获取token，登陆RTM
                        getRtmToken(errorInfo.errorCode, callType)
                    }
                }
            })
    }

    private fun getRtmToken(errorCode: Int, callType: String) {
        // The error code and the call type are handed to RtmTokenListener together with the
        // activity.
        EasyHttp.post(this)
            .api(JoinRoomRequest.RTMTokenApi())
            .request(RtmTokenListener(errorCode, this, callType))
    }

    fun sendImGift(dataBean: ChatGiftListBean.DataBean, number: String, gift_kind: String) {
        // The gift id is turned into a string with "" + id. The receiver is always user_id, and
        // gift_kind is sent as the room kind.
        EasyHttp.post(this).api(
            GiftRequest.GiftGiveApi().setGifeNum(number).setGiftId("" + dataBean.id)
                .setReceiveUserid(user_id).setRoomKind(gift_kind)
        ).request(SendImGiftCallback(this, dataBean, number))
    }

    fun getUserProperty() {
        EasyHttp.post(this).api(MeResquest.UserPropertyApi()).request(UserPropertyListener(this))
    }

    fun getMyPacksack() {//获取背包礼物列表
        EasyHttp.post(this).api(MeResquest.MyPacksackApi().setListRows("50").setPage("1").setType("gift"))
            .request(object : OnHttpListener<HttpData<ChatGiftListBean>> {
                override fun onSucceed(data: HttpData<ChatGiftListBean>?) {
                    // Each of the three gift fetchers updates the dialog only if it is still
                    // showing. They tag their lists 2 (packsack), 3 (vip-only filter "4") and 1
                    // (vip-only filter "0").
                    if (data != null && chatGiftDialog != null && chatGiftDialog!!.isShowing) {
                        chatGiftDialog!!.setGiftList(data.data.data, 2)
                    }
                }

                override fun onFail(e: Exception) {
                    ToastUtils.show(e.message)
                }
            })
    }

    fun getVipGift() {//获取会员专属礼物类别 图片
        EasyHttp.post(this)
            .api(GiftRequest.GiftListApi().setListRows(50).setPage(1).setVipOnly("4"))
            .request(object : OnHttpListener<HttpData<ChatGiftListBean>> {
                override fun onSucceed(data: HttpData<ChatGiftListBean>?) {
                    if (data != null && chatGiftDialog != null && chatGiftDialog!!.isShowing) {
                        chatGiftDialog!!.setGiftList(data.data.data, 3)
                    }
                }

                override fun onFail(e: Exception) {
                    ToastUtils.show(e.message)
                }
            })
    }

    fun getRoomGiftList() {//获取房间可赠送礼物类别和礼物图片
        EasyHttp.post(this).api(GiftRequest.GiftListApi().setListRows(50)
            .setPage(1).setVipOnly("0"))
            .request(object : OnHttpListener<HttpData<ChatGiftListBean>> {
                override fun onSucceed(it: HttpData<ChatGiftListBean>?) {
                    if (it != null && chatGiftDialog != null && chatGiftDialog!!.isShowing) {
                        chatGiftDialog!!.setGiftList(it.data.data, 1)
                    }
                }

                override fun onFail(e: Exception) {
                    ToastUtils.show(e.message)
                }
            })
    }

    private fun getGiftList() {//礼物列表
        // The first 50 gifts, with no vip-only filter. GiftListListener receives the response and
        // the activity.
        EasyHttp.post(this).api(GiftRequest.GiftListApi().setListRows(50).setPage(1)).request(GiftListListener(this))
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        EasyHttp.post(this).api(DynamicRequest.GetUserInfoApi().setUserId(user_id)).request(UserInfoListener(this))
    }

    override fun onResume() {
        super.onResume()
        // The user info is requested on every resume, so coming back from another screen such as
        // the edit page reloads it.
        getUserInfo()
    }

    /**
     * 获取用户关注状态
     */
    private fun setUserStatus() {
        EasyHttp.post(this)
            .api(UserOperationRequest.UserFollowStatusApi().setId(user_id))
            .request(UserStatusListener(this))
    }

    /**
     * 关注/取消关注
     */
    private fun setFollowData() {
        EasyHttp.post(this)
            .api(UserOperationRequest.UserFollowApi().setId(user_id))
            .request(FollowDataListener(this))
    }

    /**
     * 获取与他人亲密度
     */
    private fun getOtherIntimacy() {
        // A successful response stores the CpInfoBean in bean. Failures are ignored.
        EasyHttp.post(this).api(MeResquest.CpInfoApi().setBeUserId(user_id))
            .request(object : OnHttpListener<HttpData<CpInfoBean>> {
                override fun onSucceed(it: HttpData<CpInfoBean>?) {
                    if (it != null) {
                        bean = it.data
                        runOnUiThread {

                        }
                    }
                }

                override fun onFail(e: Exception) {
                }
            })
    }

    /**
     * 添加访客
     */
    private fun addGuests() {
        EasyHttp.post(this).api(MeResquest.AddGuestsApi().setID(user_id))
            .request(AddGuestsListener(this))
    }

    /**
     * Resets the toggle and the label so the next click plays the clip again.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        ToastUtils.show("播放完毕")
        isPlay = false
        if (mp != null) {
            findViewById<TextView>(R.id.personal_center_voice_tv).text = "播放"
        }
    }

    /**
     * The player is released and set to null, so playVoice builds a new one next time. Returning
     * true marks the error as handled, so MediaPlayer does not go on to call onCompletion.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        findViewById<TextView>(R.id.personal_center_voice_tv).text = "播放"
        ToastUtils.show("播放出错")
        try {
            if (mPlay != null) {
                mPlay!!.release()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        mPlay = null
        isPlay = false
        return true
    }

    //下载并转存录音文件
    fun downLoadVoice(url: String, file: File) {
        // Downloads the URL with a GET request into the given file; the result goes to
        // DownLoadVoiceListener.
        EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(file)
                .url(url)
                .listener(DownLoadVoiceListener())
                .start()
    }

}
