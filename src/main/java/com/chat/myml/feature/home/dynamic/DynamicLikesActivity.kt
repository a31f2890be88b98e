/*
 * Loads pages of likers into an adapter that appends them. initData reads the post id from the
 * intent and fetches page 1, and each load-more raises pageNum before fetching. The response's
 * last_page decides whether more loading is offered, and a failed later page is stepped back.
 */
package com.chat.myml.feature.home.dynamic

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.dynamic.adapter.DynamicLikesAdapter
import com.chat.myml.feature.home.dynamic.entity.DynamicLikesEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.DynamicRequest
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/**
 * 点赞列表：一条动态的全部点赞用户，每页 20 条，上拉加载下一页。
 */
class DynamicLikesActivity : MyActivity(), OnLoadMoreListener {

    private lateinit var mLikesAdapter: DynamicLikesAdapter
    private var id = 0
    /**
     * 1-based index of the page last requested.
     */
    private var pageNum = 1

    companion object {
        /**
         * The id travels in the extras under "id"; initData reads it back with 0 as the default.
         */
        fun start(id: Int) {
            val bundle = Bundle()
            bundle.putInt("id", id)
            ActivityUtils.startActivity(bundle, DynamicLikesActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_likes
    }

    override fun initView() {
        mLikesAdapter = DynamicLikesAdapter(context)
        findViewById<RecyclerView>(R.id.rv_dynamic_likes_list).adapter = mLikesAdapter
        findViewById<SmartRefreshLayout>(R.id.rl_dynamic_likes_refresh).setOnLoadMoreListener(this)
    }

    override fun initData() {
        id = intent.getIntExtra("id", 0)
        getLikes()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before the request; onFail undoes this for pages after the first.
        pageNum++
        getLikes()
    }

    private fun getLikes() {
        EasyHttp.post(this)
            .api(DynamicRequest.DynamicLikesApi().setId(id.toString())
                .setListRows("20").setPage(pageNum.toString()))
            .request(object : HttpCallback<HttpData<DynamicLikesEntity>>(this) {
                override fun onSucceed(result: HttpData<DynamicLikesEntity>) {
                    // Each page is appended; no refresh listener is set, so the list is never
                    // cleared here.
                    mLikesAdapter.addData(result.data.data)
                    val refresh = findViewById<SmartRefreshLayout>(R.id.rl_dynamic_likes_refresh)
                    // At or past last_page no more loading is offered; for example, page 3 with
                    // last_page 3 ends the list.
                    if (pageNum >= result.data.last_page) {
                        refresh.finishLoadMoreWithNoMoreData()
                    } else {
                        refresh.finishLoadMore()
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Steps a failed later page back so the next pull asks for it again; page 1 is
                    // left as it is.
                    if (pageNum > 1) {
                        pageNum--
                    }
                    // Reports the load to the refresh layout as unsuccessful.
                    findViewById<SmartRefreshLayout>(R.id.rl_dynamic_likes_refresh).finishLoadMore(false)
                }
            })
    }
}
