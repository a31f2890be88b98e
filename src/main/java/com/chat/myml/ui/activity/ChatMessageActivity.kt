/*
 * Runs a one-to-one chat screen. It embeds a chat fragment for the conversation named in the
 * launch intent and, above it, a profile card for the other party, filled from two chained server
 * requests: user info first, then up to four album photos. The conversationId read in initView is
 * the shared key for every request, click handler and event filter, turned into a user id through
 * OtherUtil.getUserId. Gift animations arrive on two event-bus channels and play on the SVGA view.
 * The title bar's right button offers viewing the profile, reporting, or blacklisting.
 */
package com.chat.myml.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.call.GiftSvgaBean
import com.chat.myml.common.MyActivity
import com.chat.myml.easeutil.HxInitHelper
import com.chat.myml.feature.home.dynamic.PersonalCenterActivityV2
import com.chat.myml.feature.home.dynamic.ReportActivity
import com.chat.myml.feature.home.dynamic.entity.PhotoEntity
import com.chat.myml.feature.home.dynamic.entity.UserInfoEntity
import com.chat.myml.feature.home.egg.EggFrenzyActivity
import com.chat.myml.feature.home.message.ChatFragment
import com.chat.myml.helper.OtherUtil
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.other.AppConfig
import com.chat.myml.other.SvgaUtils
import com.chat.myml.ui.dialog.ChatReportTypeDialog
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeImageView
import com.hyphenate.easeui.db.DbUserHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.opensource.svgaplayer.SVGAImageView

class ChatMessageActivity : MyActivity() {

    /**
     * Assigned in initView and used by the event-bus observers registered in initData, so it must
     * be set before any gift event is delivered or access throws.
     */
    private lateinit var svgaUtils: SvgaUtils

    /**
     * Read from the intent in initView; a missing extra leaves it null, and the force-unwrapped
     * comparison there then throws.
     */
    var conversationId: String? = null
    /**
     * The 0 here is replaced in initView by the intent value, which falls back to 1 when absent,
     * and is forwarded unchanged to the chat fragment.
     */
    private var chatType = 0

    private lateinit var fragment: ChatFragment
    /**
     * Kept as a field so the listener callbacks can dismiss the same dialog; each right-button
     * press replaces it with a new instance.
     */
    private var chatReportTypeDialog: ChatReportTypeDialog? = null

    companion object {
        /**
         * The extra keys written here must match the ones initView reads back, or the screen
         * starts with a null conversation and a chat type of 1.
         */
        fun actionStart(context: Context, conversationId: String?, chatType: Int) {
            val intent = Intent(context, ChatMessageActivity::class.java)
            intent.putExtra("conversationId", conversationId)
            intent.putExtra("chatType", chatType)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 强制设置状态栏为白色背景
        window.statusBarColor = getColor(R.color.white)
        // 设置状态栏文字为深色
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun initView() {
        conversationId = intent.getStringExtra("conversationId")
        chatType = intent.getIntExtra("chatType", 1)
        //客服，显示tips
        if (conversationId!!.equals(AppConfig.HX_KEFU_NAME)) {
            findViewById<TextView>(R.id.chat_message_tips).visibility = View.VISIBLE
        }

        // Binds the animation helper to this screen's SVGA view before any gift URL can be played.
        svgaUtils = SvgaUtils(this, findViewById<SVGAImageView>(R.id.chat_message_svga))
        svgaUtils.initAnimator()

        // 个人名片卡片点击事件 — 点击跳个人资料详情
        findViewById<CardView>(R.id.cv_profile_card).setOnClickListener {
            val id = OtherUtil.getUserId(conversationId)
            PersonalCenterActivityV2.start("", id)
        }

        // 举报按钮 — 点击跳举报页面
        findViewById<TextView>(R.id.tv_report_btn).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_report_btn).setOnClickListener {
            val id = OtherUtil.getUserId(conversationId)
            ReportActivity.start("user", id)
        }
    }

    override fun onRightClick(view: View) {
        // A new dialog is built on every press. The listener is attached after show(), which is
        // enough because its callbacks only fire on a later user tap.
        chatReportTypeDialog = ChatReportTypeDialog(this, R.style.home_vip_dialog)
        chatReportTypeDialog!!.show()

        chatReportTypeDialog!!.setSelectCallTypeListener(object : ChatReportTypeDialog.SelectCallTypeListener {
            override fun onViewInfo() {
                val id = OtherUtil.getUserId(conversationId)
                PersonalCenterActivityV2.start("", id)
                // Each action opens its target first and then closes the dialog only if it is
                // still non-null and showing.
                if (chatReportTypeDialog != null && chatReportTypeDialog!!.isShowing) {
                    chatReportTypeDialog!!.dismiss()
                }
            }

            override fun report() {
                val id = OtherUtil.getUserId(conversationId)
                ReportActivity.start("user", id)
                if (chatReportTypeDialog != null && chatReportTypeDialog!!.isShowing) {
                    chatReportTypeDialog!!.dismiss()
                }
            }

            // The dialog closes right away; it does not wait for the blacklist request to finish.
            override fun addBlack() {
                addUserToBlack()
                if (chatReportTypeDialog != null && chatReportTypeDialog!!.isShowing) {
                    chatReportTypeDialog!!.dismiss()
                }
            }
        })
    }

    /** 拉入黑名单 **/
    private fun addUserToBlack() {
        // The server call comes first, and only its success callback adds the block locally, so a
        // failed request leaves the local chat state unchanged. The server gets the derived user
        // id, while the local call gets the raw conversationId.
        EasyHttp.post(this)
            .api(MeResquest.AddBlackApi().setId(OtherUtil.getUserId(conversationId)).setEvent("blacklist"))
            .request(object : HttpCallback<HttpData<Any>>(this) {
                override fun onSucceed(data: HttpData<Any>) {
                    HxInitHelper.getInstance().addBlack(conversationId)
                }
            })
    }

    override fun initData() {
        // The fragment is attached before the user-info request, so the chat can show while the
        // profile card is still loading.
        initChatFragment()
        getUserInfo()
        findViewById<ImageView>(R.id.chat_message_egg).setOnClickListener {
            startActivity(EggFrenzyActivity::class.java)
        }

        // 注册接口收到礼物的回调消息
        LiveEventBus.get("send_msg_svga", GiftSvgaBean::class.java)
            .observe(this, Observer { giftSvgaBean ->
                if (giftSvgaBean != null) {
                    // Only gifts addressed to this conversation play, and only when the URL ends
                    // in lowercase "svga": ".../a.svga" plays, while ".../a.SVGA" or ".../a.png"
                    // is ignored.
                    if (giftSvgaBean.easeMob.equals(conversationId)) {
                        val url = giftSvgaBean.svgaUrl
                        if (url.endsWith("svga")) {
                            svgaUtils.startAnimator(giftSvgaBean.svgaUrl)
                        }
                    }
                }
            })


        LiveEventBus.get("send_msg_svga_self", String::class.java)
            .observe(this, Observer { url ->
                if (url != null) {
                    // Gifts sent by this user skip both the conversation check and the extension
                    // check, so any non-null URL is handed to the player.
                    svgaUtils.startAnimator(url)
                }
            })
    }

    /**
     * 用户信息详情
     */
    private fun getUserInfo() {
        // A null HttpData toasts and closes the screen. A non-null response whose data is null
        // does nothing: the title stays unset and no photo request is made. On success, the UI
        // work is posted to the main thread, the photo request follows, and the local user cache
        // is refreshed.
        EasyHttp.post(this)
            .api(DynamicRequest.GetUserInfoApi().setUserId(OtherUtil.getUserId(conversationId)))
            .request(object : HttpCallback<HttpData<UserInfoEntity>>(this) {
                override fun onSucceed(data: HttpData<UserInfoEntity>?) {
                    if (data != null) {
                        if (data.data != null) {
                            runOnUiThread {
                                // Empty nicknames fall back to the conversationId as the title.
                                if (!TextUtils.isEmpty(data.data.nickname)) {
                                    findViewById<TitleBar>(R.id.chat_message_title)
                                        .setTitle(data.data.nickname)
                                } else {
                                    findViewById<TitleBar>(R.id.chat_message_title)
                                        .setTitle(conversationId)
                                }

                                // ========== 个人名片卡片更新 ==========
                                populateProfileCard(data.data)
                            }
                            // ========== 相册 4 宫格加载 ==========
                            getPhotoData()

                            //更新数据库缓存
                            if (DbUserHelper.getInstance().isExUser(conversationId)) {
                                // Only users already stored locally are updated; nickname and
                                // avatar are copied as received, even when empty.
                                val user = DbUserHelper.getInstance()
                                    .queryUserByUserIdFromEaseUser(conversationId)
                                user.nickname = data.data.nickname
                                user.avatar = data.data.avatar
                                DbUserHelper.getInstance().updateUser(user)
                            }
                        }
                    } else {
                        // Only this branch closes the screen; a failed request that never reaches
                        // onSucceed leaves it open.
                        toast("用户信息获取失败")
                        finish()
                    }
                }
            })
    }

    /**
     * 填充个人名片卡片数据
     */
    fun populateProfileCard(userInfo: UserInfoEntity) {
        // 实名认证徽章
        findViewById<ImageView>(R.id.iv_chat_real_name).visibility = View.VISIBLE
        // The badge is always shown. A status of 1 shows it in full color, and any other value
        // applies a zero-saturation matrix that renders it in grayscale.
        if (userInfo.verifystatus == 1) {
            findViewById<ImageView>(R.id.iv_chat_real_name).colorFilter = null
        } else {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            findViewById<ImageView>(R.id.iv_chat_real_name).colorFilter = ColorMatrixColorFilter(matrix)
        }

        // VIP 徽章
        when (userInfo.vip_level) {
            // Levels 1 to 4 load the week, month, quarter and year icons. Each clears the color
            // filter so a grayscale filter from an earlier call on the same view does not carry
            // over.
            1 -> {
                findViewById<ImageView>(R.id.iv_chat_vip).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_chat_vip).colorFilter = null
                Glide.with(this).load(R.mipmap.ic_vip_class_week)
                    .into(findViewById<ImageView>(R.id.iv_chat_vip))
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_chat_vip).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_chat_vip).colorFilter = null
                Glide.with(this).load(R.mipmap.ic_vip_class_month)
                    .into(findViewById<ImageView>(R.id.iv_chat_vip))
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_chat_vip).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_chat_vip).colorFilter = null
                Glide.with(this).load(R.mipmap.ic_vip_class_quarter)
                    .into(findViewById<ImageView>(R.id.iv_chat_vip))
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_chat_vip).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_chat_vip).colorFilter = null
                Glide.with(this).load(R.mipmap.ic_vip_class_year)
                    .into(findViewById<ImageView>(R.id.iv_chat_vip))
            }
            else -> {
                // Any other level, such as 0 or 5, shows the premium icon in grayscale.
                findViewById<ImageView>(R.id.iv_chat_vip).visibility = View.VISIBLE
                val matrix = ColorMatrix()
                matrix.setSaturation(0f)
                findViewById<ImageView>(R.id.iv_chat_vip).colorFilter = ColorMatrixColorFilter(matrix)
                Glide.with(this).load(R.drawable.ic_vip_gold_premium)
                    .into(findViewById<ImageView>(R.id.iv_chat_vip))
            }
        }

        // ===== 标签 Badges 动态插入 =====
        val flexboxLayout = findViewById<LinearLayout>(R.id.chat_profile_tags_layout)
        // Clearing first keeps repeated calls from stacking duplicate badges.
        flexboxLayout.removeAllViews()

        // 水平 padding 6dp，垂直 padding 2dp，间距 margin 6dp
        val hPaddingDp = 6f
        val vPaddingDp = 2f
        val marginDp = 6f

        // dp values become whole pixels by truncation. At density 3.0, 6dp is 18px and 2dp is 6px;
        // at 2.75, 6dp gives 16.5, stored as 16.
        val hPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, hPaddingDp, resources.displayMetrics
        ).toInt()
        val vPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, vPaddingDp, resources.displayMetrics
        ).toInt()
        val margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, marginDp, resources.displayMetrics
        ).toInt()

        // 1. 添加年龄/性别固定 Badge
        if (!TextUtils.isEmpty(userInfo.age)) {
            // Only a gender of exactly 1 gets the female symbol and colors; every other value gets
            // the male style. The horizontal padding is doubled to 12dp, and each badge has only a
            // right margin.
            val ageBadge = TextView(this).apply {
                val ageStr = userInfo.age
                if (userInfo.gender == 1) {
                    // 女生：♀ + 浅粉/玫红背景
                    text = "♀ ${ageStr}岁"
                    setTextColor(Color.parseColor("#FFF96797"))
                    setBackgroundResource(R.drawable.woman_bg_shape)
                } else {
                    // 男生：♂ + 浅蓝背景
                    text = "♂ ${ageStr}岁"
                    setTextColor(Color.parseColor("#FF0DC9FA"))
                    setBackgroundResource(R.drawable.man_bg_shape)
                }
                textSize = 10f
                setPadding(hPadding * 2, vPadding, hPadding * 2, vPadding)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, 0, margin, 0)
                layoutParams = params
            }
            flexboxLayout.addView(ageBadge)
        }

        // 2. 解析服务端传回的标签字符串（最多拿 3 个）
        val tags = ArrayList<String>()
        // Items are kept exactly as split, neither trimmed nor filtered, so "a, b" gives "a" and "
        // b", and "a,,b" adds an empty badge.
        if (!TextUtils.isEmpty(userInfo.label)) {
            val labelStr = userInfo.label
            // 既兼容 "," 逗号分隔，也兼容单个字符串
            if (labelStr.contains(",")) {
                tags.addAll(labelStr.split(","))
            } else {
                tags.add(labelStr)
            }
        }
        val maxTags = 3
        // At most the first three are shown: "a,b,c,d" gives a, b, c, and fewer items are kept as
        // they are.
        val displayTags = tags.take(maxTags)

        // 3. 创建并追加标签 Badge
        for (tag in displayTags) {
            // Label badges use gray text and half the age badge's horizontal padding.
            val tagBadge = TextView(this).apply {
                text = tag
                textSize = 10f
                setTextColor(Color.parseColor("#555555"))
                setBackgroundResource(R.drawable.shape_verify_badge_bg)
                setPadding(hPadding, vPadding, hPadding, vPadding)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, 0, margin, 0)
                layoutParams = params
            }
            flexboxLayout.addView(tagBadge)
        }
    }

    /**
     * 获取相册 4 宫格
     */
    fun getPhotoData() {
        // Requests page 1 with four image rows, matching the four fixed views below. It runs only
        // after a successful user-info response.
        EasyHttp.post(this)
            .api(
                DynamicRequest.MyVideoImageApi()
                    .setBeUserId(OtherUtil.getUserId(conversationId))
                    .setFlieType("image")
                    .setSecurity("1")
                    .setListRows("4")
                    .setPage("1")
            )
            .request(object : HttpCallback<HttpData<PhotoEntity>>(this) {
                override fun onSucceed(data: HttpData<PhotoEntity>?) {
                    // The album row is shown only for a non-empty list; a null or empty list hides
                    // it, as does a failed request.
                    if (data?.data != null && data.data.data != null && data.data.data.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.chat_profile_album_layout).visibility = View.VISIBLE
                        val photos = data.data.data
                        val photoViews = listOf(
                            findViewById<ShapeImageView>(R.id.chat_photo_1),
                            findViewById<ShapeImageView>(R.id.chat_photo_2),
                            findViewById<ShapeImageView>(R.id.chat_photo_3),
                            findViewById<ShapeImageView>(R.id.chat_photo_4)
                        )
                        // Views are filled by index, and any without a photo are hidden. With two
                        // photos, views 1 and 2 show and views 3 and 4 become GONE.
                        for (i in photoViews.indices) {
                            if (i < photos.size) {
                                photoViews[i].visibility = View.VISIBLE
                                Glide.with(this@ChatMessageActivity)
                                    .load(photos[i].file_path_image)
                                    .centerCrop()
                                    .into(photoViews[i])
                                // 点击跳个人资料详情
                                photoViews[i].setOnClickListener {
                                    val id = OtherUtil.getUserId(conversationId)
                                    PersonalCenterActivityV2.start("", id)
                                }
                            } else {
                                photoViews[i].visibility = View.GONE
                            }
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.chat_profile_album_layout).visibility = View.GONE
                    }
                }

                override fun onFail(e: Exception?) {
                    findViewById<LinearLayout>(R.id.chat_profile_album_layout).visibility = View.GONE
                }
            })
    }

    /**
     * The fragment receives the same two values under the same keys the intent used. replace()
     * removes any fragment already in the container, and the tag "chat" identifies it in the
     * fragment manager.
     */
    private fun initChatFragment() {
        fragment = ChatFragment()
        val bundle = Bundle()
        bundle.putString("conversationId", conversationId)
        bundle.putInt("chatType", chatType)
        fragment.arguments = bundle
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.fl_fragment, fragment, "chat").commit()
    }

    private fun setTitleBar() {
    }

    override fun getLayoutId(): Int = R.layout.activity_chat_message

    override fun isStatusBarDarkFont(): Boolean = true

    override fun isStatusBarEnabled(): Boolean = false
}
