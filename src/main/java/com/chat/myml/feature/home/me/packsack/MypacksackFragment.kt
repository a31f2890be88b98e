/*
 * Shows a paged list of packsack items for the type passed through newInstance. It loads 20 rows
 * per request from MyPacksackApi into MypacksackAdapter and drives a SmartRefreshLayout and a hint
 * layout. Three fields hold the shared state: Type, PageNum and Model. Each caller sets PageNum
 * and Model before calling getMyPacksack, and the callback reads Model to decide which gesture
 * animation to finish. For types bubble, car and head, clicking an item posts PropstoreUserApi,
 * saves the chosen headwear or bubble locally, and reloads the list from page one.
 */
package com.chat.myml.feature.home.me.packsack

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chat.myml.R
import com.chat.myml.action.StatusAction
import com.chat.myml.common.MyFragment
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.me.adapter.MypacksackAdapter
import com.chat.myml.feature.home.me.entity.MypacksackData
import com.chat.myml.feature.home.me.entity.MypacksackEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.MeResquest
import com.chat.myml.http.request.PropstoreRequest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MypacksackFragment : MyFragment<MyActivity>(), BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener,
    StatusAction {

    private lateinit var mMypacksackAdapter: MypacksackAdapter
    private var Type: String = "recommend";
    /**
     * Holds "" for initial or post-use loads, and "Refresh" or "LoadMore" for pull gestures.
     */
    private var Model: String = "";
    /**
     * This is the 1-based page number sent to the server. It goes back down by one when a
     * load-more fails.
     */
    private var PageNum: Int = 1;

    companion object {
        /**
         * The type is passed in arguments rather than a constructor, so it survives when the
         * system recreates the fragment.
         */
        fun newInstance(type: String): MypacksackFragment {
            val fragment = MypacksackFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me_packsack
    }

    override fun initView() {
        // If the argument is missing, toString on the null result gives the text "null", not the
        // default "recommend".
        Type = arguments?.getString("type").toString()
        mMypacksackAdapter = MypacksackAdapter(requireContext(), Type)
        mMypacksackAdapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_me_packsack_list).adapter =
            mMypacksackAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.rl_me_packsack_refresh)
            .setOnRefreshLoadMoreListener(this)

    }

    /**
     * Clears the rows and resets to page 1 with Model "", so the first load finishes no refresh or
     * load-more animation.
     */
    override fun initData() {
        mMypacksackAdapter.clearData()
        PageNum = 1
        Model = ""
        getMyPacksack()
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // Only these types have a use action. Clicks on other types, such as gift, do nothing.
        if (Type == "bubble" || Type == "car" || Type == "head") {
            val mMypacksackData = mMypacksackAdapter.getItem(position)
            getPropstoreUser(mMypacksackData as MypacksackData)
        }
    }

    /** 使用道具 */
    private fun getPropstoreUser(mMypacksackData: MypacksackData) {
        EasyHttp.post(this).api(
            PropstoreRequest.PropstoreUserApi()
                .setId(mMypacksackData.id.toString())
        ).request(object : HttpCallback<HttpData<Any?>>(this@MypacksackFragment) {

            override fun onSucceed(data: HttpData<Any?>) {
                toast("使用成功")
                // Reloads from page one so the list reflects the prop just used.
                mMypacksackAdapter.clearData()
                PageNum = 1
                Model = ""
                if (Type == "head") {
                    // Headwear is saved as the image, and bubble is saved as prop_id. Nothing is
                    // saved locally for car.
                    SpConfigUtils.setHeadwear(mMypacksackData.prop_image)
                } else if (Type == "bubble") {
                    SpConfigUtils.setBubble(mMypacksackData.prop_id)
                }
                getMyPacksack()
            }
        })
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        mMypacksackAdapter.clearData()
        PageNum = 1
        Model = "Refresh"
        getMyPacksack()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A full page holds 20 rows, so a count divisible by 20 means more may exist. With 40
        // rows, page 3 is requested; with 35 rows, loading stops. An empty list also passes,
        // because 0 % 20 == 0.
        if (mMypacksackAdapter.itemCount % 20 == 0) {
            PageNum++
            Model = "LoadMore"
            getMyPacksack()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.rl_me_packsack_refresh)
                .finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    fun getMyPacksack() {
        EasyHttp.post(this).api(
            MeResquest.MyPacksackApi()
                .setListRows("20")
                .setPage(PageNum.toString())
                .setType(Type)
        ).request(object : HttpCallback<HttpData<MypacksackEntity>>(this@MypacksackFragment) {
            override fun onSucceed(data: HttpData<MypacksackEntity>) {
                val mypacksackDatas = ArrayList<MypacksackData>()
                // A null body shows a toast and ends like a failure; the empty hint is not shown.
                if (data.data == null) {
                    toast("暂无数据")
                    finishFailed()
                    return
                }
                mypacksackDatas.addAll(data.data.data)
                mMypacksackAdapter.addData(mypacksackDatas)
                // The empty hint appears only for an empty first page. An empty later page leaves
                // the current view state as it is.
                if(PageNum ==1 && mypacksackDatas.size==0){
                    showEmpty()
                } else if (mypacksackDatas.size > 0) {
                    showComplete()
                }

                // A toast and the finish call happen only for loads started by a pull gesture.
                if (Model == "Refresh") {
                    requireView().findViewById<SmartRefreshLayout>(R.id.rl_me_packsack_refresh)
                        .finishRefresh()
                    toast(getString(R.string.common_refresh_complete))
                } else if (Model == "LoadMore") {
                    requireView().findViewById<SmartRefreshLayout>(R.id.rl_me_packsack_refresh)
                        .finishLoadMore()
                    toast(getString(R.string.common_load_complete))
                }
            }

            override fun onFail(e: Exception?) {
                super.onFail(e)
                finishFailed()
            }

            // Called by both the null-body case and onFail. It ends the running gesture animation
            // as unsuccessful.
            private fun finishFailed() {
                if (Model == "Refresh") {
                    requireView().findViewById<SmartRefreshLayout>(R.id.rl_me_packsack_refresh)
                        .finishRefresh(false)
                } else if (Model == "LoadMore") {
                    // Undoes the increment from onLoadMore so the next pull retries the same page.
                    // For example, if page 3 fails, PageNum drops back to 2, and the next
                    // load-more asks for page 3 again.
                    PageNum--
                    requireView().findViewById<SmartRefreshLayout>(R.id.rl_me_packsack_refresh)
                        .finishLoadMore(false)
                }
            }
        })
    }

    override fun getHintLayout(): HintLayout {
        // Returns the hint view from the fragment's layout to StatusAction.
        return requireView().findViewById(R.id.hl_me_packsack_hint)
    }
}
