/*
 * Shows one tab of a paged friend-discovery list, with pull-to-refresh, load-more, an age and
 * gender filter dialog, and per-row actions for greeting, opening a profile or starting a video
 * call. The list type comes from the fragment arguments. Data flows from initData through
 * checkLocationAndGetFriendList into getFriendList, which posts the filter fields and PageNum and
 * then either replaces or appends the adapter data. For the "city" type a stored address is needed
 * first, so the flow may go through a permission request, a one-shot AMap location and
 * uploadLocation before the list request. After each non-empty page, and whenever scrolling stops,
 * requestVisibleUserStatus polls online status for the loaded rows, limited by two throttle
 * fields. PageNum is shared by all of these paths, and the callbacks compare against it to drop
 * stale pages and to roll it back on failure.
 */
package com.chat.myml.feature.home.index

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chat.myml.R
import com.chat.myml.call.CallBean
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.easeutil.EaseCmdCallback
import com.chat.myml.easeutil.EaseMessageUtil
import com.chat.myml.feature.home.dynamic.PersonalCenterActivityV2
import com.chat.myml.feature.home.index.adapter.MakeFriendAdapter
import com.chat.myml.feature.home.index.entity.MakeFriendBean
import com.chat.myml.feature.home.index.entity.MakeFriendBean.DataBean
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.MeResquest
import com.chat.myml.http.request.RoomRequest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.AddReplyActivity
import com.chat.myml.ui.activity.ChatMessageActivity
import com.chat.myml.ui.activity.VideoCallActivity
import com.chat.myml.ui.bean.CallStatusBean
import com.chat.myml.ui.bean.RandomUserIconBean
import com.chat.myml.ui.bean.ReplyListBean
import com.chat.myml.ui.bean.SayHiInfoBean
import com.chat.myml.ui.bean.UserStatusEntity
import com.chat.myml.ui.dialog.PermissionTipsDialog
import com.chat.myml.ui.dialog.RechargeTipsDialog
import com.chat.myml.ui.dialog.ReplyListDialog
import com.chat.myml.ui.dialog.SayHiDialog
import com.chat.myml.ui.dialog.ScreenDialog
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_make_friend_list_type.*

class MakeFriendListTypeFragment : MyFragment<MyActivity>() {
    companion object {
        /**
         * Stores the list type under the "Type" key; initView reads that key with a non-null
         * assertion, so the fragment must be created through this method or it throws on start.
         */
        fun newInstance(Type: String): MakeFriendListTypeFragment {
            val fragment = MakeFriendListTypeFragment()
            val args = Bundle()
            args.putString("Type", Type)
            fragment.arguments = args
            return fragment
        }
    }


    private var TypeId = 0

    // Inflated once in initView and attached again whenever a first page comes back empty or a
    // city list has no usable address.
    private var mEmptyView : View? = null

    // Sent as the select type of every list request; the value "city" turns on the address check
    // and the location handling.
    private var mType: String = ""
    private var gender: String = "" //性别 man男 woman女
    // Both age bounds stay empty until the filter dialog reports a range, so earlier requests send
    // empty age values.
    private var min_age: String = ""
    private var max_age: String = ""
    private var Model: String = ""

    private var screenDialog: ScreenDialog? = null
    internal lateinit var mIndexMakeFriendAdapter: MakeFriendAdapter
    // Only used as the adapter's starting list; later data goes in through setNewData or addData
    // on the adapter.
    private var mList: ArrayList<MakeFriendBean.DataBean>? = null

    private var sayHiInfoBean: SayHiInfoBean? = null
    private var sayHiDialog: SayHiDialog? = null
    // These indexes are passed back into ScreenDialog each time it is shown so it can restore the
    // last choice; both are -1 until the user has picked once.
    private var lastPosition = -1
    private var lastSexPosition = -1

    //直播状态轮询：最近一次请求的 user_ids（拼接字符串），避免重复
    private var lastRequestUserIds: String = ""
    //直播状态轮询：上次触发请求的时间戳（ms），设置最小间隔
    private var lastRequestTime = 0L

    override fun getLayoutId(): Int {
        return R.layout.fragment_make_friend_list_type
    }

    override fun initView() {
        //适配器初始化和item点击

        var mLayoutInflater = LayoutInflater.from(activity)
        // Inflated without a parent, so it keeps no layout params from a container until the
        // adapter attaches it.
        mEmptyView = mLayoutInflater.inflate(R.layout.layout_empty, null)

        // Throws if the arguments or the "Type" key are absent.
        mType = arguments?.getString("Type")!!
        mIndexMakeFriendAdapter = MakeFriendAdapter(R.layout.item_make_friend, mList)
        mIndexMakeFriendAdapter.openLoadAnimation()
        rv_make_friend_list.adapter = mIndexMakeFriendAdapter
        // Every child click first stores the bean at the clicked position in databean, then acts
        // on which child view was tapped.
        mIndexMakeFriendAdapter.setOnItemChildClickListener { adapter, view, position ->
            //1 打招呼 2头像跳转主页  3视频聊天
            databean = mIndexMakeFriendAdapter.data[position] as DataBean
            // 处理子View点击事件
            when (view.id) {
                R.id.make_friend_say_hi -> {
                    // The greeting button either opens the chat or loads the greeting phrases,
                    // depending on is_accost.
                    handleAccostOrOpenChat(databean!!, position)
                }

                R.id.make_friend_user_icon -> {
                    PersonalCenterActivityV2.start("", "${databean!!.id}")
                }

                R.id.make_friend_video -> {
                    startVideoCallDirectly(databean!!)
                }

            }
        }

        // All list fragments observe the same event key, and the payload is a type string, so only
        // the fragment whose mType matches opens its filter dialog; the observer is bound to this
        // fragment's lifecycle.
        LiveEventBus.get("make_friend_screen", String::class.java).observe(this) {

            if(it == mType){
                showSelectDialog()
            }
        }

        //直播状态轮询：在 RecyclerView 滚动停止后检查列表 item 的直播状态，有变化才刷新
        rv_make_friend_list.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Status is polled only when scrolling settles, not while the list is moving, and
                // each poll still passes through the throttle.
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    requestVisibleUserStatus()
                }
            }
        })
    }

    /**
     * 直播状态轮询：获取当前列表中所有 item 的 user_id，调接口拉取直播状态，变化了才刷新
     */
    private fun requestVisibleUserStatus() {
        // 获取当前列表所有数据，不用关心可见性，只要有变化就刷新
        val allData = mIndexMakeFriendAdapter.data
        // An empty list makes no request and leaves the throttle timestamps untouched.
        if (allData.isEmpty()) return

        // Every loaded item is used, not only the visible rows, so the id string grows with each
        // loaded page; for example, ids 7 and 12 become "7,12".
        val allUserIds = allData.map { it.id.toString() }

        // 拼接：逗号分隔
        val userIdsParam = allUserIds.joinToString(",")

        // 与上次请求的结果相同，且距离上次请求不足 5 秒，跳过本次请求
        val now = System.currentTimeMillis()
        // There are two gates: the same id string is sent again only after 5 s, and any request
        // needs 1 s since the last one. Example: a request with "7,12" at t=0; at t=3000 the same
        // string is skipped, a longer string after a load-more goes through, and at t=500 anything
        // is skipped.
        if (userIdsParam == lastRequestUserIds && now - lastRequestTime < 5_000L) return

        // 全局最小节流：距离上次请求不足 1 秒直接跳过（防抖动）
        if (now - lastRequestTime < 1_000L) return
        // The timestamps are recorded before the call, so a failed request still counts for
        // throttling.
        lastRequestUserIds = userIdsParam
        lastRequestTime = now

        EasyHttp.post(this)
            .api(RoomRequest.UserStatusApi().setUserIds(userIdsParam))
            .request(object : OnHttpListener<HttpData<List<UserStatusEntity>>> {
                override fun onSucceed(result: HttpData<List<UserStatusEntity>>?) {
                    // A null result or null data ends the handler without touching the list.
                    val statusList = result?.data ?: return
                    // 拿到每项数据的 is_online，room_online_status 为空的不更新
                    for (status in statusList) {
                        // Each returned status is checked against every adapter item by id, so
                        // several rows with the same user id all get the update.
                        mIndexMakeFriendAdapter.data.forEachIndexed { index, item ->
                            if (item.id == status.user_id) {
                                // 仅当 room_online_status 不为空且状态变化时才刷新
                                if(item.room_online_status!=null) {
                                    // Items without a room_online_status object are left alone.
                                    // Existing objects get is_online overwritten, and only rows
                                    // whose value changed are redrawn.
                                    if (item.room_online_status?.is_online != status.is_online) {
                                        item.room_online_status?.is_online = status.is_online
                                        mIndexMakeFriendAdapter.notifyItemChanged(index)
                                    }
                                }
                            }
                        }
                    }
                }

                // On failure the current online flags stay as they are; the next idle scroll or
                // page load tries again once the throttle allows it.
                override fun onFail(e: Exception?) {
                    // 静默失败，不影响用户体验
                }
            })
    }

    /**
     * 直接发起视频通话
     */
    private fun startVideoCallDirectly(bean: DataBean) {
        // A user without an easemob name can't receive the call command, so the method stops
        // before any charge request.
        val easemobUsername = bean.easemob_username
        if (TextUtils.isEmpty(easemobUsername)) {
            toast("对方没有注册环信")
            return
        }
        // The charge request with the "launch" node and zero total time must succeed before the
        // callee is signalled.
        EasyHttp.post(this)
            .api(
                MeResquest.CallChargeApi()
                    .setFromUserId(SpConfigUtils.getUserId())
                    .setToUserId(bean.id.toString())
                    .setRocessNode("launch")
                    .setTotalTime("0")
                    .setType("video")
                    .setVoiceId("0")
            )
            .request(object : OnHttpListener<HttpData<CallStatusBean>> {
                override fun onSucceed(result: HttpData<CallStatusBean>) {
                    // The CallBean is filled from the local user's stored profile plus the
                    // callee's easemob name, then serialized with Gson as the body of a command
                    // message.
                    val callBean = CallBean()
                    callBean.callType = 2
                    callBean.channelName = SpConfigUtils.getUniqueId()
                    callBean.hxName = SpConfigUtils.getEaseUserName()
                    callBean.userName = SpConfigUtils.getNickName()
                    callBean.userIcon = SpConfigUtils.getAvatar()
                    callBean.callUserType = 1
                    callBean.action = 0
                    callBean.inviteHxName = easemobUsername
                    EaseMessageUtil.sendCmdMessage(
                        Gson().toJson(callBean),
                        easemobUsername,
                        object : EaseCmdCallback {
                            override fun sendSuccess() {
                                // The call screen opens only after the command message has been
                                // sent; a send failure is only logged.
                                VideoCallActivity.start(callBean)
                            }

                            override fun fail(code: Int, error: String) {
                                Log.e("视频拨打错误", "$code$error")
                            }
                        })
                }

                override fun onFail(e: Exception) {
                    val errorMsg = e.message
                    // An error whose message contains 余额 opens the recharge tips dialog; any other
                    // error message is shown as a toast.
                    if (errorMsg != null && errorMsg.contains("余额")) {
                        val dialog = RechargeTipsDialog(requireActivity(), R.style.home_vip_dialog)
                        dialog.show()
                        dialog.setTipsType(0)
                    } else {
                        toast(e.message)
                    }
                }
            })
    }

    /**
     * 处理打招呼或已开启打招呼后的聊天跳转
     */
    private fun handleAccostOrOpenChat(bean: DataBean, position: Int) {
        val easemobUsername = bean.easemob_username
        if (TextUtils.isEmpty(easemobUsername)) {
            toast("对方没有注册环信")
            return
        }
        // setFollowData sets is_accost to 1 after a successful greeting, so a later tap on the
        // same row goes straight to the chat screen.
        if (bean.is_accost == 1) {
            ChatMessageActivity.actionStart(requireActivity(), easemobUsername, 1)
        } else {
            loadSayHelloList(bean.id.toString(), easemobUsername, position)
        }
    }

    /**
     * 加载打招呼语列表并显示弹窗
     * @param existingDialog 用于刷新时传入已有弹窗，不为空时显示刷新中
     */
    internal fun loadSayHelloList(userid: String, easeUsername: String, position: Int, existingDialog: ReplyListDialog? = null) {
        // A non-null existingDialog means this is a refresh: that dialog shows its loading state,
        // and the result goes into the same dialog instead of a new one.
        existingDialog?.setRefreshLoading(true)
        // Asks for page 1 with up to 100 phrases, so any phrases beyond the first 100 are not
        // loaded.
        EasyHttp.post(this).api(MeResquest.ReplyListApi()
            .setListRows("100")
            .setPage("1")).request(object : OnHttpListener<HttpData<ReplyListBean>> {
            override fun onSucceed(result: HttpData<ReplyListBean>?) {
                // The result handling is wrapped in doBlock so it can run at once or after a
                // delay. z is true when the phrase list is null or empty; the dialog still opens
                // so the user can add phrases, but tapping an item then only shows the settings
                // hint.
                val doBlock = {
                    existingDialog?.setRefreshLoading(false)
                    val replyList = result?.data?.data
                    var z = replyList.isNullOrEmpty()
                    if (replyList == null) {
                        z = true
                    }

                    val dialog = existingDialog ?: ReplyListDialog(requireActivity(), R.style.home_vip_dialog)
                    if (existingDialog == null) {
                        // Only a new dialog needs show(); a reused one is already on screen.
                        dialog.show()
                    }
                    dialog.setData(replyList ?: ArrayList())
                    dialog.setBottomAddVisible(true)
                    dialog.setRightButtonType(1)
                    dialog.setOnReplyItemListener(object : ReplyListDialog.OnReplyItemListener {
                        override fun itemClick(content: String) {
                            if (z) {
                                ToastUtils.show("请在 我的 - 个人设置 -一键回复设置 添加您的回复语")
                                return
                            }
                            // The chosen phrase is sent as the greeting, and position lets
                            // setFollowData update the same row afterwards.
                            setFollowData(userid, easeUsername, content, position)
                        }

                        override fun addReply() {
                            val intent = Intent(requireActivity(), AddReplyActivity::class.java)
                            startActivity(intent)
                        }

                        override fun refresh() {
                            // Refresh calls this method again with the current dialog, which
                            // replaces its data and listener on the same instance.
                            loadSayHelloList(userid, easeUsername, position, dialog)
                        }
                    })
                }
                if (existingDialog != null) {
                    // On a refresh the result is applied after 500 ms, so the loading state stays
                    // visible at least that long; a first load is applied at once.
                    Handler(Looper.getMainLooper()).postDelayed({ doBlock() }, 500)
                } else {
                    doBlock()
                }
            }

            // On failure the toast is shown, and on a refresh the loading state is cleared after
            // the same 500 ms delay.
            override fun onFail(e: Exception) {
                val doBlock = {
                    existingDialog?.setRefreshLoading(false)
                    ToastUtils.show("您还没有添加打招呼语")
                }
                if (existingDialog != null) {
                    Handler(Looper.getMainLooper()).postDelayed({ doBlock() }, 500)
                } else {
                    doBlock()
                }
            }
        })
    }

    // The last row clicked, set by the child-click listener in initView.
    private var databean: DataBean? = null
    internal fun setFollowData(
        user_id: String,
        easeUserName: String,
        content: String,
        position: Int?

    ) {

        EasyHttp.post(this)
            .api(
                MeResquest.SayHiToUserApi()
                    .setUserId(user_id).setContent(content)
            )
            .request(object : HttpCallback<HttpData<RandomUserIconBean>>(this) {
                override fun onSucceed(data: HttpData<RandomUserIconBean>) {
                    // Status 1 means the greeting went through, so the row is marked as greeted
                    // and redrawn. Any other status opens the chat with that user instead.
                    if (data.getData().status == 1) {
                        ToastUtils.show("打招呼成功")
                        // position must be non-null and still point at the same row when the
                        // response arrives.
                        val dataBean=mIndexMakeFriendAdapter.getItem(position!!)!!
                        dataBean.is_accost=1
                        mIndexMakeFriendAdapter.notifyItemChanged(position)
                    }else{
                     ChatMessageActivity.actionStart(activity!!,easeUserName, 1)
                    }
                }

                override fun onFail(e: Exception?) {
                    // Uses the same balance check as the video call: messages containing 余额 open
                    // the recharge dialog.
                    if (e?.message?.contains("余额") == true) {
                        val dialog = RechargeTipsDialog(activity!!, R.style.home_vip_dialog)
                        dialog.show()
                        dialog.setTipsType(0)
                    } else {
                        toast(e?.message)
                    }

                }
            })
    }

    override fun initData() {
        // Greeting info is fetched alongside the first list load and kept in sayHiInfoBean.
        getSaiHiData()
        //初始化
        checkLocationAndGetFriendList()
        //刷新
        rl_make_friend_refresh.setOnRefreshListener {
            // A refresh resets to page 1, and getFriendList then replaces the adapter data.
            PageNum = 1
            checkLocationAndGetFriendList()
        }
        //加载
        rl_make_friend_refresh.setOnLoadMoreListener {
            // Load-more increments PageNum before the request. A missing city address or a failed
            // request decrements it again, so the next load-more asks for the same page.
            PageNum = PageNum + 1
            checkLocationAndGetFriendList()
        }
    }

    // The current list page, read and written by the refresh listeners, the filter dialog, the
    // location callbacks and the response handlers in getFriendList.
    var PageNum = 1
    // A separate counter for greeting-info pages, unrelated to PageNum.
    private var page = 1
    fun getSaiHiData() {
        EasyHttp.post(this).api(
            MeResquest.SayHiInfoApi()
                .setPage(page.toString()).setListRows("10")
        ).request(object :
            OnHttpListener<HttpData<SayHiInfoBean?>> {
            override fun onSucceed(result: HttpData<SayHiInfoBean?>?) {
                if (null != result) {
                    sayHiInfoBean = result.data
                    // An open SayHiDialog is updated in place with the new data.
                    if (sayHiDialog!=null&&sayHiDialog!!.isShowing) {
                        sayHiDialog!!.setmList(result.data)
                    }
                    // page goes up until it reaches per_page and then wraps to 1. With per_page
                    // "3", successive calls request pages 1, 2, 3, 1.
                    if (page < Integer.parseInt(result.data!!.per_page)) {
                        page++
                    } else {
                        page = 1
                    }
                }
            }

            override fun onFail(e: Exception?) {
            }
        })
    }

    //弹出筛选弹窗
    fun showSelectDialog() {
        // A new ScreenDialog is built on every call, and the saved indexes are applied after
        // show().
        screenDialog = ScreenDialog(requireActivity(), R.style.home_vip_dialog)
        screenDialog?.show()
        screenDialog!!.setLastPosition(lastPosition)
        screenDialog!!.setLastSexPosition(lastSexPosition)

        // The callback copies the selection indexes and the age range into the fragment's fields,
        // which later list requests read.
        screenDialog!!.setOnScreenSelectListener { min_age, max_age, lastPosition, lastSexPosition, gender ->
            this.lastPosition = lastPosition
            this.lastSexPosition = lastSexPosition
            this@MakeFriendListTypeFragment.min_age = min_age
            this@MakeFriendListTypeFragment.max_age = max_age
            // Any gender label other than 男 becomes "woman".
            this@MakeFriendListTypeFragment.gender = if (gender == "男") "man" else "woman"
            //请求接口更新列表
            PageNum = 1
            // A filter change restarts at page 1 and calls getFriendList directly, without the
            // location steps in checkLocationAndGetFriendList.
            getFriendList()
            if (screenDialog?.isShowing == true) {
                screenDialog?.dismiss()
            }
            screenDialog = null
        }
    }

    internal fun getFriendList() {
        // The request takes PageNum and the filter fields as they are when this method runs.
        val request = MeResquest.MakeFriendApi()
            .setListRows("20").setPage(PageNum.toString()).setSelectType(mType)
            .setGender(gender).setMaxAge(max_age)
            .setMinAge(min_age)
        //如果是同城则 判断城市信息 如不允许定位则滚回去不请求
        if (mType == "city") {
            var address = SpConfigUtils.getAddress()
            // An empty address or 保密 counts as having no location. On page 1 the list is cleared
            // and the empty view shown; on later pages load-more ends and the increment is undone.
            if (address.isNullOrEmpty() || address == "保密") {
                //上拉刷新回弹
                if (PageNum <= 1) {
                    rl_make_friend_refresh.finishRefresh()
                    //添加空布局
                    mIndexMakeFriendAdapter.setNewData(null)
                    mIndexMakeFriendAdapter.setEmptyView(mEmptyView)
                } else {
                    rl_make_friend_refresh.finishLoadMore()
                    PageNum--
                }
                toast("用户未授权位置信息")
                return
            } else {
                // 处理地址格式：只保留前两段，转换为"省/市"
                if (address.contains("/")) {
                    // The address is cut to its first two segments joined by "/": "A/B/C" becomes
                    // "A/B", and "A-B-C" also becomes "A/B". A single-segment address is sent
                    // unchanged.
                    val parts = address.split("/")
                    if (parts.size >= 2) {
                        // 取前两部分
                        address =  parts[0]+"/"+parts[1]
                    }
                } else if (address.contains("-")) {
                    // 如果包含"-"分隔符，进行处理
                    val parts = address.split("-")
                    if (parts.size >= 2) {
                        address = parts[0]+"/"+parts[1]
                    }
                }
                request.setCity(address)
            }
        }

        // Keeps the page this request was made for, so the callbacks can tell whether PageNum has
        // moved since.
        val requestPage = PageNum
        EasyHttp.post(this).api(request).request(object : OnHttpListener<HttpData<MakeFriendBean>> {
            override fun onSucceed(result: HttpData<MakeFriendBean>?) {
                // A stale response only closes the indicator that matches its own page and
                // discards its data. Example: load-more for page 3 is in flight when a
                // pull-to-refresh sets PageNum to 1; the page 3 reply only ends load-more.
                if (requestPage != PageNum) {
                    if (requestPage <= 1) {
                        rl_make_friend_refresh.finishRefresh()
                    } else {
                        rl_make_friend_refresh.finishLoadMore()
                    }
                    return
                }
                if (null != result) {
                    if (null != result.data) {
                        // A non-empty page replaces the list on page 1 or is appended on later
                        // pages. Then, 300 ms later on the RecyclerView's queue, online status is
                        // polled so the new rows are included, subject to the throttle.
                        if (result.data.data != null && result.data.data.size > 0) {
                            if (PageNum <= 1) {
                                rl_make_friend_refresh.finishRefresh()
                                mIndexMakeFriendAdapter.setNewData(result.data.data)
                            } else {
                                rl_make_friend_refresh.finishLoadMore()
                                mIndexMakeFriendAdapter.addData(result.data.data)
                            }
                            //直播状态轮询：列表数据加载完成后，延迟 300ms 请求列表 item 的直播状态
                            rv_make_friend_list.postDelayed({ requestVisibleUserStatus() }, 300)
                        } else {
                            // An empty page on page 1 clears the list and shows the empty view. On
                            // a later page it only ends load-more, and PageNum keeps the empty
                            // page's number.
                            if (PageNum <= 1) {
                                rl_make_friend_refresh.finishRefresh()
                                mIndexMakeFriendAdapter.setNewData(result.data.data)
                                //添加空布局
                                mIndexMakeFriendAdapter.setEmptyView(mEmptyView)
                            } else {
                                rl_make_friend_refresh.finishLoadMore()
                            }
                        }
                    } else {
                        if (PageNum <= 1) {
                            rl_make_friend_refresh.finishRefresh()
                            mIndexMakeFriendAdapter.setNewData(null)
                            //添加空布局
                            mIndexMakeFriendAdapter.setEmptyView(mEmptyView)
                        } else {
                            rl_make_friend_refresh.finishLoadMore()
                        }
                    }
                } else {
                    if (PageNum <= 1) {
                        rl_make_friend_refresh.finishRefresh()
                    } else {
                        rl_make_friend_refresh.finishLoadMore()
                    }
                }
            }

            override fun onFail(e: Exception) {
                if (requestPage <= 1) {
                    rl_make_friend_refresh.finishRefresh()
                } else {
                    rl_make_friend_refresh.finishLoadMore()
                    // PageNum is rolled back only if no other request changed it in the meantime.
                    // Example: load-more for page 3 fails while PageNum is 3, so it becomes 2 and
                    // the next load-more asks for 3 again.
                    if (requestPage == PageNum) PageNum = requestPage - 1
                }
                toast(e.message)
            }
        })
    }

    /**
     * 首次进入页面判断本地存储的地址值，空则提示开启位置权限并调接口
     */
    private fun checkLocationAndGetFriendList() {
        //u判断是否是同城  否为全部则直接请求
        if (mType != "city") {
            // Lists other than "city" need no location and go straight to the request.
            getFriendList()
            return
        }

        val address = SpConfigUtils.getAddress()
        // A stored address other than 保密 means the location is already known.
        if (!TextUtils.isEmpty(address) && address != "保密") {
            //地址不为空直接请求列表
            getFriendList()
            return
        }
        //判断权限是否开启
        if (XXPermissions.isGranted(
                requireActivity(),
                Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_COARSE_LOCATION
            )
        ) {
            // With permission already granted, locating starts without the tips dialog.
            startLocating()
            return
        }
        // The tips dialog stays up while the system permission prompt is pending, and either
        // callback dismisses it.
        val tipsDialog = PermissionTipsDialog(requireActivity(), R.style.home_vip_dialog)
        tipsDialog.show()
        tipsDialog.setTitleTips("权限说明")
        tipsDialog.setInfo("位置权限：允许访问您的位置权限来获取当前同城用户列表")
        // 权限开启
        XXPermissions.with(requireActivity())
            .permission(Permission.ACCESS_FINE_LOCATION)
            .permission(Permission.ACCESS_COARSE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(p: MutableList<String>, areAll: Boolean) {
                    tipsDialog.dismiss()
                    // 开始定位
                    startLocating()
                }


                // After a denial the list is still requested. getFriendList then finds no address
                // and shows the empty state, or rolls the page back.
                override fun onDenied(permissions: MutableList<String>, doNotAskAgin: Boolean) {
                    tipsDialog.dismiss()
                    if (PageNum <= 1) {
                        rl_make_friend_refresh.finishRefresh()
                    } else {
                        rl_make_friend_refresh.finishLoadMore()
                    }
                    toast("用户未授权位置信息")
                    //直接调接口
                    getFriendList()

                }
            })
    }

    // The fragment owns the location client. A new one is created on each locating run, and
    // onDestroy releases it.
    private var mLocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null

    /**
     * 开始高德定位
     */
    internal fun startLocating() {

        // The previous client is destroyed first so that a repeated run doesn't leave an older
        // client active next to the new one.
        try {
            // 清理旧的定位客户端
            mLocationClient?.onDestroy()


            val context = requireActivity().applicationContext

            // 先更新隐私政策合规状态（必须在同意隐私政策后调用）
            AMapLocationClient.updatePrivacyAgree(context, true)
            AMapLocationClient.updatePrivacyShow(context, true, true)

            // 初始化定位客户端
            mLocationClient = AMapLocationClient(context)
            mLocationOption = AMapLocationClientOption()

            // 2. 设置定位模式为节省电量
            mLocationOption?.locationMode =
                AMapLocationClientOption.AMapLocationMode.Battery_Saving

            // 3. 设置返回地址信息
            mLocationOption?.isOnceLocation = true
            // One-shot, latest-fix mode with the address requested, so the listener gets a single
            // result that includes province, city and district names.
            mLocationOption?.isOnceLocationLatest = true
            mLocationOption?.isNeedAddress = true

            mLocationClient?.setLocationOption(mLocationOption)

            // 4. 设置定位监听器
            mLocationClient?.setLocationListener(object : AMapLocationListener {
                override fun onLocationChanged(amapLocation: AMapLocation?) {
                    if (amapLocation != null) {
                        // Only errorCode 0 is treated as a fix. A null province, city or district
                        // becomes an empty string before the upload.
                        if (amapLocation.errorCode == 0) {
                            val latitude = amapLocation.latitude.toString()
                            val longitude = amapLocation.longitude.toString()
                            val province = amapLocation.province ?: ""
                            val city = amapLocation.city ?: ""
                            val district = amapLocation.district ?: ""

                            // 定位成功，上传位置信息
                            uploadLocation(latitude, longitude, province, city, district)
                        } else {
                            // 定位失败
                            if (PageNum <= 1) {
                                rl_make_friend_refresh.finishRefresh()
                            } else {
                                rl_make_friend_refresh.finishLoadMore()
                            }
                            // Every location failure path closes the indicator, shows the reason
                            // and still calls getFriendList, which then deals with the missing
                            // address.
                            toast("定位失败: ${amapLocation.errorInfo}")
                            // 直接调接口
                            getFriendList()
                        }
                    } else {
                        // amapLocation 为 null
                        if (PageNum <= 1) {
                            rl_make_friend_refresh.finishRefresh()
                        } else {
                            rl_make_friend_refresh.finishLoadMore()
                        }
                        toast("定位失败")
                        getFriendList()
                    }
                }
            })

            mLocationClient?.startLocation()
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions while setting up the client take the same fallback as a failed location.
            if (PageNum <= 1) {
                rl_make_friend_refresh.finishRefresh()
            } else {
                rl_make_friend_refresh.finishLoadMore()
            }
            toast("定位异常: ${e.message}")
            getFriendList()
        }
    }

    /**
     * 上传位置信息到服务器
     */
    private fun uploadLocation(
        latitude: String,
        longitude: String,
        province: String,
        city: String,
        area: String
    ) {
        // Sends the stored token together with the coordinates and the region names.
        val request = MeResquest.LocationApi()
            .setToken(SpConfigUtils.getToken())
            .setLatitude(latitude)
            .setLongitude(longitude)
            .setProvince(province)
            .setCity(city)
            .setArea(area)

        EasyHttp.post(this).api(request).request(object : OnHttpListener<HttpData<Any>> {
            // The address is saved as "province/city/area" whether the upload succeeds or fails,
            // so the next getFriendList finds it and cuts it to "province/city".
            override fun onSucceed(result: HttpData<Any>?) {
                // 保存地址信息到本地
                  SpConfigUtils.setAddress("$province/$city/$area")

                // 延迟1秒后再调接口
                Handler(Looper.getMainLooper()).postDelayed({
                    // The list is requested 1 s after the upload finishes, on the main looper.
                    getFriendList()
                }, 1000)
            }

            override fun onFail(e: Exception?) {
                // 上传失败也保存地址，然后延迟1秒调接口
                SpConfigUtils.setAddress("$province/$city/$area")

                Handler(Looper.getMainLooper()).postDelayed({
                    getFriendList()
                }, 1000)
            }
        })
    }

    override fun onDestroy() {
        // Releases the location client so it doesn't outlive the fragment.
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }
}
