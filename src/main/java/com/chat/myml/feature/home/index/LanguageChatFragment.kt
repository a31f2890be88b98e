/*
 * A home-screen fragment that shows a banner carousel, a row of room-type tabs and a paged room
 * list with pull-to-refresh and load-more. initData starts the banner and tab requests, and the
 * first room-list request is sent only after the tabs arrive. Tab selection, pull-to-refresh and a
 * live event each clear the adapter, set PageNum back to 1 and call getRoomList. getRoomList reads
 * the shared TypeId, PageNum and Model fields when it builds each request. A sequence counter
 * makes the list drop room data from any request that a newer one has replaced.
 */
package com.chat.myml.feature.home.index

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.event.LiveEventUtils
import com.chat.myml.feature.home.HomeActivity
import com.chat.myml.feature.home.index.adapter.IndexRoomAdapter
import com.chat.myml.feature.home.index.entity.IndexBannerData
import com.chat.myml.feature.home.index.entity.IndexBannerEntity
import com.chat.myml.feature.home.index.entity.IndexRoomEntity
import com.chat.myml.feature.home.index.entity.IndexRoomItem
import com.chat.myml.feature.home.index.entity.RoomTypeNavEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.IndexRequest
import com.chat.myml.http.request.RoomRequest
import com.chat.myml.ui.activity.BrowserActivity
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_language_chat.*

/**
 * des   : 语音聊天Fragment
 */
class LanguageChatFragment : MyFragment<MyActivity>(), BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    companion object {
        fun newInstance() = LanguageChatFragment()
    }

    override fun getLayoutId() = R.layout.fragment_language_chat

    //与父类相反的状态栏设置
    override fun isStatusBarEnabled(): Boolean = !super.isStatusBarEnabled()

    /**
     * 房间列表适配器
     */
    private lateinit var mIndexRoomAdapter: IndexRoomAdapter

    // Type id sent with each room request. It is 0 until the tabs load, then it becomes the
    // selected tab's id, which is -1 for the prepended first tab.
    private var TypeId = 0

    /*Banner*/
    val mBannerList: MutableList<IndexBannerData> = mutableListOf() //初始化Banner列表
    // Image URLs taken from mBannerList in the same order, so carousel position i matches
    // mBannerList[i].
    var bannerImglist: MutableList<String> = mutableListOf() //Banner图片列表

    //主播列表
    var mIndexRoomList: MutableList<IndexRoomItem> = mutableListOf()

    // Picks which refresh-layout indicator the response closes. An empty string closes neither,
    // which is used for resets that show no spinner.
    private var Model :String = "" //请求模式：Refresh 刷新，LoadMore 加载更多
    private var PageNum = 1
    // Raised by one for each room request so a response can tell whether it is still the newest
    // one.
    private var mRoomRequestSeq = 0

    @SingleClick
    override fun onClick(view: View?) {
        // A null view gives a null id, so no branch runs.
        when (view?.id) {

            //跳转到指定的界面
            R.id.tv_index_moods -> startActivity(PopularListActivity::class.java)
            R.id.tv_index_cp -> startActivity(CPListActivity::class.java)
            R.id.tv_index_intimate -> startActivity(CloseListActivity::class.java)
        }
    }

    // The adapter has to be created here, because the event observer and the network callbacks use
    // the lateinit field directly.
    override fun initView() {
        initEvent()

        //设置房间列表适配器
        mIndexRoomAdapter = IndexRoomAdapter(context)

        //添加响应处理
        mIndexRoomAdapter.setOnItemClickListener(this)
        rv_index_room_list.adapter = mIndexRoomAdapter

        rl_index_refresh.setOnRefreshLoadMoreListener(this)

        // 设置点击监听
        setOnClickListener(
            R.id.iv_home_room_chat,
            R.id.tv_index_moods,
            R.id.tv_index_cp,
            R.id.tv_index_intimate,
            R.id.ll_index_one,
            R.id.ll_index_two,
            R.id.ll_index_three
        )
    }

    // The banner and tab requests run at the same time, and neither one waits for the other.
    override fun initData() {
        Glide.with(getAttachActivity()).load(R.mipmap.index_room_online_gif).into(iv_index_room_num_img_one)
        Glide.with(getAttachActivity()).load(R.mipmap.index_room_online_gif).into(iv_index_room_num_img_two)
        Glide.with(getAttachActivity()).load(R.mipmap.index_room_online_gif).into(iv_index_room_num_img_three)

        getBannerData()//Banner数据
        getRoomTypeNav()
    }

    ///////////////////////////////////////////////
    ///////////////////////////////////////////////
    ////////////以下是事件回调处理相关/////////////////
    ///////////////////////////////////////////////
    ///////////////////////////////////////////////

    private fun initEvent() {
        // Any value posted to this event reloads page 1. The value "close" also cancels the host's
        // toast, and that cast needs the host activity to be a HomeActivity.
        LiveEventUtils.updateIndexRoomList(this@LanguageChatFragment, Observer {
            if (it == "close") {
                (getActivity() as HomeActivity).xToast.cancel()
            }

            //刷新房间列表数据
            Model = ""
            // The list is cleared before page 1 is requested so the new rows replace the old ones
            // instead of being added after them.
            mIndexRoomAdapter.clearData()
            PageNum = 1
            getRoomList()
        })
    }

    /**
     * [BaseAdapter.OnItemClickListener]
     * 房间列表点击处理
     */

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {

        //普通主播列表数据
        mIndexRoomAdapter.data?.get(position)?.let {
        }
    }

    /**
     * 主播列表数据
     */
    private fun getRoomList() {
        // The sequence number is captured here. If another getRoomList call starts before this
        // response arrives, the counter moves past seq.
        val seq = ++mRoomRequestSeq
        // The mode is copied now so the callback closes the indicator this request opened, even if
        // Model has changed since.
        val mode = Model

        EasyHttp.post(this)
            .api(
                RoomRequest.RoomListApi()
                    .setListRows("20")
                    .setPage("$PageNum")
                    .setTypeNav(TypeId.toString())
            )
            .request(object : HttpCallback<HttpData<IndexRoomEntity>>(this) {
                override fun onSucceed(result: HttpData<IndexRoomEntity>?) {
                    // The indicator is finished before the staleness check, so an outdated
                    // response still stops its spinner.
                    when (mode) {
                        "Refresh" -> rl_index_refresh.finishRefresh()
                        "LoadMore" -> rl_index_refresh.finishLoadMore()
                    }
                    // For example, tab A's request gets seq 3, then the user taps tab B, whose
                    // request gets seq 4. When A's response arrives, 3 is not equal to 4, so A's
                    // rooms are not added to B's list.
                    if (seq != mRoomRequestSeq) return

                    if (result != null) {
                        val IndexRoomList: MutableList<IndexRoomItem> = mutableListOf()
                        // The rooms for this page are copied into a new list and then added to the
                        // end of the adapter's data.
                        IndexRoomList.addAll(result.data.data)
                        mIndexRoomAdapter.addData(IndexRoomList)//主播列表添加
                    }

                }

                // A failure adds no data, so the sequence check is not needed here. Only the
                // indicator is closed.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (mode) {
                        "Refresh" -> rl_index_refresh.finishRefresh()
                        "LoadMore" -> rl_index_refresh.finishLoadMore()
                    }
                }

            })
    }

    /*Tab导航栏*/
    private fun getRoomTypeNav() {
        EasyHttp.post(this)
            .api(
                IndexRequest.RoomTypeNavApi()
                    .setType("1")
            )
            .request(object : HttpCallback<HttpData<List<RoomTypeNavEntity>>>(this) {
                override fun onSucceed(result: HttpData<List<RoomTypeNavEntity>>?) {
                    if (result != null) {

                        val list: MutableList<RoomTypeNavEntity> = mutableListOf()
                        // A local "推荐" entry with id -1 is placed first, so server entry k ends up
                        // at list position k+1. For example, if the server returns [A, B], tab 2
                        // maps to list[2], which is B.
                        list.add(RoomTypeNavEntity(-1, 0, -1, "推荐", -1, -1))
                        list.addAll(result.data)

                        // Tabs are added in list order, so a tab's position equals its index in
                        // list.
                        for ((pos, i) in list.withIndex()) {
                            tl_index_tab.addTab(tl_index_tab.newTab().setText(i.name))
                        }
                        // The listener is attached after the tabs exist, so the load for the first
                        // tab is started explicitly below instead of through this callback.
                        tl_index_tab.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                            override fun onTabSelected(tab: TabLayout.Tab?) {
                                if (tab != null) {
                                    mIndexRoomAdapter.clearData()

                                    PageNum = 1
                                    Model = ""
                                    // The id comes from the same list the tabs were built from, so
                                    // tab.position is always a valid index into it.
                                    TypeId = list[tab.position].id  //获取选择Tab页面的Id
                                    getRoomList()//获取房间列表
                                }

                            }

                            override fun onTabUnselected(p0: TabLayout.Tab?) {

                            }

                            override fun onTabReselected(p0: TabLayout.Tab?) {
                            }
                        })


                        //刷新房间列表数据
                        mIndexRoomAdapter.clearData()

                        PageNum = 1
                        Model = ""
                        // The first load uses the prepended entry, which sends "-1" as the type
                        // nav.
                        TypeId = list[0].id  //获取第一个Tab页面的Id
                        getRoomList()//获取房间列表
                    }
                }
            })
    }

    /*Banner轮播*/
    private fun getBannerData() {
        // Only the first page of up to 20 banners is requested.
        EasyHttp.post(this)
            .api(
                IndexRequest.BannerApi()
                    .setListRows("20")
                    .setPage("1")
            )
            .request(object : HttpCallback<HttpData<IndexBannerEntity>>(this) {
                override fun onSucceed(data: HttpData<IndexBannerEntity>) {

                    // Banners are added to the lists that already exist and are never cleared, so
                    // the delegate's position still indexes mBannerList.
                    mBannerList.addAll(data.data.data)
                    for ((pos, _) in mBannerList.withIndex()) {
                        bannerImglist.add(mBannerList[pos].banner_image)
                    }
                    home_index_banner.setData(bannerImglist, null)

                    //加载图片
                    home_index_banner.setAdapter { _, view, model, _ ->

                        val imageView = view as ImageView
                        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        Glide.with(this@LanguageChatFragment).load(model).centerCrop().into(imageView)
                    }
                    //添加响应代码
                    home_index_banner.setDelegate { banner, itemView, model, position ->
                        //添加Banner轮播点击事件
                        if (mBannerList[position].banner_url != null) {
                            // Nothing happens if the fragment is no longer attached to an
                            // activity.
                            activity?.let {
                                BrowserActivity.start(it, mBannerList[position].banner_url)
                            }
                        }

                    }
                }
            })
    }

    /**
     * [OnRefreshLoadMoreListener]
     */

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh starts again from page 1 and marks the request so its response calls
        // finishRefresh.
        mIndexRoomAdapter.clearData()
        PageNum = 1
        Model = "Refresh"
        getRoomList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // An empty list has no page to continue from, so the spinner is closed right away.
        if (mIndexRoomAdapter.itemCount == 0) {
            rl_index_refresh.finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        } else {
            // Page size is 20, so a count that is a multiple of 20 suggests the last page was
            // full. For example, 40 items requests page 3, while 37 items means the last page was
            // short, so loading stops. An exact multiple still sends one more request, which may
            // return nothing.
            if (mIndexRoomAdapter.itemCount % 20 == 0) {
                PageNum++
                Model = "LoadMore"
                getRoomList()
            } else {
                rl_index_refresh.finishLoadMore()
                toast(getString(R.string.common_not_more_data))
            }

        }
    }
}
