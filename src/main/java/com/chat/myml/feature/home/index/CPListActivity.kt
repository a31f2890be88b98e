/*
 * Shows the couple ranking screen by posting a relation request of type "couple", putting the
 * first returned pair into the header views and giving the remaining pairs to the list adapter.
 * The adapter is created in initView and filled from the request callback, so initView has to run
 * before any response arrives; otherwise the lateinit field throws.
 */
package com.chat.myml.feature.home.index

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.index.adapter.CPListAdapter
import com.chat.myml.feature.home.index.entity.CPListData
import com.chat.myml.feature.home.index.entity.CPListEntity
import com.chat.myml.http.request.IndexRequest
import com.chat.myml.http.model.HttpData
import com.chat.myml.other.ConstantUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import android.view.View

/**
 *    desc   : cp榜
 */
class CPListActivity : MyActivity() {
    /**
     * Holds every pair after the first one; it is assigned in initView and filled by
     * getUserRelation.
     */
    private lateinit var mCPListAdapter: CPListAdapter
    /**
     * Stays -1 until a non-empty response stores the top pair's ids here and in ruuserId.
     */
    private var userId = -1
    private var ruuserId = -1

    override fun getLayoutId(): Int = R.layout.activity_cp_list

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_cp_list).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        //初始化列表
        mCPListAdapter = CPListAdapter(context)
        findViewById<RecyclerView>(R.id.rv_cp_list).adapter = mCPListAdapter
        // Sends taps on the two header user blocks to onClick.
        setOnClickListener(R.id.ll_cp_list_user, R.id.ll_cp_list_ru_user)
    }

    override fun initData() {
        getUserRelation()
    }

    /** 列表 */
    private fun getUserRelation() {
        // The callback gets HttpData wrapping a CPListEntity, whose inner data list holds the
        // ranked pairs.
        EasyHttp.post(this)
            .api(IndexRequest.UserRelationApi().setType("couple"))
            .request(object : HttpCallback<HttpData<CPListEntity>>(this) {
                override fun onSucceed(result: HttpData<CPListEntity>?) {
                    result?.run {
                        // Copying into a mutable ArrayList lets the head entry be removed without
                        // changing the response object.
                        val list = ArrayList<CPListData>()
                        list.addAll(result.data.data)
                        // An empty list leaves the header views blank, the adapter empty and both
                        // ids at -1.
                        if (list.size >= 1) {
                            Glide.with(context).load(list[0].avatar).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_cp_list_user_avatar))
                            Glide.with(context).load(list[0].ru_avatar).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_cp_list_ru_user_avatar))
                            findViewById<AppCompatTextView>(R.id.tv_cp_list_user_name).text = ConstantUtils.getContent(list[0].nickname)
                            findViewById<AppCompatTextView>(R.id.tv_cp_list_ru_user_name).text = ConstantUtils.getContent(list[0].ru_nickname)
                            val company_value = list[0].company_value
                            // The raw company value goes through ConstantUtils.subStringIndex with
                            // "." as the separator, and the result follows the label.
                            findViewById<AppCompatTextView>(R.id.tv_cp_list_company_value).text = "陪伴值 " + ConstantUtils.subStringIndex(company_value, 0, 0, ".")
                            userId = list[0].user_id
                            ruuserId = list[0].relation_user_id
                            // Dropping the head keeps the top pair out of the list, so 5 returned
                            // pairs give 1 header pair and 4 adapter rows.
                            list.removeAt(0)
                            mCPListAdapter.addData(list)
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
