/*
 * Builds the "me" tab of the home screen: profile header, wallet figures, a seven-slot sign-in
 * strip, a month calendar of sign-ins, and real-name and VIP badges. Each onResume sends four
 * separate EasyHttp posts (user center, VIP info, verify status, sign list), and each reply fills
 * its own views through getView() lookups. The replies can arrive in any order, so none of them
 * depends on another. The state they share is small: mobile comes from the user-center reply and
 * is used when real-name verification starts, and isCurrentDay comes from the sign list and
 * decides whether the sign button posts.
 */
package com.chat.myml.feature.home.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.HomeActivity
import com.chat.myml.feature.home.dynamic.PersonalCenterActivity
import com.chat.myml.feature.home.me.attestation.RealNameActivity
import com.chat.myml.feature.home.me.entity.UserCenterEntity
import com.chat.myml.feature.home.me.entity.VerifyInfoEntity
import com.chat.myml.feature.home.me.entity.WalletEntity
import com.chat.myml.helper.CalendarDateBean
import com.chat.myml.helper.CalendarUtil
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.MeResquest
import com.chat.myml.other.AppConfig
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.ChatMessageActivity
import com.chat.myml.ui.activity.InviteFriendActivity
import com.chat.myml.ui.activity.MineDynamicListActivity
import com.chat.myml.ui.activity.ReceGiftActivity
import com.chat.myml.ui.activity.SignActivity
import com.chat.myml.ui.activity.VipActivity
import com.chat.myml.ui.adapter.MeSignCalendarAdapter
import com.chat.myml.ui.bean.SignListBean
import com.chat.myml.ui.bean.VipPrivilegeBean
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Fragment hosted by HomeActivity; initView registers the click targets and onResume reloads all
 * remote data, so every return to the tab shows fresh values.
 */
class MeFragment : MyFragment<HomeActivity>() {

    // 当前日期是否已经签到
    private var isCurrentDay = false

    // 签到日历适配器
    private var signCalendarAdapter: MeSignCalendarAdapter? = null

    /**
     * VIP level from the last VIP-info reply; updateVipBadgeUi treats null like 0, and any value
     * above 0 counts as VIP.
     */
    private var is_vip:Int?=0
    /**
     * Copied from each user-center reply; it is only written in this class.
     */
    internal var is_guild_leader: Int? = null
    /**
     * Phone number from the last user-center reply, passed to RealNameActivity; it stays empty
     * until the first reply arrives.
     */
    internal var mobile = ""
    /**
     * 日历日期数据
     */
    private val calendarDayList = ArrayList<CalendarDateBean>()

    companion object {
        fun newInstance(): MeFragment {
            return MeFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    /**
     * One listener serves all of these ids; onClick dispatches on the view id, and any id not in
     * this list never reaches onClick.
     */
    override fun initView() {
        setOnClickListener(
            R.id.tv_me_function_action,
            R.id.tv_me_tool_invite,
            R.id.tv_me_tool_service,
            R.id.tv_me_tool_violation,
            R.id.tv_me_tool_set,
            R.id.ll_me_user,
            R.id.ll_me_attention,
            R.id.ll_me_fans,
            R.id.ll_me_fans_tv,
            R.id.ll_me_dynamic,
            R.id.ll_me_diamond,
            R.id.tv_me_wallet_recharge_btn,
            R.id.ll_me_integral,
            R.id.iv_me_vip,
            R.id.tv_me_copy_id,
            R.id.tv_me_tool_task,
            R.id.btn_me_sign_action,
            R.id.ll_me_sign_history_toggle,
            R.id.tv_me_edit_profile,
            R.id.ll_me_action_visitor,
            R.id.ll_me_action_task,
            R.id.ll_me_action_verify,
            R.id.ll_me_banner_invite,
            R.id.ll_me_wallet_details,
            R.id.ll_me_friends,
            R.id.ll_me_vip_badge,
            R.id.ll_me_vip_badge_default

        )


    }

    override fun initData() {

    }

    /**
     * Runs on every resume rather than once in initData, so changes made on pushed screens
     * (recharge, profile edit, verification, VIP) show up when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        getUserCenter()
        getVipInfo()
        getVerifyStatusForUi()
        loadSignList()
    }

    /**
     * A failure leaves is_vip and the badge as they were, because onFail is empty.
     */
    private fun getVipInfo(){
        EasyHttp.post(this)
            .api(
                MeResquest.VipInfoApi()
                    .setUserId(SpConfigUtils.getUserId())
            )
            .request(object : OnHttpListener<HttpData<VipPrivilegeBean>> {
                override fun onSucceed(result: HttpData<VipPrivilegeBean>?) {
                    if (result != null) {
                        if (result.data != null) {
                            // The badge is restyled only when a reply carries data; a null result
                            // or null data leaves the previous look.
                            is_vip = result.data!!.vip_level
                            updateVipBadgeUi()
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }
    /**
     * Each listed id either opens a screen, starts a request or toggles a view; unknown ids fall
     * through to the empty else.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            // Copies the whole displayed text of tv_me_id, which getUserCenter formats through
            // R.string.room_id, so any template text is copied along with unique_id.
            R.id.tv_me_copy_id -> { val clipData = ClipData.newPlainText("Label",  getView()?.findViewById<AppCompatTextView>(R.id.tv_me_id)?.getText().toString()) // 获取系统剪贴板管理器
            val clipboard = getActivity()!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager // 把数据集设置（复制）到剪贴板
            clipboard.setPrimaryClip(clipData)
                toast("复制成功")
        }
            // Both this entry and ll_me_action_verify fetch the status first and only then decide
            // whether to open RealNameActivity.
            R.id.tv_me_function_action -> getVerifyInfo()
            R.id.tv_me_tool_invite -> startActivity(InviteFriendActivity::class.java)
            R.id.tv_me_tool_service->{
                ChatMessageActivity.actionStart(
                    attachActivity,
                    AppConfig.HX_KEFU_NAME,
                    1
                )
            }


            R.id.tv_me_tool_violation -> toast("开发中，暂未开放")
            R.id.tv_me_tool_set -> startActivity(SettingActivity::class.java)
            R.id.tv_me_tool_task-> startActivity(SignActivity::class.java)

            // isCurrentDay is set by updateSignStrip; the button is also disabled there once today
            // is signed, so this toast covers only the window before the first sign list arrives.
            R.id.btn_me_sign_action -> if (!isCurrentDay) sign() else toast("今天已经签到过了")
            // Toggles the calendar container between shown and gone and swaps the arrow label to
            // match.
            R.id.ll_me_sign_history_toggle -> {
                // 切换日历显示状态
                if (getView()?.findViewById<ShapeLinearLayout>(R.id.ll_me_sign_calendar_container)?.visibility == View.VISIBLE) {
                    getView()?.findViewById<ShapeLinearLayout>(R.id.ll_me_sign_calendar_container)?.visibility = View.GONE
                    getView()?.findViewById<TextView>(R.id.tv_me_sign_history_toggle)?.text = "查看签到历史 ▼"
                } else {
                    getView()?.findViewById<ShapeLinearLayout>(R.id.ll_me_sign_calendar_container)?.visibility = View.VISIBLE
                    getView()?.findViewById<TextView>(R.id.tv_me_sign_history_toggle)?.text = "收起签到历史 ▲"
                    // 初始滚动到当前日期位置
                    val currentDate = Calendar.getInstance()
                    // calendarDayList starts at day 1 of the current month, so on the 15th the
                    // index is 14, which is that day's cell.
                    val currentDay = currentDate.get(Calendar.DAY_OF_MONTH) - 1 // 从0开始索引
                    if (currentDay >= 0 && currentDay < calendarDayList.size) {
                        // The scroll is posted so it runs after the newly shown RecyclerView has
                        // been laid out.
                        getView()?. findViewById<RecyclerView>(R.id.rv_me_sign_calendar)?.post {
                            (getView()?. findViewById<RecyclerView>(R.id.rv_me_sign_calendar)?.layoutManager as LinearLayoutManager)
                                .scrollToPositionWithOffset(currentDay, 0)
                        }
                    }
                }
            }
            // Opens the personal center for the stored user id, with an empty string as the first
            // argument.
            R.id.ll_me_user -> {
                var userId= SpConfigUtils.getUserId();
                PersonalCenterActivity.start("",userId)
            }
            R.id.ll_me_attention -> startActivity(AttentionActivity::class.java)
            R.id.ll_me_fans -> startActivity(FansActivity::class.java)
            R.id.ll_me_fans_tv -> {
                startActivity(MineDynamicListActivity::class.java)
            }
            R.id.ll_me_dynamic -> startActivity(ReceGiftActivity::class.java)
            R.id.ll_me_diamond -> startActivity(RechargeActivity::class.java)
            R.id.tv_me_wallet_recharge_btn -> startActivity(RechargeActivity::class.java)
            R.id.ll_me_integral -> startActivity(WithdrawActivity::class.java)
            R.id.iv_me_vip -> startActivity(VipActivity::class.java)
            R.id.ll_me_action_visitor-> startActivity(VisitorActivity::class.java)
            R.id.tv_me_edit_profile->startActivity(PersonalDataActivity::class.java)
            R.id.ll_me_action_task -> startActivity(SignActivity::class.java)
            // Same flow as tv_me_function_action.
            R.id.ll_me_action_verify
            -> getVerifyInfo()
            R.id.ll_me_banner_invite->startActivity(InviteFriendActivity::class.java)
            R.id.ll_me_wallet_details-> startActivity(WithdrawActivity::class.java)
            R.id.ll_me_friends->startActivity(AttentionActivity::class.java)
            R.id.ll_me_vip_badge -> startActivity(VipActivity::class.java)
            R.id.ll_me_vip_badge_default -> startActivity(VipActivity::class.java)
            else -> {}
        }
    }


    /**
     * 钱包资产
     */
    private fun getUserProperty() {

        EasyHttp.post(this)
            .api(MeResquest.UserPropertyApi())
            .request(object : HttpCallback<HttpData<WalletEntity>>(this@MeFragment) {
                override fun onSucceed(data: HttpData<WalletEntity>?) {

                }
            })
    }

    /**
     * 用户个人中心
     */
    private fun getUserCenter() {
        // Fills the profile header and wallet figures, caches several profile fields, and updates
        // mobile for later verification.
        EasyHttp.post(this)
            .api(MeResquest.UserCenterApi())
            .request(object : HttpCallback<HttpData<UserCenterEntity>>(this@MeFragment) {
                override fun onSucceed(data: HttpData<UserCenterEntity>?) {
                    if (data != null) {
     // The reply's data field is read without a null check; only the outer wrapper is checked.
     is_guild_leader=data.data.`is_guild_leader`
                        getView()?.findViewById<AppCompatTextView>(R.id.mine_user_name)?.setText(data.data.nickname)
                        // The id text comes from the room_id string resource with unique_id as its
                        // argument.
                        getView()?.   findViewById<AppCompatTextView>(R.id.tv_me_id)?.setText(getString(R.string.room_id,data.data.unique_id))
                        getView()?. findViewById<TextView>(R.id.tv_me_attention)?.setText("${data.data.follow_num}")
                        getView()?.findViewById<TextView>(R.id.tv_me_fans)?.setText("${data.data.fans_num}")
                        getView()?.findViewById<TextView>(R.id.tv_me_wallet_diamonds)?.setText(data.data.money)
                        getView()?.findViewById<TextView>(R.id.tv_me_wallet_score)?.setText(data.data.score)


                         // Saved so getVerifyInfo can hand the number to RealNameActivity.
                         this@MeFragment.mobile = data.data.mobile

                        // The avatar is cropped to a circle; the target is looked up at reply time
                        // and may be null if the view is gone.
                        Glide.with(requireContext())
                            .load(data.data.avatar)
                            .circleCrop()
                            ?.into( getView()?.  findViewById<ImageView>(R.id.iv_me_avatar))
// Gender, guild id, avatar and nickname are written through SpConfigUtils on every successful
// reply.
SpConfigUtils.setGender(data.data.gender)
                        SpConfigUtils.setGuildId(data.data.guild_id)
                       SpConfigUtils.setAvatar(data.data.avatar)
                        SpConfigUtils.setNickName(data.data.nickname)

                        // Gender 0 shows the ic_man_big icon; every other value, including
                        // unexpected ones, shows ic_woman_big.
                        if(data.data.gender==0){
                            Glide.with(requireContext())
                                .load(R.mipmap.ic_man_big)
                                .circleCrop()
                                ?.into( getView()?.  findViewById<ImageView>(R.id.iv_me_nick_gender))

                        }else{
                            Glide.with(requireContext())
                                .load(R.mipmap.ic_woman_big)
                                .circleCrop()
                                ?.into( getView()?.  findViewById<ImageView>(R.id.iv_me_nick_gender))

                        }

                    }
                }
            })
    }

    /**
     * 获取用户认证状态
     */
    private fun getVerifyInfo() {
        // Fetches the current verification status on demand and routes on verify_status.
        EasyHttp.post(this)
            .api(MeResquest.VerifyInfoApi())
            .request(object : HttpCallback<HttpData<VerifyInfoEntity>>(this) {
                override fun onSucceed(result: HttpData<VerifyInfoEntity>?) {
                    if (result != null) {
                        // -1 and 2 open RealNameActivity with the status as a string plus mobile;
                        // 0 and 1 only show a toast; any other value does nothing.
                        when (result.data.verify_status) {
                            // 未认证
                            -1 -> {
                                RealNameActivity.start("-1", mobile)
                            }
                            // 审核中
                            0 -> {
                                toast("你的信息正在审核中，请耐心等待")
                            }
                            // 认证成功
                            1 -> {
                                toast("你已实名认证")
                            }
                            // Status 2 reopens the real-name flow and passes "2" so that screen
                            // receives this status.
                            2 -> {
                                RealNameActivity.start("2", mobile)
                            }
                        }
                    }
                }
            })
    }

    /**
     * 重写此方法，使界面不需要占用状态栏位置
     */
    override fun isStatusBarEnabled(): Boolean {
        // Returns the opposite of the base class value, so the fragment's layout is not given room
        // for the status bar.
        return !super.isStatusBarEnabled()
    }
    /**
     * Fetches the sign data; a reply with null data, or a failure, leaves the strip and calendar
     * as they were.
     */
    private fun loadSignList() {
        // 加载签到列表
        EasyHttp.post(this)
            .api(MeResquest.  SignListApi())
            .request(object : OnHttpListener<HttpData<SignListBean>> {
                override fun onSucceed(data: HttpData<SignListBean>) {
                    if (data.data != null) {
                        updateSignStrip(data.data)
                    }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * Posts a sign-in. On success it reloads the sign list and the user center so the strip,
     * calendar, streak and wallet figures show the new state; on failure it shows the exception
     * message.
     */
    private fun sign() {
        EasyHttp.post(this)
            .api(MeResquest.SignApi())
            .request(object : OnHttpListener<HttpData<Void>> {
                override fun onSucceed(data: HttpData<Void>) {
                    // 签到成功，重新加载签到列表和用户信息
                    toast("签到成功")
                    // The button state is not changed here; it changes only once the reloaded list
                    // marks today as signed.
                    loadSignList()
                    getUserCenter()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * 更新顶部签到条
     */
    private fun updateSignStrip(data: SignListBean) {
        // 检查今天是否已经签到
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // A null day_list is treated as empty, which leaves today unsigned, the streak at 0 and
        // all seven slots untouched.
        val signDays = data.day_list ?: emptyList()
        // Today is signed only if an entry's day equals today in yyyy-MM-dd form in the device
        // locale and its is_sign is 1.
        val isSignedToday = signDays.any { it.day == currentDate && it.is_sign == 1 }

        // 更新签到按钮状态
        if (isSignedToday) {
            getView()?.findViewById<ShapeTextView>(R.id.btn_me_sign_action)?.text = "已签到"
            getView()?.findViewById<ShapeTextView>(R.id.btn_me_sign_action)?.isEnabled = false
            getView()?.findViewById<ShapeTextView>(R.id.btn_me_sign_action)?.getShapeDrawableBuilder()?.setSolidColor(Color.parseColor("#CCCCCC"))?.intoBackground()
            // Also disabled above, so both the flag and isEnabled block a second sign-in today.
            isCurrentDay = true
        } else {
            getView()?.findViewById<ShapeTextView>(R.id.btn_me_sign_action)?.text = "去签到"
            getView()?.findViewById<ShapeTextView>(R.id.btn_me_sign_action)?.isEnabled = true
            getView()?.findViewById<ShapeTextView>(R.id.btn_me_sign_action)?.getShapeDrawableBuilder()?.setSolidColor(Color.TRANSPARENT)?.intoBackground()

            isCurrentDay = false
        }

        // 更新连续签到天数
        val continuousSignCount = signDays.count { it.is_sign == 1 }
        // The number is the count of day_list entries with is_sign 1; for example, entries signed
        // on days one, two and four give 3.
        getView()?.findViewById<TextView>(R.id.tv_me_sign_streak)?.text = "已连续签到${continuousSignCount}天"

        // 更新签到天数显示
        val dayContainers = arrayOf(
            getView()?.findViewById<LinearLayout>(R.id.ll_sign_day_1),getView()?.findViewById<LinearLayout>(R.id.ll_sign_day_2),getView()?.findViewById<LinearLayout>(R.id.ll_sign_day_3),getView()?.findViewById<LinearLayout>(R.id.ll_sign_day_4),
            getView()?.findViewById<LinearLayout>(R.id.ll_sign_day_5),getView()?.findViewById<LinearLayout>(R.id.ll_sign_day_6),getView()?.findViewById<LinearLayout>(R.id.ll_sign_day_7)
        )

        val dayTitles = arrayOf(
            getView()?.findViewById<TextView>(R.id.tv_sign_day_title_1),getView()?.findViewById<TextView>(R.id.tv_sign_day_title_2),getView()?.findViewById<TextView>(R.id.tv_sign_day_title_3),getView()?.findViewById<TextView>(R.id.tv_sign_day_title_4),
            getView()?.findViewById<TextView>(R.id.tv_sign_day_title_5),getView()?.findViewById<TextView>(R.id.tv_sign_day_title_6),getView()?.findViewById<TextView>(R.id.tv_sign_day_title_7)
        )

        val dayIcons = arrayOf(
            getView()?.findViewById<ImageView>(R.id.iv_sign_day_icon_1),getView()?.findViewById<ImageView>(R.id.iv_sign_day_icon_2),getView()?.findViewById<ImageView>(R.id.iv_sign_day_icon_3),getView()?.findViewById<ImageView>(R.id.iv_sign_day_icon_4),
            getView()?.findViewById<ImageView>(R.id.iv_sign_day_icon_5),getView()?.findViewById<ImageView>(R.id.iv_sign_day_icon_6),getView()?.findViewById<ImageView>(R.id.iv_sign_day_icon_7)
        )

        val dayRewards = arrayOf(
            getView()?.findViewById<TextView>(R.id.tv_sign_day_reward_1),
            getView()?.  findViewById<TextView>(R.id.tv_sign_day_reward_2),
            getView()?.  findViewById<TextView>(R.id.tv_sign_day_reward_3),getView()?.findViewById<TextView>(R.id.tv_sign_day_reward_4),
            getView()?.   findViewById<TextView>(R.id.tv_sign_day_reward_5),
            getView()?.  findViewById<TextView>(R.id.tv_sign_day_reward_6),
            getView()?.  findViewById<TextView>(R.id.tv_sign_day_reward_7)
        )

        // Only the first seven entries are drawn. With three entries, slots 4 to 7 keep whatever
        // they showed before.
        for (i in 0..6) {
            // The four arrays line up by index, so slot i uses container, title, icon and reward
            // number i+1 from the layout.
            if (i < signDays.size) {
                val day = signDays[i]
                // 更新标题
                dayTitles[i]?.text = day.sort_day?.let { "${it}日" } ?: "${i + 1}天"
                // 更新奖励
                val score = day.score ?: "1"
                dayRewards[i]?.text = "+$score"
                // 更新背景和状态
                if (day.is_sign == 1) {
                    // 已签到
                    dayContainers[i]?.setBackgroundResource(R.drawable.shape_signed_day_bg)
                    dayTitles[i]?.setTextColor(Color.parseColor("#FF835FFF"))
                    dayRewards[i]?.setTextColor(Color.parseColor("#FF835FFF"))
                    dayIcons[i]?.setImageResource(R.mipmap.qiandao_yiqian)
                } else {
                    // 未签到
                    dayContainers[i]?.setBackgroundResource(R.drawable.shape_unsigned_day_bg)
                    dayTitles[i]?.setTextColor(Color.parseColor("#999999"))
                    dayRewards[i]?.setTextColor(Color.parseColor("#999999"))
                    dayIcons[i]?.setImageResource(R.mipmap.mine_jiangli)
                }
            }
        }

        // 更新日历组件
        if (data.data != null) {
            // The history toggle is shown only when the reply has sign records; otherwise the else
            // branch hides the toggle and the calendar.
            getView()?.findViewById<TextView>(R.id.tv_me_sign_history_toggle)?.visibility = View.VISIBLE

            // 初始化签到日期列表
            val calendar = Calendar.getInstance()
            val currentYear = calendar.get(Calendar.YEAR)
            val currentMonth = calendar.get(Calendar.MONTH) + 1
            val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

            // The list is cleared and refilled in place on every reply so the adapter created on
            // the first reply keeps seeing the same list.
            calendarDayList.clear()

            // 添加当前月份的所有天数
            val dayCount = CalendarUtil.getMonthLastDay(currentYear, currentMonth)
            // CalendarUtil gives the month's last day, so a 30-day month adds entries 1 to 30 with
            // unpadded day strings.
            if (dayCount > 0) {
                for (i in 1..dayCount) {
                    val dayNum = i.toString()
                    val lunar = CalendarUtil.solarToLunar(currentYear, currentMonth, i)
                    val festival = CalendarUtil.solarToFestival(currentYear, currentMonth, i)
                    calendarDayList.add(
                        CalendarDateBean(
                            currentYear.toString(),
                            currentMonth.toString(),
                            dayNum,
                            lunar,
                            festival
                        )
                    )
                }
            }

            // 添加下个月的前几天用于占位
            var nextYear = currentYear
            // In December (month 12) this rolls over to month 1 of the next year before the six
            // trailing days are added.
            var nextMonth = currentMonth + 1
            if (nextMonth > 12) {
                nextMonth = 1
                nextYear++
            }

            // Adds days 1 to 6 of the next month with a two-digit day string, so a 30-day month
            // yields 36 entries in total.
            for (i in 1..6) {
                val dayNum = if (i < 10) "0$i" else i.toString()
                val lunar = CalendarUtil.solarToLunar(nextYear, nextMonth, i)
                val festival = CalendarUtil.solarToFestival(nextYear, nextMonth, i)
                calendarDayList.add(
                    CalendarDateBean(
                        nextYear.toString(),
                        nextMonth.toString(),
                        dayNum,
                        lunar,
                        festival
                    )
                )
            }

            // 标记已签到日期
            for (item in data.data) {
                // Each record's sign_time is split into year, month and day strings by
                // CalendarUtil for comparison with the calendar entries.
                val year = CalendarUtil.formatDateYear(item.sign_time)
                val month = CalendarUtil.formatDateMonth(item.sign_time)
                val day = CalendarUtil.formatDateDay(item.sign_time)

                for (calendarDay in calendarDayList) {
                    // Matching compares strings exactly, so an entry is marked only when all three
                    // of its strings equal the ones from sign_time.
                    if (calendarDay.year == year && calendarDay.month == month && calendarDay.day == day) {
                        calendarDay.setSign(true)
                    }
                }
            }

            // 设置适配器
            if (signCalendarAdapter == null) {
                // The adapter and horizontal layout manager are set only on the first reply that
                // has records; later replies reuse them.
                signCalendarAdapter = MeSignCalendarAdapter(calendarDayList)
                // 设置RecyclerView为水平滚动
                getView()?.   findViewById<RecyclerView>(R.id.rv_me_sign_calendar)?.setLayoutManager(
                    LinearLayoutManager(
                        context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                )
                getView()?.  findViewById<RecyclerView>(R.id.rv_me_sign_calendar)?.setAdapter(signCalendarAdapter)
            } else {
                // Redraws the whole list because it was rebuilt from scratch above.
                signCalendarAdapter?.notifyDataSetChanged()
            }

            // 初始滚动到当前日期位置
            val currentDayIndex = currentDay - 1 // 从0开始索引
            // The index is always in range, since the list holds at least the current month's
            // days, so this scroll runs whenever the list was built.
            if (currentDayIndex >= 0 && currentDayIndex < calendarDayList.size) {
                getView()?. findViewById<RecyclerView>(R.id.rv_me_sign_calendar)?.post {
                    (getView()?. findViewById<RecyclerView>(R.id.rv_me_sign_calendar)?.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(currentDayIndex, 0)
                }
            }
        } else {
            // Hides the calendar container too, so it cannot stay open from an earlier reply.
            getView()?. findViewById<TextView>(R.id.tv_me_sign_history_toggle)?.visibility = View.GONE
            getView()?. findViewById<ShapeLinearLayout>(R.id.ll_me_sign_calendar_container)?.visibility = View.GONE
        }
    }
    /**
     * 调用实名认证状态接口并根据返回值更新实名认证图标颜色
     */
    private fun getVerifyStatusForUi() {
        // Uses the same VerifyInfoApi as getVerifyInfo, but only to restyle iv_me_verified and
        // without any navigation.
        EasyHttp.post(this)
            .api(MeResquest.VerifyInfoApi())
            .request(object : OnHttpListener<HttpData<VerifyInfoEntity>> {
                override fun onSucceed(result: HttpData<VerifyInfoEntity>?) {
                    if (result?.data != null) {
                        // verify_status: 1 认证成功
                        val status = result.data!!.verify_status
                        // Only status 1 removes the filter; every other status, including 0
                        // (pending), is shown grey.
                        if (status == 1) {
                            // 认证成功：用原图，颜色不变
                            getView()?.   findViewById<AppCompatImageView>(R.id.iv_me_verified)?.colorFilter = null
                        } else {
                            // 非认证：置灰
                            val matrix = ColorMatrix()
                            // Saturation 0 turns the icon greyscale while keeping its shape and
                            // alpha.
                            matrix.setSaturation(0f)
                            getView()?. findViewById<AppCompatImageView>(R.id.iv_me_verified)?.colorFilter = ColorMatrixColorFilter(matrix)
                        }
                    }
                }

                // A failed request also greys the icon, so it can only show full colour after a
                // successful status-1 reply.
                override fun onFail(e: java.lang.Exception?) {
                    // 请求失败时默认置灰
                    val matrix = ColorMatrix()
                    matrix.setSaturation(0f)
                    getView()?. findViewById<AppCompatImageView>(R.id.iv_me_verified)?.colorFilter = ColorMatrixColorFilter(matrix)
                }
            })
    }

    /**
     * Shows the badge in full colour when is_vip is above 0; otherwise it tints it with a flat
     * colour at half opacity.
     */
    private fun updateVipBadgeUi() {
        // Returns early when the view or badge is not there, for example if the reply arrives
        // after the view was destroyed.
        if ( getView()?.  findViewById<AppCompatImageView>(R.id.iv_me_vip_badge)==null) return
        // With is_vip null or 0 the badge gets the tint and alpha 0.5; with level 1 or more the
        // filter is cleared and alpha reset to 1.
        if ((is_vip ?: 0) > 0) {
            getView()?.  findViewById<AppCompatImageView>(R.id.iv_me_vip_badge)?.clearColorFilter()
            getView()?.  findViewById<AppCompatImageView>(R.id.iv_me_vip_badge)?.alpha = 1.0f
        } else {
            getView()?.  findViewById<AppCompatImageView>(R.id.iv_me_vip_badge)?.setColorFilter(Color.parseColor("#BDBDBD"))
            getView()?.  findViewById<AppCompatImageView>(R.id.iv_me_vip_badge)?.alpha = 0.5f
        }
    }
}
