/*
 * Shows another user's profile page: two wrapping tag lists inside a pull-to-refresh layout,
 * filled from data fetched for one user id. newInstance puts that id in the arguments, and
 * initData reads it back. initData then asks for the intimacy value. When that succeeds, it stores
 * the value and posts a user-info request for the same id, which UserInfoCallback handles. A
 * pull-down refresh runs the same chain again.
 */
package com.chat.myml.feature.home.dynamic

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.dynamic.adapter.PersonTagsAdapter
import com.chat.myml.feature.home.dynamic.adapter.PersonalCenterGiftAdapter
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.DynamicRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.ui.bean.ChatImIntimacyBean
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 他的界面
 *
 *
 */
class PersonalDataFragment : MyFragment<MyActivity?>(), OnRefreshLoadMoreListener {
    /**
     * Set from the arguments in initData; every request here sends it.
     */
    private var user_id = ""
    private var userName = ""
    private var Model = ""
    private var mList: ArrayList<String>? = null
    private var mPersonalCenterGiftAdapter: PersonalCenterGiftAdapter? = null
    /**
     * Stays null until the first successful intimacy response.
     */
    private var intimacy: Double? = null
    private var PageNum = 1
    override fun getLayoutId() = R.layout.fragment_personal_data

    override fun initView() {
        mList = ArrayList()
        // Items flow left to right and wrap onto new rows, each stretched to its row's height.
        val manager = FlexboxLayoutManager(context)
        manager.setFlexWrap(FlexWrap.WRAP)
        manager.setFlexDirection(FlexDirection.ROW)
        manager.setAlignItems(AlignItems.STRETCH)
        manager.setJustifyContent(JustifyContent.FLEX_START)
        requireView().findViewById<RecyclerView>(R.id.rv_personal_center_gift_list).setLayoutManager(manager)
        mPersonalTagsAdapter = PersonTagsAdapter(mList)
        requireView().findViewById<RecyclerView>(R.id.rv_personal_center_gift_list).setAdapter(mPersonalTagsAdapter)
        // mList is replaced here, so the tags adapter keeps the first list and the hobby adapter
        // gets its own; afterwards mList names only the hobby list.
        mList = ArrayList()
        val manager1 = FlexboxLayoutManager(context)
        manager1.setFlexWrap(FlexWrap.WRAP)
        manager1.setFlexDirection(FlexDirection.ROW)
        manager1.setAlignItems(AlignItems.STRETCH)
        manager1.setJustifyContent(JustifyContent.FLEX_START)
        requireView().findViewById<RecyclerView>(R.id.rv_personal_center_xq_list).setLayoutManager(manager1)
        mPersonalHobbyAdapter = PersonTagsAdapter(mList)
        requireView().findViewById<RecyclerView>(R.id.rv_personal_center_xq_list).setAdapter(mPersonalHobbyAdapter)
        // Pull-down goes to onRefresh and pull-up goes to onLoadMore on this fragment.
        requireView().findViewById<SmartRefreshLayout>(R.id.rl_personal_center_gift_refresh).setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // Reads the same "userid" key that newInstance writes.
        user_id = arguments?.getString("userid").toString()
        getOtherToIntimacy()
        getGiftReceiveRecord()
    }

    /**
     * Both are assigned in initView; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mPersonalTagsAdapter: PersonTagsAdapter
    internal lateinit var mPersonalHobbyAdapter: PersonTagsAdapter
    private fun getUserInfo(intimacy: Double) {
        // The request uses user_id, and the response goes to UserInfoCallback, which is given this
        // fragment.
        EasyHttp.post(this)
                .api(DynamicRequest.GetUserInfoApi().setUserId(user_id))
                .request(UserInfoCallback(this))
    }

    private fun getOtherToIntimacy() {
        EasyHttp.post(this)
                .api(MeResquest.IntimacyValueApi().setUserId(user_id))
                .request(object : OnHttpListener<HttpData<ChatImIntimacyBean>> {
                    override fun onSucceed(result: HttpData<ChatImIntimacyBean>?) {
                        // A null result is ignored, so no user-info request is made and intimacy
                        // keeps its old value.
                        if (result != null) {
                            getUserInfo(result.data.company_value.toDouble())
                            intimacy = result.data.company_value.toDouble()
                        }
                    }

                    // A failure is dropped silently, which also skips the user-info request.
                    override fun onFail(e: Exception) {}
                })
    }

    fun getGiftReceiveRecord() {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getOtherToIntimacy()
        getGiftReceiveRecord()
        // The indicator is closed right after the requests are posted, without waiting for their
        // responses.
        refreshLayout.finishRefresh()
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getGiftReceiveRecord()
        refreshLayout.finishLoadMore()
    }

    companion object {
        /**
         * The id goes into the argument bundle under "userid", where initData reads it.
         */
        fun newInstance(UserId: String): PersonalDataFragment {
            val fragment = PersonalDataFragment()
            val bundle = Bundle()
            bundle.putString("userid", UserId)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
