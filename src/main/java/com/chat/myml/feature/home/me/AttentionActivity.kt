/*
 * Shows the user's follow list as a paged RecyclerView, 20 rows per page, with pull-to-refresh and
 * load-more. initData and onRefresh clear the adapter and restart at page 1, while onLoadMore
 * moves to the next page. All three go through getFollowsData, which appends the results and uses
 * Model to decide which refresh indicator to close. Tapping a row's cancel view sends an unfollow
 * request and removes that row on success, and tapping the row itself opens
 * PersonalCenterActivityV2. StatusAction shows the empty hint when the first page comes back with
 * no rows.
 */
package com.chat.myml.feature.home.me

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chat.myml.R
import com.chat.myml.action.StatusAction
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.dynamic.PersonalCenterActivityV2
import com.chat.myml.feature.home.me.adapter.AttentionAdapter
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

class AttentionActivity : MyActivity(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener,
    BaseAdapter.OnChildClickListener, StatusAction {  // 刷新和加载接口 ， BaseAdapter的监听接口  实现子view点击的接口

    /**
     * Created in initView, so it must not be touched before that runs, for example from a
     * callback.
     */
    lateinit var mAttentionAdapter: AttentionAdapter
    /**
     * One-based page number sent to FollowsApi; each successful load-more leaves it one higher.
     */
    var PageNum = 1
    /**
     * Records which action started the current request: "" for the first load, "Refresh" or
     * "LoadMore". The callbacks read it to decide which SmartRefreshLayout indicator to finish.
     */
    var Model = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_attention
    }

    override fun initView() {
        mAttentionAdapter = AttentionAdapter(getContext())
        // Binds clicks only on the child view with id attention_cancel; other taps on the row
        // reach onItemClick.
        mAttentionAdapter.setOnChildClickListener(R.id.attention_cancel, this) // 这里关注的是 子view的id 绑定点击事件

        mAttentionAdapter.setOnItemClickListener(this)// 条目点击事件
        findViewById<RecyclerView>(R.id.rv_attention_list).adapter = mAttentionAdapter
        findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).setOnRefreshLoadMoreListener(
            this
        )
    }

    override fun initData() {
        mAttentionAdapter.clearData() // 加载数据时将数据清除重新加载，需要清除所有数据
        PageNum = 1
        // An empty Model means the success and failure callbacks finish no indicator, since none
        // was started.
        Model = ""
        getFollowsData()
    }

    /**
     * [OnRefreshLoadMoreListener]
     */

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mAttentionAdapter.clearData() // 加载数据时将数据清除重新加载，需要清除所有数据
        PageNum = 1
        Model = "Refresh"
        getFollowsData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // More rows are assumed only when the count is a whole number of 20-row pages. For
        // example, 40 rows gives remainder 0 and requests page 3, while 35 rows gives remainder 15
        // and stops with a "no more data" toast.
        if (mAttentionAdapter.getItemCount() % 20 == 0) { // 判断是否满足加载更多的条件
            PageNum += 1
            Model = "LoadMore"
            getFollowsData()
        } else {
            findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }

    }

    /**
     * 获取关注列表数据请求
     */
    private fun getFollowsData() {
        EasyHttp.post(this)
            .api(
                MeResquest.FollowsApi()
                    .setListRows("20")
                    .setPage(
                        PageNum.toString()
                    )
            )
            .request(object :
                HttpCallback<HttpData<AttentionEntity>>(this@AttentionActivity) {
                override fun onSucceed(data: HttpData<AttentionEntity>) {
                    // Rows are appended rather than replacing the list, so refresh and first load
                    // rely on clearData having run before the request.
                    val mlist = ArrayList<AttentionData>()
                    mlist.addAll(data.data.data)
                    mAttentionAdapter.addData(mlist)
                    // The empty hint is shown only when page 1 returns nothing. An empty later
                    // page leaves the current layout as it is.
                    if (PageNum == 1 && mlist.size == 0) {
                        showEmpty()
                    } else if (mlist.size > 0) {
                        showComplete()
                    }

                    when (Model) {
                        "Refresh" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishRefresh() // 完成刷新
                            toast(getString(R.string.common_refresh_complete))
                        }
                        "LoadMore" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishLoadMore() // 结束加载更多
                            toast(getString(R.string.common_load_complete))
                        }
                        else -> {
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishRefresh(false)
                        "LoadMore" -> {
                            // Undoes the increment from onLoadMore, so the next load-more asks for
                            // the same page again.
                            PageNum -= 1
                            findViewById<SmartRefreshLayout>(R.id.rl_attention_refresh).finishLoadMore(false)
                        }
                    }
                }
            })
    }

    /**
     * 取消关注
     */
    private fun setFollowData(position: Int, followId: Int) {
        EasyHttp.post(this)
            .api(
                UserOperationRequest.UserFollowApi()
                    .setId(
                        followId.toString()
                    )
            )
            .request(object : HttpCallback<HttpData<Any>>(this@AttentionActivity) {
                override fun onSucceed(data: HttpData<Any>) {
                    // Removes the row by its follow_id, since positions may have shifted since the click.
                    val index = (0 until mAttentionAdapter.getItemCount()).firstOrNull {
                        // Matches by follow_id instead of the clicked position, so the right row
                        // is removed even if the list changed while the request was in flight.
                        mAttentionAdapter.getItem(it).follow_id == followId
                    }
                    if (index != null) {
                        mAttentionAdapter.removeItem(index)
                    }
                    toast(data.msg)
                }
            })

    }

    /**
     * [BaseAdapter.OnChildClickListener] 给子view点击事件设置 实现监听接口
     */
    override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
        // The follow_id is read at click time and becomes the id sent to UserFollowApi.
        setFollowData(position, mAttentionAdapter.getItem(position).follow_id)// 取消关注
    }


    override fun onItemClick(recyclerView: RecyclerView, childView: View, position: Int) {
        PersonalCenterActivityV2.start(
            "",mAttentionAdapter.getItem(position).follow_id.toString()
        )
    }

    /**
     * [StatusAction] 设置隐藏显示布局提示
     */
    override fun getHintLayout(): HintLayout {
        // StatusAction uses this view to switch between the empty hint and the list content.
        return findViewById<HintLayout>(R.id.hl_attention_hint)
    }

}
