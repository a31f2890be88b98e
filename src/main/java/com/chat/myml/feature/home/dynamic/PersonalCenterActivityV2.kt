/*
 * Shows a user's profile page with a sliding album background that advances every three seconds, a
 * header card, and three tabs of fragments for the user's data, photos and posts. On another
 * user's page a bottom bar adds follow, chat, quick replies, gifts and calls, and a voice intro
 * can be played. start() packs the type and user id into the extras, and initData reads them back,
 * decides between the own view and another user's view, sends the one-off requests and builds the
 * tabs. onResume reloads user info and restarts the carousel each time the page returns, and
 * onPause stops the carousel. The album list, the toolbar's collapse state and updateTitleBarStyle
 * together set the title bar colour, and most server replies go to listener classes that are given
 * this activity.
 */
package com.chat.myml.feature.home.dynamic

import kotlin.jvm.internal.Ref
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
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
import com.chat.myml.helper.StatusBarUtil
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.http.request.GiftRequest
import com.chat.myml.http.request.JoinRoomRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.http.request.UserOperationRequest
import com.chat.myml.other.ConstantUtils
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
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

import java.io.File

/**
 * 个人中心页面 V2
 */
class PersonalCenterActivityV2 : MyActivity(), XCollapsingToolbarLayout.OnScrimsListener, TabLayout.OnTabSelectedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Both ids come from the extras, and the + "" turns a missing extra into the text "null"
     * rather than an empty string, so later comparisons and requests see "null".
     */
    private var mTpye = ""
    /**
     * Id of the profile on screen. It is compared with SpConfigUtils.getUserId() to tell the own
     * page from another user's, and is sent with the follow, visitor, intimacy, user info, gift
     * and call requests.
     */
    private var user_id = ""
    var userName = ""
    var room_id = ""//主播房间id
    var otherUserIcon = "" // 对方头像
    /**
     * When empty, the chat button refuses to open a conversation; sendEMMessage derives the
     * receiver id from it.
     */
    var ease_userName = ""
    var mUserInfo: UserInfoEntity? = null


    // 相册背景轮播
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Moves the album pager forward one page and wraps at the end: with 3 images and current item
     * 2, next is (2 + 1) % 3 = 0. It reads the pager's current item rather than
     * mCurrentAlbumIndex, so a manual swipe is honoured.
     */
    private val mAlbumRunnable = object : Runnable {
        override fun run() {
            val list = mAlbumList
            if (!list.isNullOrEmpty() && list.size > 1) {
                // 切换到下一张相册图片
                val next = (findViewById<ViewPager>(R.id.vp_personal_center_album_bg).currentItem + 1) % list.size
                findViewById<ViewPager>(R.id.vp_personal_center_album_bg).setCurrentItem(next, true)
            }
            // 持续轮播：无论 total==1 还是 total>1，都继续下一次调度
            mHandler.postDelayed(this, 3000)
        }
    }
    /**
     * Intimacy info from getOtherIntimacy; it stays null until that request succeeds.
     */
    private var bean: CpInfoBean? = null

    companion object {
        /**
         * Stores the type and user id under the keys initData reads back, then starts this
         * activity.
         */
        fun start(type: String, id: String) {
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("user_id", id)
            ActivityUtils.startActivity(bundle, PersonalCenterActivityV2::class.java)
        }
    }

    // 语音相关
    var voiceUrl: String? = null
    var voiceFilePath: File? = null
    var voicePath: File? = null
    var voicePrice = ""
    var videoPrice = ""
    /**
     * Player for the voice intro. initView creates it, playVoice recreates it when needed, and
     * onError and onDestroy release it and set it to null.
     */
    private var mPlay: MediaPlayer? = null
    /**
     * Toggle state for the voice tap: true from the moment playVoice starts preparing until a
     * stop, completion or error.
     */
    private var isPlay: Boolean = false

    /**
     * Gift list used to build the gift dialog; the gift tap requests it again while it is still
     * null.
     */
    var dataBean: ChatGiftListBean? = null
    /**
     * Dialog from the latest gift tap; the pack, VIP and room gift requests refresh its list only
     * while it is showing.
     */
    var chatGiftDialog: ChatGiftDialog? = null
    var chatVoiceFeeDialog: ChatVoiceFeeDialog? = null
    
    /**
     * Created in initView and filled in initData, so initView must run first or the lateinit
     * access throws.
     */
    lateinit var mPersonalCenterPagerAdapter: BaseFragmentAdapter<MyFragment<*>>
    var uniqueId = ""
    

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_center_v2
    }

    override fun initView() {
        mPlay = MediaPlayer()
        setOnClickListener(R.id.tv_personal_center_wealth, R.id.tv_personal_center_charm, R.id.tv_personal_center_report,
            R.id.tv_personal_center_follow_count, R.id.tv_personal_center_edit,
            R.id.ib_personal_center_bottom_chat, R.id.ib_personal_center_bottom_chat_st, R.id.ib_personal_center_bottom_gift, R.id.ib_personal_center_bottom_voice, R.id.btn_personal_center_follow,
            R.id.iv_personal_center_female, R.id.iv_personal_center_male,
            R.id.ll_personal_center_chat_voice, R.id.ll_personal_center_chat_voice_st, R.id.tv_personal_center_auth,
            R.id.iv_personal_center_vip
        )
        mPersonalCenterPagerAdapter = BaseFragmentAdapter(this)
        // Collapse and expand events of the toolbar now arrive in onScrimsStateChange.
        findViewById<XCollapsingToolbarLayout>(R.id.ctl_personal_center_bar).setOnScrimsListener(this)
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    override fun isStatusBarDarkFont(): Boolean {
        return true
    }

    override fun initData() {
        // Without extras this block is skipped and user_id stays empty, but the requests and tabs
        // below are still built.
        intent.extras?.let{
            mTpye = it.getString("type") + ""
            user_id = it.getString("user_id") + ""
            if (user_id == "999") {
                finish()
            }
            // Own page: the bottom bar is hidden and the edit icon shown. Another user's page: the
            // reverse, plus a follow-status check and an AddGuestsApi request for that user.
            if (user_id == SpConfigUtils.getUserId()) {
                // 自己
                findViewById<LinearLayout>(R.id.ll_personal_center_bottom).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.iv_personal_center_edit).visibility = View.VISIBLE
            } else { // 对方
                findViewById<AppCompatImageView>(R.id.iv_personal_center_edit).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_personal_center_bottom).visibility = View.VISIBLE
                setUserStatus()
                addGuests()
            }
        }

        getOtherIntimacy()
        getGiftList()
        
        // Tab order sets the titles that setupWithViewPager binds to the pager: index 0 data, 1
        // photos, 2 posts.
        mPersonalCenterPagerAdapter.addFragment(PersonalDataFragmentV2.newInstance(user_id), "资料")
        mPersonalCenterPagerAdapter.addFragment(PersonalPhotoFragment.newInstance(user_id), "相册")
        mPersonalCenterPagerAdapter.addFragment(PersonalDynamicFragment.newInstance(user_id), "动态")
        findViewById<ViewPager>(R.id.vp_personal_center_pager).adapter = mPersonalCenterPagerAdapter
        findViewById<TabLayout>(R.id.tl_personal_center_tab).getTabAt(0)?.select()
        findViewById<TabLayout>(R.id.tl_personal_center_tab).setOnTabSelectedListener(this)
        findViewById<TabLayout>(R.id.tl_personal_center_tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp_personal_center_pager))
        // Both fees are requested for the signed-in user's id, not user_id.
        loadMeFee("voice")
        loadMeFee("video")
    }

    fun getSavePath(): String {
        val savePath: String
        // Above Android 10 (API 29) the app's own external files directory is used; at or below
        // it, the shared storage root. Both paths end in "/syml_audio/", and the !! throws if the
        // app directory is unavailable.
        savePath = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val sdRoot = context.getExternalFilesDir(null)!!
            sdRoot.absolutePath + "/syml_audio/"
        } else {
            Environment.getExternalStorageDirectory().path + "/syml_audio/"
        }
        return savePath
    }

    @SingleClick
    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                // The wealth and charm entries only show a toast.
                R.id.tv_personal_center_wealth -> {
                    toast("财富榜")
                }

                R.id.tv_personal_center_charm -> {
                    toast("魅力榜")
                }

                // The follow count opens the fans list whichever page this is.
                R.id.tv_personal_center_follow_count -> {
                    startActivity(FansActivity::class.java)
                }

                R.id.btn_personal_center_follow -> {
                    setFollowData()
                }

                R.id.tv_personal_center_auth -> {
                    // 认证
                    if (user_id == SpConfigUtils.getUserId()) {
                        val localUserData = mUserInfo
                        if (localUserData?.verifystatus == 0) {
                            RealNameActivity.start("-1", localUserData.mobile)
                        } else {
                            return
                        }
                    }
                }

                R.id.iv_personal_center_vip -> {
                    // Opens the VIP screen only on the own page when vip_level is 0; null user
                    // info never matches 0.
                    if (user_id == SpConfigUtils.getUserId()) {
                        val localUserData = mUserInfo
                        if (localUserData?.vip_level == 0) {
                            startActivity(VipActivity::class.java)
                        }
                    }
                }

                R.id.ib_personal_center_bottom_chat -> {

                    if (TextUtils.isEmpty(ease_userName)) {
                        toast("对方没有注册环信")
                        return
                    }
                    ChatMessageActivity.actionStart(this@PersonalCenterActivityV2, ease_userName, 1)
                }

                R.id.ib_personal_center_bottom_chat_st -> {
                    // Quick replies are fetched anew on each tap, before their dialog opens.
                    loadReplyList()
                }

                // A gender icon opens the personal data editor only on the own page.
                R.id.iv_personal_center_female, R.id.iv_personal_center_male -> {
                    if (user_id == SpConfigUtils.getUserId()) {
                        startActivity(PersonalDataActivity::class.java)
                    }
                }

                 R.id.ll_personal_center_chat_voice, R.id.ll_personal_center_chat_voice_st-> {
                    // The voice tap has three outcomes. With no file path it toasts and stops. If
                    // the file is missing or zero bytes, it deletes the empty file, starts a
                    // download when a URL is known and stops, so the user taps again once the file
                    // arrives. Otherwise it toggles playback with isPlay.
                    if (voiceFilePath == null) {
                        ToastUtils.show("用户未录制语音")
                        return
                    }
                    if(!voiceFilePath!!.exists() || voiceFilePath!!.length() == 0L){
                        if(voiceFilePath!!.exists()){
                            voiceFilePath!!.delete()
                        }
                        if(!TextUtils.isEmpty(voiceUrl)){
                            downLoadVoice(voiceUrl!!,voiceFilePath!!)
                            ToastUtils.show("正在下载语音，请稍后...")
                        }
                        return
                    }

                    if (!isPlay) {
                        playVoice()
                    } else {
                        stopPlay()
                    }
                }

                R.id.ib_personal_center_bottom_gift -> { // 发送礼物
                    // dataBean must have been filled by the gift list request before this tap; if
                    // it is still null, the list is requested again and nothing opens. Every gift's
                    // select is reset to 0, so the dialog opens with nothing chosen.
                    if (dataBean == null) {
                        getGiftList()
                        return
                    }
                    if (dataBean!!.data.isNotEmpty()) {
                        for (giftListBean in dataBean!!.data) {
                            giftListBean.select = 0
                        }
                    }
                    // Each tap builds a new dialog and stores it in chatGiftDialog, which the
                    // later gift list requests check with isShowing.
                    chatGiftDialog = ChatGiftDialog(this@PersonalCenterActivityV2, R.style.home_vip_dialog, dataBean!!.data)
                    chatGiftDialog!!.show()
                    chatGiftDialog!!.setOnSelectGiftListener(GiftSelectListener(this@PersonalCenterActivityV2))
                }

                R.id.ib_personal_center_bottom_voice -> {
                    // The dialog sits in a Ref.ObjectRef so CallTypeSelectListener can reach it
                    // through element after it is shown.
                    val dialog = Ref.ObjectRef<SelectCallTypeDialog>()
                    dialog.element = SelectCallTypeDialog(this@PersonalCenterActivityV2, R.style.home_vip_dialog)
                    dialog.element.show()
                    dialog.element.setSelectCallTypeListener(CallTypeSelectListener(this@PersonalCenterActivityV2, dialog))


                }

            }
        }
    }

    /**
     * Album image URLs behind the header; null or empty hides the album area. Read by
     * updateAlbumBackground, the carousel runnable, startAlbumAutoSwitch and onScrimsStateChange.
     */
    var mAlbumList: List<String>? = null
    /**
     * Set on each page change; the carousel itself reads the pager's current item instead.
     */
    var mCurrentAlbumIndex = 0
    /**
     * Lays out the header for the current mAlbumList. With no album, the card sits below the
     * status bar plus 56 dp and 8 dp, the carousel stops and the title bar turns purple. With
     * albums, the card's top margin becomes 220 dp under the pager, the pager gets a new adapter,
     * the carousel starts and the title bar turns transparent. The casts require the card's parent
     * to be a RelativeLayout, or they throw ClassCastException.
     */
    fun updateAlbumBackground() {
        val albumContainer = findViewById<View>(R.id.fl_personal_center_album_container)
        val headerCard = findViewById<View>(R.id.ll_personal_center_header_card)
        
        val albums = mAlbumList
        if (albums.isNullOrEmpty()) {
            albumContainer?.visibility = View.GONE
            stopAlbumAutoSwitch()
            
            // 无相册：卡片紧接在状态栏下方，间距可控
            val p = headerCard.layoutParams as android.widget.RelativeLayout.LayoutParams
            p.topMargin = StatusBarUtil.getStatusBarHeight(this) + ConstantUtils.dp2px(this, 56f) + ConstantUtils.dp2px(this, 8f)
            headerCard.layoutParams = p
            
            // 更新ToolBar样式为白色
            updateTitleBarStyle(true)
            // 无相册时恢复紫色背景
            titleBar?.setBackgroundColor(Color.parseColor("#835FFF"))
        } else {
            albumContainer?.visibility = View.VISIBLE
        val p = headerCard.layoutParams as android.widget.RelativeLayout.LayoutParams
            p.topMargin = ConstantUtils.dp2px(this, 220f)
            headerCard.layoutParams = p
            findViewById<ViewPager>(R.id.vp_personal_center_album_bg).adapter = AlbumPagerAdapter(this, albums)
            findViewById<ViewPager>(R.id.vp_personal_center_album_bg).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
                // Every page change, by swipe or by the runnable, restarts the 3000 ms countdown,
                // so the next automatic step comes a full interval after the last change.
                override fun onPageSelected(position: Int) {
                    mCurrentAlbumIndex = position
                    // 手动滑动后重启自动切换，确保计时重新开始
                    mHandler.removeCallbacks(mAlbumRunnable)
                    mHandler.postDelayed(mAlbumRunnable, 3000)
                }
            })
            // 开启自动轮播
            startAlbumAutoSwitch()
            
            // 更新ToolBar样式为白色
            updateTitleBarStyle(true)
            // 相册覆盖：透明
            titleBar?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onResume() {
        super.onResume()
        // User info is fetched again each time the page comes to the front, and the reply goes to
        // UserInfoHttpCallback.
        getUserInfo()
        // 页面回到前台时重启相册自动轮播
        startAlbumAutoSwitch()
    }

    override fun onPause() {
        super.onPause()
        // 页面进入后台时停止轮播
        stopAlbumAutoSwitch()
    }

    /**
     * Asks whether user_id is already followed and sets the follow button from the reply's msg
     * text. The followed text disables the button with the grey background, and the not-followed
     * text enables it. Any other text enables it but leaves its label unchanged. A null result or
     * a failure leaves the button untouched.
     */
    fun setUserStatus() {
        EasyHttp.post(this)
            .api(UserOperationRequest.UserFollowStatusApi().setId(user_id))
            .request(
                object : OnHttpListener<HttpData<Any>> {
                    override fun onSucceed(result: HttpData<Any>?) {
                        if (result != null) {
                            val followBtn = findViewById<Button>(R.id.btn_personal_center_follow)
                            when (result.msg) {
                                "已经被关注" -> {
                                    followBtn.text = "已关注"
                                    followBtn.isEnabled = false
                                    // 设置不可点击状态的背景样式
                                    followBtn.background = resources.getDrawable(R.drawable.personal_center_follow_btn_disabled_bg, null)
                                }
                                "未关注" -> {
                                    followBtn.text = "关注"
                                    followBtn.isEnabled = true
                                    // 设置可点击状态的背景样式
                                    followBtn.background = resources.getDrawable(R.drawable.personal_center_follow_btn_bg, null)
                                }
                                else -> {
                                    // 其他状态时也设置可点击状态
                                    followBtn.isEnabled = true
                                    followBtn.background = resources.getDrawable(R.drawable.personal_center_follow_btn_bg, null)
                                }
                            }
                        }
                    }

                    override fun onFail(e: Exception) {

                    }
                }
            )
    }

    /**
     * Sends the follow toggle for user_id and toasts the server's msg. The button changes only for
     * the follow-success or cancel-success texts; any other reply shows only the toast. A failure
     * toasts the exception message.
     */
    private fun setFollowData() {
        EasyHttp.post(this)
            .api(
                UserOperationRequest.UserFollowApi().setId(user_id))
            .request(
                object : OnHttpListener<HttpData<Any>> {
                    override fun onSucceed(result: HttpData<Any>?) {
                        if (result != null) {
                            toast(result.msg)
                            val followBtn = findViewById<Button>(R.id.btn_personal_center_follow)
                            if (result.msg == "关注成功" || result.msg == "关注成功") {
                                followBtn.text = "已关注"
                                followBtn.isEnabled = false
                                // 设置不可点击状态的背景样式
                                followBtn.background = resources.getDrawable(R.drawable.personal_center_follow_btn_disabled_bg, null)
                            } else if (result.msg == "取消成功") {
                                followBtn.text = "关注"
                                followBtn.isEnabled = true
                                // 设置可点击状态的背景样式
                                followBtn.background = resources.getDrawable(R.drawable.personal_center_follow_btn_bg, null)
                            }

                        }
                    }

                    override fun onFail(e: Exception) {
                        ToastUtils.show(e.message)
                    }
                }
            )
    }

    /**
     * Fetches intimacy info for user_id and keeps it in bean; a failure leaves bean unchanged.
     */
    private fun getOtherIntimacy() {
        EasyHttp.post(this)
            .api(
                MeResquest.CpInfoApi()
                    .setBeUserId(user_id)
            )
            .request(object : OnHttpListener<HttpData<CpInfoBean>> {
                override fun onSucceed(result: HttpData<CpInfoBean>?) {
                    if (result != null) {
                        bean = result.data

                        runOnUiThread {

                        }
                    }
                }

                override fun onFail(e: Exception?) {

                }

            })
    }

    /**
     * shown is true once the toolbar has collapsed, and then the bar is purple whatever the album
     * state. When expanded, it is transparent over an album and purple without one, matching what
     * updateAlbumBackground set. Every branch passes true, so the title text and icons stay white.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        // 根据相册显示状态与折叠状态控制标题栏背景与样式
        val hasAlbum = !(mAlbumList.isNullOrEmpty())
        if (shown) {
            // 折叠完成：紫色背景
            updateTitleBarStyle(true)
            titleBar?.setBackgroundColor(Color.parseColor("#835FFF"))
        } else {
            // 展开状态：有相册则透明覆盖，否则紫色
            if (hasAlbum) {
                updateTitleBarStyle(true)
                titleBar?.setBackgroundColor(Color.TRANSPARENT)
            } else {
                updateTitleBarStyle(true)
                titleBar?.setBackgroundColor(Color.parseColor("#835FFF"))
            }
        }
    }
    
    /**
     * 更新TitleBar样式
     * @param isDarkTheme true: 白色字体和图标，false: 黑色字体和图标
     */
    private fun updateTitleBarStyle(isDarkTheme: Boolean) {
        // Both colours follow the flag: true gives white, false gives black.
        val iconColor = if (isDarkTheme) android.graphics.Color.WHITE else android.graphics.Color.BLACK
        val titleColor = if (isDarkTheme) android.graphics.Color.WHITE else android.graphics.Color.BLACK
        // 更新标题字体颜色
        try {
            findViewById<com.hjq.bar.TitleBar>(R.id.title_bar).setTitleColor(titleColor)
        } catch (e: Exception) {
            // 如果当前版本没有setTitleColor方法，尝试获取TitleView并设置颜色
            findViewById<com.hjq.bar.TitleBar>(R.id.title_bar).titleView?.setTextColor(titleColor)
        }
        
        // 更新左侧返回箭头颜色
        val leftIcon = findViewById<com.hjq.bar.TitleBar>(R.id.title_bar).leftIcon
        if (leftIcon != null) {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // users of the same resource; the tinted copy is then set back on the bar.
            val drawable: android.graphics.drawable.Drawable = leftIcon.mutate()
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, iconColor)
            findViewById<com.hjq.bar.TitleBar>(R.id.title_bar).setLeftIcon(drawable)
        }
        
        // 设置编辑按钮图标颜色
        try {
            if (isDarkTheme) {
                findViewById<AppCompatImageView>(R.id.iv_personal_center_edit).setColorFilter(android.graphics.Color.WHITE)
            } else {
                findViewById<AppCompatImageView>(R.id.iv_personal_center_edit).setColorFilter(android.graphics.Color.BLACK)
            }
        } catch (e: Exception) {
            // 设置编辑按钮颜色出错时忽略，不影响其他功能
        }
    }

    /**
     * The selected tab gets a custom bold, black, centred TextView. applyDimension with
     * COMPLEX_UNIT_PX returns 18 unchanged, so the text size is 18 sp.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        val textView = TextView(this)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18F, this@PersonalCenterActivityV2.resources.displayMetrics))
        textView.setTextColor(this@PersonalCenterActivityV2.resources.getColor(R.color.black))
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        textView.gravity = Gravity.CENTER
        textView.text = tab.text
        tab.customView = textView
    }

    /**
     * Clearing the custom view returns the tab to its default look, so only the selected tab is
     * bold.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab != null) {
            tab.customView = null
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * Posts an AddGuestsApi request for user_id, only on another user's page; its reply and
     * failure are ignored.
     */
    private fun addGuests() {
        EasyHttp.post(this)
            .api(
                MeResquest.AddGuestsApi()
                    .setID(user_id)
            )
            .request(
                object : OnHttpListener<HttpData<Any>> {
                    override fun onSucceed(t: HttpData<Any>?) {
                        if (t != null) {

                        }
                    }

                    override fun onFail(e: Exception?) {

                    }

                }
            )
    }


    /**
     * Loads up to 100 quick replies from page 1 and opens the reply dialog on success. A null or
     * empty list is replaced with one placeholder row whose text is "暂无数据", and isEmpty is handed
     * to the item listener with this activity. A failure opens nothing.
     */
    private fun loadReplyList() {
        EasyHttp.post(this)
            .api(MeResquest.ReplyListApi().setListRows("100").setPage("1"))
            .request(object : OnHttpListener<HttpData<ReplyListBean>> {
                override fun onSucceed(result: HttpData<ReplyListBean>?) {
                    var data =result?.data?.data
                    val isEmpty = data.isNullOrEmpty()
                    if(isEmpty){
                        val list = java.util.ArrayList<ReplyListBean.DataDTO>()
                        val element = ReplyListBean.DataDTO()
                        element.cont = "暂无数据"
                        list.add(element)
                        data = list
                    }
                    val dialog = ReplyListDialog(this@PersonalCenterActivityV2, R.style.home_vip_dialog)
                    dialog.show()
                    dialog.setData(data)
                    dialog.setOnReplyItemListener(ReplyItemClickListener(isEmpty, this@PersonalCenterActivityV2))
                }

                override fun onFail(e: Exception) {

                }
            })
    }

    /**
     * 发送环信消息
     */
    fun sendEMMessage(content: String) {
        EasyHttp.post(this).api(MeResquest.ChatImMsgApi()
            .setFromUserId(SpConfigUtils.getUserId())
            .setToUserId(OtherUtil.getUserId(ease_userName))
            .setContent(content))
            .request(EmMessageHttpCallback(this))
    }


    /**
     * Registers a call launch from the signed-in user to user_id, with process node "launch",
     * total time and voice id both "0", and the chosen call type. CallStatusCallback receives the
     * type along with the reply.
     */
    fun callStatus(callType: String) {
        EasyHttp.post(this)
            .api(
                MeResquest.CallChargeApi()
                    .setFromUserId(SpConfigUtils.getUserId())
                    .setToUserId(this.user_id)
                    .setRocessNode("launch")
                    .setTotalTime("0")
                    .setType(callType)
                    .setVoiceId("0")
            )
            .request(CallStatusCallback(callType, this))
    }

    /**
     * Logs in with the stored token and user id, and only on success calls callStatus. On failure,
     * codes 5, 6, 7 and 9 fetch a new token and pass the call type along; any other code is only
     * logged.
     */
    fun loginRtm(callType: String) {
        HxInitHelper.getInstance().getmRtmClint().login(SpConfigUtils.getRtmToken(), SpConfigUtils.getUserId(),
            object : ResultCallback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    Log.e("HomeActivity", "RTM登陆成功")
                    callStatus(callType)
                }

                override fun onFailure(errorInfo: ErrorInfo) {
                    Log.e("HomeActivity", "RTM登陆失败" + errorInfo.errorDescription + errorInfo.errorCode)
                    // 特定错误码时重新获取 RTM token
                    if (errorInfo.errorCode == 5 ||
                        errorInfo.errorCode == 6 ||
                        errorInfo.errorCode == 7 ||
                        errorInfo.errorCode == 9
                    ) {
                        getRtmToken(errorInfo.errorCode, callType)
                    }
                }
            })
    }

    /**
     * The failing error code and the call type reach RtmTokenCallback together with this activity.
     */
    private fun getRtmToken(errorCode: Int, callType: String) {
        EasyHttp.post(this)
            .api(JoinRoomRequest.RTMTokenApi())
            .request(RtmTokenCallback(errorCode, this, callType))
    }

    /**
     * type is "voice" or "video" from initData, and MeFeeListener receives the same string.
     */
    private fun loadMeFee(type: String) {
        EasyHttp.post(this)
            .api(
                MeResquest.UserFeeApi()
                    .setType(type)
                    .setUserId(SpConfigUtils.getUserId())
            )
            .request(MeFeeListener(type, this))
    }

    /**
     * 送礼物
     */
    fun sendImGift(dataBean: ChatGiftListBean.DataBean, number: String, gift_kind: String) {
        // Sends number copies of the chosen gift to user_id, with gift_kind as the room kind;
        // GiftSendHttpCallback receives the gift and the count.
        EasyHttp.post(this)
            .api(
                GiftRequest.GiftGiveApi().setGifeNum(number)
                    .setGiftId(dataBean?.id.toString())
                    .setReceiveUserid(user_id)
                    .setRoomKind(gift_kind)
            )
            .request(GiftSendHttpCallback(this, dataBean, number))
    }

    /**
     * UserPropertyCallback handles the reply to the signed-in user's property request.
     */
    fun getUserProperty() {
        EasyHttp.post(this).api(MeResquest.UserPropertyApi())
            .request(UserPropertyCallback(this))
    }

    /**
     * 获取礼物包裹
     */
    fun getMyPacksack() {
        // Loads up to 50 pack items of type gift and pushes them into the gift dialog with code 2,
        // but only while that dialog is showing; a closed dialog drops the result.
        EasyHttp.post(this)
            .api(MeResquest.MyPacksackApi().setListRows("50").setPage("1").setType("gift"))
            .request(object : OnHttpListener<HttpData<ChatGiftListBean>> {
                override fun onSucceed(result: HttpData<ChatGiftListBean>?) {
                    if (result != null) {
                        if (chatGiftDialog != null && chatGiftDialog!!.isShowing) {
                            chatGiftDialog!!.setGiftList(result.data.data, 2)
                        }

                    }
                }

                override fun onFail(e: Exception) {
                    ToastUtils.show(e.message)

                }
            })
    }

    /**
     * 获取VIP专属礼物
     */

    fun getVipGift() {
        // Same flow as the pack list, with VIP-only filter "4" and code 3.
        EasyHttp.post(this)
            .api(GiftRequest.GiftListApi().setListRows(50).setPage(1).setVipOnly("4"))
            .request(object : OnHttpListener<HttpData<ChatGiftListBean>> {
                override fun onSucceed(result: HttpData<ChatGiftListBean>?) {
                    if (result != null) {
                        if (chatGiftDialog != null && chatGiftDialog!!.isShowing) {
                            chatGiftDialog!!.setGiftList(result.data.data, 3)
                        }

                    }
                }

                override fun onFail(e: Exception) {
                    ToastUtils.show(e.message)

                }
            })
    }

    /**
     * 获取房间礼物
     */

    fun getRoomGiftList() {
        // Same flow again, with filter "0" and code 1.
        EasyHttp.post(this)
            .api(GiftRequest.GiftListApi().setListRows(50).setPage(1).setVipOnly("0"))
            .request(object : OnHttpListener<HttpData<ChatGiftListBean>> {
                override fun onSucceed(result: HttpData<ChatGiftListBean>?) {
                    if (result != null) {
                        if (chatGiftDialog != null && chatGiftDialog!!.isShowing) {
                            chatGiftDialog!!.setGiftList(result.data.data, 1)
                        }

                    }
                }

                override fun onFail(e: Exception) {
                    ToastUtils.show(e.message)

                }
            })
    }

    /**
     * Requests the first 50 gifts with no VIP filter for GiftListCallback. Called from initData,
     * and again from the gift tap while dataBean is still null.
     */
    private fun getGiftList() {
        EasyHttp.post(this)
            .api(GiftRequest.GiftListApi().setListRows(50).setPage(1))
            .request(GiftListCallback(this))
    }

    private fun getUserInfo() {
        EasyHttp.post(this)
            .api(DynamicRequest.GetUserInfoApi().setUserId(user_id))
            .request(UserInfoHttpCallback(this))
    }

    fun downLoadVoice(url: String, file: File?) {
        // Downloads url with GET into file, and DownLoadVoiceListener is notified.
        EasyHttp.download(this)
            .method(HttpMethod.GET)
            .file(file)
            .url(url)
            .listener(DownLoadVoiceListener())
            .start()
    }

    /**
     * 播放
     */
    private fun playVoice() {
        // 判断文件
        if(!voiceFilePath!!.exists() || voiceFilePath!!.length() == 0L){
            // From the voice tap this block is not reached, because onClick already returns for a
            // missing or empty file. A zero-byte file is deleted first so the download writes a
            // fresh one.
            if(voiceFilePath!!.exists()){
                voiceFilePath!!.delete()
            }
            // With both storage permissions granted, the download starts at once. Otherwise a tips
            // dialog explains the need, and the download runs only from onGranted, with
            // PlayVoiceDownloadListener instead of DownLoadVoiceListener.
            if (XXPermissions.isGranted(context, "android.permission.READ_EXTERNAL_STORAGE") && XXPermissions.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                downLoadVoice(voiceUrl!!,voiceFilePath!!)
            } else {
                val dialog = PermissionTipsDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setTitleTips("存储权限说明")
                dialog.setInfo("存储：允许幸伊访问存储权限来保存缓存的录音文件")
                XXPermissions.with(context)
                    .permission("android.permission.READ_EXTERNAL_STORAGE")
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE") .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            EasyHttp.download(this@PersonalCenterActivityV2)
                                .method(HttpMethod.GET)
                                .file(voiceFilePath)
                                .url(voiceUrl)
                                .listener(PlayVoiceDownloadListener())
                                .start()
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            toast("你拒绝了权限")
                        }

                    })
            }
        }

        // The player is null after onError; a new one is made here.
        if (mPlay == null) {
            mPlay = MediaPlayer()
        }
        // Stop and reset each sit in their own try, because a player in an error state can throw
        // there; if reset fails, the player is replaced with a new instance.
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
        // Listeners are attached on every play, so a replaced player still reports completion and
        // errors to this activity.
        mPlay!!.setOnCompletionListener(this)
        mPlay!!.setOnErrorListener(this)
        mPlay!!.setAudioStreamType(AudioManager.STREAM_MUSIC)

        // The source is set again on every play, so a tap after stopPlay's pause starts from the
        // beginning rather than resuming.
        mPlay!!.setDataSource(voiceFilePath!!.absolutePath)
        // Preparation is asynchronous, so playback starts in the prepared callback, while isPlay
        // and the label change immediately.
        mPlay!!.prepareAsync()
        mPlay!!.setOnPreparedListener {
            mPlay!!.start()
        }
        isPlay = true
        findViewById<TextView>(R.id.personal_center_voice_tv).text = "播放中..."

    }

    /**
     * 停止
     */
    private fun stopPlay() {
        // Pauses only if playing; the flag and label reset either way, so the next tap calls
        // playVoice.
        try {
            if (mPlay != null && mPlay!!.isPlaying) {
                mPlay!!.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isPlay = false
        findViewById<TextView>(R.id.personal_center_voice_tv).text = "播放"

    }

    override fun onDestroy() {

        // Stops and releases the player before super.onDestroy, so no native player outlives the
        // page.
        try {
            if (mPlay != null && mPlay!!.isPlaying) {
                mPlay!!.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mPlay?.release()
        mPlay = null
        super.onDestroy()
    }

    /**
     * Natural end of playback: toast, clear the flag and restore the label.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        ToastUtils.show("播放完毕")
        isPlay = false
        // 播放结束
        if (mp != null) {
            findViewById<TextView>(R.id.personal_center_voice_tv).text = "播放"
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     * The player is released and set to null, and playVoice makes a new one on the next tap.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        findViewById<TextView>(R.id.personal_center_voice_tv).text = "播放"

        ToastUtils.show("播放出错")
        try{
            if (mPlay != null) {
                mPlay?.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mPlay = null
        isPlay = false
        return true
    }

    /**
     * 相册 Adapter
     */
    inner class AlbumPagerAdapter(private val context: android.content.Context, private val list: List<String>) : PagerAdapter() {
        override fun getCount(): Int = list.size
        override fun isViewFromObject(view: android.view.View, obj: Any): Boolean = view === obj
        override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any {
            val iv = ImageView(context)
            iv.layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(context).load(list[position]).into(iv)
            container.addView(iv)
            return iv
        }

        override fun destroyItem(container: android.view.ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as android.view.View)
        }
    }

    /**
     * 启停相册自动轮播
     */
    private fun startAlbumAutoSwitch() {
        // Removing first keeps at most one post pending, since onResume, updateAlbumBackground and
        // page changes all schedule it. With one image nothing is posted; with two or more, the
        // first switch comes after 3000 ms.
        mHandler.removeCallbacks(mAlbumRunnable)
        val list = mAlbumList
        // 多于一张时才自动切换
        if (!list.isNullOrEmpty() && list.size > 1) {
            mHandler.postDelayed(mAlbumRunnable, 3000)
        }
    }

    private fun stopAlbumAutoSwitch() {
        // Called from onPause and when the album list is empty; cancels any pending switch.
        mHandler.removeCallbacks(mAlbumRunnable)
    }

}
