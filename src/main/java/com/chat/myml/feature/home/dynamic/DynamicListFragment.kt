/*
 * Shows one tab of a paged feed of posts in a RecyclerView inside a NestedScrollView, with
 * pull-to-refresh and load-more. The tab index from the arguments picks the feed type sent to the
 * list API. getDynamicData fetches 20 rows per page and appends them to the adapter, then starts
 * video autoplay and refreshes users' online flags. Scroll changes are debounced for 300 ms before
 * that status request runs again. PageNum and Model are shared by every request path and decide
 * how each response ends the refresh or load-more UI.
 */
package com.chat.myml.feature.home.dynamic

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.chat.myml.R
import com.chat.myml.action.StatusAction
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.event.LiveEventUtils
import com.chat.myml.feature.home.dynamic.adapter.DynamicListAdapter
import com.chat.myml.feature.home.dynamic.entity.DynamicListData
import com.chat.myml.feature.home.dynamic.entity.DynamicListEntity
import com.chat.myml.feature.home.index.CPListActivity
import com.chat.myml.feature.home.index.CloseListActivity
import com.chat.myml.feature.home.index.PopularListActivity
import com.chat.myml.helper.DynamicVideoAutoPlayManager
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.http.request.RoomRequest
import com.chat.myml.http.request.UserOperationRequest
import com.chat.myml.ui.bean.UserStatusEntity
import com.chat.myml.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_dynamic_list.*

class DynamicListFragment : MyFragment<MyActivity>(), BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener, BaseAdapter.OnChildClickListener, StatusAction {

    // Built in initView; initData, the click handlers and the callbacks all use it, so initView
    // must run before any of them.
    lateinit var mDynamicListAdapter: DynamicListAdapter

    // Created and attached in initView, then detached and set to null in onDestroyView; every use
    // goes through ?. so it does nothing after the view is destroyed.
    private var mVideoAutoPlayManager: DynamicVideoAutoPlayManager? = null

    companion object {
        /**
         * The index is stored under "index" and read back in initView, where 0, 1 and 2 map to the
         * feed types.
         */
        fun newInstance(index: Int): DynamicListFragment {
            val fragment = DynamicListFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            fragment.setArguments(bundle);
            return fragment
        }
    }

    private var gradeid: Int? = null
    // Type is the feed type sent to the list API, and Model records which action started the
    // current request: empty for an initial or event reload, "Refresh" or "LoadMore". PageNum is
    // 1-based.
    internal var Type = "recommend"
    internal var Model = ""
    internal var PageNum = 1

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.index_popular_rl -> startActivity(PopularListActivity::class.java)
            R.id.index_cptop_rl -> startActivity(CPListActivity::class.java)
            R.id.index_intimacy_rl -> startActivity(CloseListActivity::class.java)
            else -> {}
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic_list
    }

    override fun initView() {
        // getInt gives 0 when arguments exist but the key is missing, which selects "recommend".
        // Null arguments or any other value leave Type at its default "recommend".
        gradeid = arguments?.getInt("index")
        when (gradeid) {
            0 -> run {
                Type = "recommend"
            }

            1 -> run {
                Type = "new"
            }

            2 -> run {
                Type = "follow"
            }
        }

        mDynamicListAdapter = DynamicListAdapter(context)
        mDynamicListAdapter.setOnChildClickListener(R.id.iv_dynamic_list_image, this)
        mDynamicListAdapter.setOnChildClickListener(R.id.tv_dynamic_list_like, this)
        mDynamicListAdapter.setOnChildClickListener(R.id.tv_dynamic_list_follow, this)
        mDynamicListAdapter.setOnItemClickListener(this)
        // Turning off nested scrolling lets the outer NestedScrollView do all the scrolling, so
        // its scroll listener below sees every movement.
        rv_dynamic_list_list.isNestedScrollingEnabled = false
        rv_dynamic_list_list.adapter = mDynamicListAdapter
        rl_dynamic_list_refresh.setOnRefreshLoadMoreListener(this)

        setOnClickListener(R.id.index_popular_rl, R.id.index_cptop_rl, R.id.index_intimacy_rl)

        mVideoAutoPlayManager = DynamicVideoAutoPlayManager(rv_dynamic_list_list, mDynamicListAdapter).apply {
            setNestedScrollView(nsv_dynamic_list)
            attach()
        }

        // Each scroll change cancels the pending runnable and posts it again, so the status
        // request runs only once scrolling has been still for 300 ms.
        nsv_dynamic_list?.setOnScrollChangeListener { scrollView: NestedScrollView, _, _, _, _ ->
            scrollView.removeCallbacks(scrollRunnable)
            scrollView.postDelayed(scrollRunnable, 300L)
        }
    }

    private var lastRequestUserIds = ""
    private var lastRequestTime = 0L
    // A property initialized at construction, so it already exists when the scroll listener set up
    // in initView first fires.
    private val scrollRunnable = Runnable { requestVisibleUserStatus() }

    // Sends the user_id of every loaded item, not only the rows on screen. A user with several
    // posts appears several times in the joined string.
    private fun requestVisibleUserStatus() {
        val currentList = mDynamicListAdapter.data
        if (currentList.isNullOrEmpty()) return
        val userIds = currentList.map { it.user_id.toString() }
        if (userIds.isEmpty()) return
        val joinedIds = userIds.joinToString(",")
        val currentTime = System.currentTimeMillis()
        // Skip the same user set within 5 s and any request within 1 s
        if (joinedIds == lastRequestUserIds && currentTime - lastRequestTime < 5000L) return
        // Example: a request sent at time T. At T+800 ms any request is skipped. At T+3000 ms the
        // same ids are still skipped, but different ids are sent.
        if (currentTime - lastRequestTime < 1000L) return
        lastRequestUserIds = joinedIds
        lastRequestTime = currentTime
        EasyHttp.post(this)
            .api(RoomRequest.UserStatusApi().setUserIds(joinedIds))
            .request(object : OnHttpListener<HttpData<List<UserStatusEntity>>> {
                override fun onSucceed(result: HttpData<List<UserStatusEntity>>?) {
                    // A null result or null data ends the callback without changes.
                    val statusList = result?.data ?: return
                    for (status in statusList) {
                        val uid = status.user_id
                        // Every row belonging to that user is updated, because one user can own
                        // several posts. Only rows whose flag actually changed are redrawn.
                        for (i in currentList.indices) {
                            val item = currentList[i]
                            if (item.user_id == uid && item.is_online != status.is_online) {
                                item.is_online = status.is_online
                                mDynamicListAdapter.notifyItemChanged(i)
                            }
                        }
                    }
                }
                // Failures are ignored. The throttle fields were already updated, so a retry with
                // the same ids waits 5 s.
                override fun onFail(e: Exception?) {}
            })
    }

    // Resets to page 1 with an empty Model, so no refresh toast is shown. Then it registers the
    // feed-update event.
    override fun initData() {
        mDynamicListAdapter.clearData()
        PageNum = 1
        Model = ""
        getDynamicData()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // Posted so the RecyclerView has finished layout before the manager picks the visible
        // video.
        rv_dynamic_list_list?.post {
            mVideoAutoPlayManager?.playVisibleVideo()
        }
    }

    override fun onPause() {
        super.onPause()
        mVideoAutoPlayManager?.stopCurrentVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mVideoAutoPlayManager?.detach()
        mVideoAutoPlayManager = null
    }

    private fun initEvent() {
        // On the update event the feed reloads from page 1 in the same way as initData.
        LiveEventUtils.updateDdynamic(this) {
            PageNum = 1
            Model = ""
            mDynamicListAdapter.clearData()
            getDynamicData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The list is cleared before the request, so it stays empty until the response arrives.
        mDynamicListAdapter.clearData()
        PageNum = 1
        Model = "Refresh"
        getDynamicData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Pages hold 20 rows, so a count that is a multiple of 20 suggests the last page was full.
        // With 40 items, page 3 is requested; with 37 items, no request is made. An empty list (0)
        // also passes and asks for the next page.
        if (mDynamicListAdapter.itemCount % 20 == 0) {
            PageNum++
            Model = "LoadMore"
            getDynamicData()
        } else {
            rl_dynamic_list_refresh.finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // The null check guards against adapter data that is null.
        val item = mDynamicListAdapter.data?.get(position)
        if (item != null) {
            DynamicDetailsActivity.start(item.id)
        }
    }

    override fun onChildClick(recyclerView: RecyclerView, childView: View?, position: Int) {
        // Dispatches by view id to the three child views registered in initView.
        when(childView?.id) {
            R.id.iv_dynamic_list_image -> {
                PersonalCenterActivityV2.start("",mDynamicListAdapter.getItem(position).user_id.toString())
            }
            R.id.tv_dynamic_list_follow -> {
                setFollow(position)
            }
            R.id.tv_dynamic_list_like -> {
                setDynamicLike(position)
            }
            else -> {}
        }
    }

    internal fun getDynamicData() {
        EasyHttp.post(this)
            .api(
                DynamicRequest.DynamicListApi().setListRows("20")
                    .setPage(PageNum.toString()).setType(Type)
            )
            .request(object : HttpCallback<HttpData<DynamicListEntity>>(this@DynamicListFragment) {
                override fun onSucceed(result: HttpData<DynamicListEntity>) {
                    // The body is used without a null check, so a response without data would fail
                    // here.
                    val dataDTO: DynamicListEntity = result.getData()
                    val listdata = ArrayList<DynamicListData>()
                    listdata.addAll(dataDTO.data)
                    mDynamicListAdapter.addData(listdata)

                    // The 300 ms delay lets the new rows lay out before autoplay picks a video and
                    // the status request runs.
                    rv_dynamic_list_list?.postDelayed({
                        mVideoAutoPlayManager?.playVisibleVideo()
                        requestVisibleUserStatus()
                    }, 300)

                    // The empty or content state is decided only for the first page; an empty
                    // later page leaves the hint layout as it is.
                    if (PageNum <= 1) {
                        if (listdata.isEmpty()) {
                            showEmpty()
                        } else {
                            showComplete()
                        }
                    }

                    if (Model == "Refresh") {
                        rl_dynamic_list_refresh.finishRefresh()
                        toast(getString(R.string.common_refresh_complete))
                        // Scrolling one pixel and back fires the scroll-change listener, which
                        // schedules the debounced status request again after a refresh.
                        nsv_dynamic_list?.postDelayed({
                            val scrollY = nsv_dynamic_list?.scrollY ?: 0
                            nsv_dynamic_list?.scrollTo(0, scrollY + 1)
                            nsv_dynamic_list?.scrollTo(0, scrollY)
                        }, 100)
                    } else if (Model == "LoadMore") {
                        rl_dynamic_list_refresh.finishLoadMore()
                        toast(getString(R.string.common_load_complete))
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // After a failed refresh the list is already cleared, so the empty view is
                    // shown. A failed load-more steps PageNum back so the next attempt asks for
                    // the same page. A failure with an empty Model only runs the base handling.
                    if (Model == "Refresh") {
                        rl_dynamic_list_refresh.finishRefresh()
                        showEmpty()
                    } else if (Model == "LoadMore") {
                        PageNum--
                        rl_dynamic_list_refresh.finishLoadMore()
                    }
                }
            })
    }


    private fun setDynamicLike(position: Int){
        // The local count is toggled from the item's current is_like, not from the server
        // response.
        EasyHttp.post(this)
            .api(DynamicRequest.DynamicLikeApi().setId(mDynamicListAdapter.data?.get(position)?.id.toString()))
            .request(object : HttpCallback<HttpData<*>>(this@DynamicListFragment) {
                override fun onSucceed(result : HttpData<*>?) {
                    if(result!=null){
                        toast(result.getMsg())
                        val data = mDynamicListAdapter.getItem(position)
                        // Example: likes 5 with is_like 0 becomes likes 6 with is_like 1; pressing
                        // again returns it to 5 and 0.
                        if (data.is_like == 0) {
                            data.likes += 1
                            data.is_like = 1
                        }else
                        {
                            data.is_like = 0
                            data.likes -= 1
                        }
                        mDynamicListAdapter.setItem(position, data)
                    }
                }
            })
    }

    private fun setFollow(position: Int){
        EasyHttp.post(this)
            .api(UserOperationRequest.UserFollowApi().setId(mDynamicListAdapter.data?.get(position)?.user_id.toString()))
            .request(object : HttpCallback<HttpData<*>>(this@DynamicListFragment) {
                override fun onSucceed(result : HttpData<*>?) {
                    if(result!=null){
                        toast(result.getMsg())
                        // In the follow feed, following or unfollowing changes which posts belong
                        // in the list, so it reloads from page 1 instead of toggling the row.
                        if(Type=="follow") {
                            mDynamicListAdapter.clearData()
                            PageNum = 1
                            Model = ""
                            getDynamicData()
                        } else {
                            val data = mDynamicListAdapter.getItem(position)
                            if (data.is_follow == 0) {
                                data.is_follow = 1
                            } else {
                                data.is_follow = 0
                            }
                            mDynamicListAdapter.setItem(position, data)
                        }
                    }
                }
            })
    }

    // StatusAction uses this layout for the showEmpty and showComplete calls made in
    // getDynamicData.
    override fun getHintLayout(): HintLayout {
        return dynamic_hint
    }

}
