/*
 * Lists one user's posts, 20 per page, inside a pull-to-refresh and load-more layout. PageNum and
 * Model are shared between the triggers and the network callback. initData and onRefresh clear the
 * adapter and request page 1. onLoadMore moves to the next page. The callback appends the results,
 * then uses Model to decide which refresh-layout indicator to finish.
 */
package com.chat.myml.feature.home.dynamic

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chat.myml.R
import com.chat.myml.action.StatusAction
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.dynamic.adapter.MyDynamicListAdapter
import com.chat.myml.feature.home.dynamic.entity.DynamicListData
import com.chat.myml.feature.home.dynamic.entity.DynamicListEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_personal_dynamic.*

/**
 *    desc   : 我的动态
 */
@Suppress("DEPRECATION")
class PersonalDynamicFragment : MyFragment<MyActivity>(), BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener, StatusAction {

    lateinit var mDynamicListAdapter: MyDynamicListAdapter
    // Holds "" for the first load, "Refresh" or "LoadMore". With "" the callback finishes no
    // indicator and shows no toast.
    var Model = ""
    // Page numbers start at 1 and are sent as the page parameter.
    var PageNum = 1
    private var user_id = ""

    companion object {
        fun newInstance(UserId: String): PersonalDynamicFragment {
            val fragment = PersonalDynamicFragment()
            val bundle = Bundle().apply {
                putString("userid", UserId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_dynamic
    }

    override fun initView() {
        mDynamicListAdapter = MyDynamicListAdapter(context)
        mDynamicListAdapter.setOnItemClickListener(this)
        rv_personal_dynamic_list.adapter = mDynamicListAdapter
        rl_personal_dynamic_refresh.setOnRefreshLoadMoreListener(this)

    }

    override fun initData() {
        user_id = arguments?.getString("userid").toString()
        // The list is cleared before page 1 so that running initData again does not duplicate
        // posts.
        mDynamicListAdapter.clearData()//清理机制
        PageNum = 1
        Model = ""
        getMyDynamicData()
    }
    override fun onPause() {
        super.onPause()
        // Stops any playing video when the fragment leaves the foreground.
        mDynamicListAdapter.stopCurrentVideo()
    }

    private fun getMyDynamicData() {
        EasyHttp.post(this)
            .api(DynamicRequest.MyDynamicListApi().setListRows("20").setPage(PageNum.toString())
                .setUserId(user_id)
            )
            .request(object : HttpCallback<HttpData<DynamicListEntity>>(this) {
                override fun onSucceed(data: HttpData<DynamicListEntity>) {

                    var list = ArrayList<DynamicListData>()
                    list.addAll(data.data.data)
                    // The empty state appears only when page 1 has no posts. An empty later page
                    // leaves the existing list shown.
                    if (PageNum == 1 && list.size == 0) {
                        showEmpty()
                    } else if (list.size > 0) {
                        showComplete()
                    }
                    // Results are always appended. A refresh gets a clean list only because
                    // onRefresh clears the adapter first.
                    mDynamicListAdapter.addData(list)
                    when (Model) {
                        "Refresh" -> {
                            rl_personal_dynamic_refresh.finishRefresh()
                            toast(getString(R.string.common_refresh_complete))
                        }
                        "LoadMore" -> {
                            rl_personal_dynamic_refresh.finishLoadMore()
                            toast(getString(R.string.common_load_complete))
                        }

                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> rl_personal_dynamic_refresh.finishRefresh(false)
                        "LoadMore" -> {
                            // Rolls back the increment from onLoadMore so the next attempt asks
                            // for the same page again.
                            PageNum--
                            rl_personal_dynamic_refresh.finishLoadMore(false)
                        }
                    }
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Opens the details screen for the post's id at the tapped position.
        DynamicDetailsActivity.start(mDynamicListAdapter.getItem(position).id)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The adapter is cleared before the request, so the list stays empty until the new page
        // arrives or the request fails.
        mDynamicListAdapter.clearData()//清楚数据
        PageNum=1
        Model="Refresh"
        getMyDynamicData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A count that is a multiple of 20 is taken to mean more pages may exist. For example, 40
        // items request page 3, while 35 items stop with the "no more data" toast. Zero items also
        // pass this check.
        if (mDynamicListAdapter.itemCount % 20 == 0) {
            PageNum++
            Model = "LoadMore"
            getMyDynamicData()
        } else {
            rl_personal_dynamic_refresh.finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    override fun getHintLayout(): HintLayout {
        return hl_personal_dynamic_hint
    }

}
