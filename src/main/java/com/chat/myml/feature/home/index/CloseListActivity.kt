/*
 * Shows the intimacy ranking screen by posting a relation request of type "close", filling the
 * header with the first pair and its relation name and passing the other pairs to the list
 * adapter. It follows the couple screen's flow, but it has no divider and trims the score inline.
 * The adapter is assigned in initView and used only in the response callback, so initView must run
 * first.
 */
package com.chat.myml.feature.home.index

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.index.adapter.CloaseListAdapter
import com.chat.myml.feature.home.index.entity.CPListData
import com.chat.myml.feature.home.index.entity.CPListEntity
import com.chat.myml.http.request.IndexRequest
import com.chat.myml.http.model.HttpData
import com.chat.myml.other.ConstantUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 *    desc   : 亲密榜
 */
class CloseListActivity : MyActivity() {
    /**
     * Holds the pairs after the top one; it is set in initView and filled by getUserRelation.
     */
    private lateinit var mCloseListAdapter: CloaseListAdapter
    /**
     * Keeps -1 until a non-empty response stores the top pair's user_id here and relation_user_id
     * in ruuserId.
     */
    private var userId = -1
    private var ruuserId = -1

    override fun getLayoutId(): Int = R.layout.activity_close_list

    override fun initView() {
        //初始化列表
        mCloseListAdapter = CloaseListAdapter(context)
        findViewById<RecyclerView>(R.id.rv_close_list).adapter = mCloseListAdapter
        setOnClickListener(R.id.ll_close_list_user, R.id.ll_close_list_ru_user)
    }

    override fun initData() {
        getUserRelation()
    }

    /** 列表 */
    private fun getUserRelation() {
        // The request sends type "close", and the callback reads the pair list from
        // result.data.data.
        EasyHttp.post(this)
            .api(IndexRequest.UserRelationApi().setType("close"))
            .request(object : HttpCallback<HttpData<CPListEntity>>(this) {
                override fun onSucceed(result: HttpData<CPListEntity>?) {
                    result?.run {
                        // A mutable copy lets the header entry be removed before the rest reach
                        // the adapter.
                        val list = ArrayList<CPListData>()
                        list.addAll(result.data.data)
                        // With no pairs, the header stays unset and the adapter receives nothing.
                        if (list.size >= 1) {
                            Glide.with(context).load(list[0].avatar).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_close_list_user_avatar))
                            Glide.with(context).load(list[0].ru_avatar).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_close_list_ru_user_avatar))
                            findViewById<AppCompatTextView>(R.id.tv_close_list_user_name).text = ConstantUtils.getContent(list[0].nickname)
                            findViewById<AppCompatTextView>(R.id.tv_close_list_ru_user_name).text = ConstantUtils.getContent(list[0].ru_nickname)
                            // 去掉小数部分；没有小数点时原样显示
                            val dotIndex = list[0].company_value.lastIndexOf(".")
                            // Uses the last dot, so "123.45" shows as "123", "1.2.3" shows as
                            // "1.2", and "88" is shown as it is.
                            findViewById<AppCompatTextView>(R.id.tv_close_list_company_value).text = "亲密值 " + if (dotIndex >= 0) list[0].company_value.substring(0, dotIndex) else list[0].company_value
                            // Both header sides show the same relation_name taken from the top
                            // pair.
                            findViewById<AppCompatTextView>(R.id.tv_close_list_user_type).text = list[0].relation_name
                            findViewById<AppCompatTextView>(R.id.tv_close_list_ru_user_type).text = list[0].relation_name
                            userId = list[0].user_id
                            ruuserId = list[0].relation_user_id
                            // Five returned pairs give one header pair and four adapter rows.
                            list.removeAt(0)
                            mCloseListAdapter.addData(list)
                        }
                    }
                }
            })
    }

    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            else -> {}
        }
    }


}
