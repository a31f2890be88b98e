/*
 * Manages a paged follow list, fetched 20 rows per page into FansAdapter, with pull-to-refresh and
 * load-more. PageNum and Model are shared between the refresh listeners and the request callbacks.
 * Model tells a response which indicator to finish, and PageNum decides when the empty hint is
 * shown. Tapping a row opens that user's personal center. Tapping the cancel view posts a follow
 * toggle and flips the row's status locally on success.
 */
package com.chat.myml.feature.home.me

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chat.myml.R
import com.chat.myml.action.StatusAction
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.dynamic.PersonalCenterActivityV2
import com.chat.myml.feature.home.me.adapter.FansAdapter
import com.chat.myml.feature.home.me.entity.AttentionData
import com.chat.myml.feature.home.me.entity.AttentionEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.MeResquest
import com.chat.myml.http.request.UserOperationRequest
import com.chat.myml.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 关注管理
 */
class FansActivity : MyActivity(), BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseAdapter.OnChildClickListener, StatusAction {

    lateinit var mFansAdapter: FansAdapter
    /**
     * A 1-based page index sent with each request and decremented again when a load-more fails.
     */
    var PageNum = 1
    /**
     * Holds "" for the first load, "Refresh" or "LoadMore". It selects which indicator the
     * callbacks finish; the first load finishes neither.
     */
    var Model = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun initView() {
        mFansAdapter = FansAdapter(getContext())
        mFansAdapter.setOnChildClickListener(R.id.fans_cancel, this)
        mFansAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_fans_list).adapter = mFansAdapter
        findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // Clears the list and resets the state before the first request, because getFansData only
        // appends rows.
        mFansAdapter.clearData()
        PageNum = 1
        Model = ""
        getFansData()
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The adapter is emptied before the request, so the list stays blank until the response
        // arrives.
        mFansAdapter.clearData()
        PageNum = 1
        Model = "Refresh"
        getFansData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A row count that is a multiple of 20 counts as a full last page. For example, 40 rows
        // request page 3, while 35 rows end with the no-more-data toast.
        if (mFansAdapter.itemCount % 20 == 0) {
            PageNum++
            Model = "LoadMore"
            getFansData()
        } else {
            findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Opens the personal center with an empty first argument and the tapped row's user_id.
        PersonalCenterActivityV2.start("", mFansAdapter.getItem(position).user_id.toString())
    }

    /**
     * 获取关注数据
     */
    private fun getFansData() {
        EasyHttp.post(this)
            .api(MeResquest.FansApi().setListRows("20").setPage(PageNum.toString()))
            .request(object : HttpCallback<HttpData<AttentionEntity>>(this) {
                override fun onSucceed(data: HttpData<AttentionEntity>) {
                    val list = ArrayList<AttentionData>()
                    list.addAll(data.data.data)
                    // Appends the rows; callers clear the adapter first when a fresh list is
                    // needed.
                    mFansAdapter.addData(list)
                    // The empty hint shows only when page 1 returns nothing; an empty later page
                    // keeps the current view.
                    if (PageNum == 1 && list.size == 0) {
                        showEmpty()
                    } else if (list.size > 0) {
                        showComplete()
                    }
                    when (Model) {
                        "Refresh" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishRefresh()
                            toast(getString(R.string.common_refresh_complete))
                        }
                        "LoadMore" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishLoadMore()
                            toast((getString(R.string.common_load_complete)))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishRefresh(false)
                        "LoadMore" -> {
                            // Undoes the increment from onLoadMore so the next load-more asks for
                            // the same page again.
                            PageNum--
                            findViewById<SmartRefreshLayout>(R.id.rl_fans_refresh).finishLoadMore(false)
                        }
                    }
                }
            })
    }

    /**
     * Posts the follow toggle with the given id. On success it flips the row's status, 0 to 1 and
     * any other value to 0, and calls setItem so that row is redrawn.
     */
    private fun setFollowData(position: Int, i: Int) {
        EasyHttp.post(this)
            .api(UserOperationRequest.UserFollowApi().setId(i.toString()))
            .request(object : HttpCallback<HttpData<*>>(this) {

                override fun onSucceed(data: HttpData<*>) {
                    val item: AttentionData = mFansAdapter.getItem(position)
                    if (item.status == 0) item.status = 1
                    else item.status = 0
                    mFansAdapter.setItem(position, item)
                    toast(data.msg)
                }
            })
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        // Passes the tapped row's follow_id, not its user_id.
        setFollowData(position, mFansAdapter.getItem(position).follow_id)
    }

    /**
     * StatusAction's showEmpty and showComplete draw into this hint layout.
     */
    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_fans_hint)
    }

}
