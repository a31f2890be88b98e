/*
 * Lists shop items of one type key in a paged RecyclerView with pull-to-refresh and load-more, and
 * lets the user buy an item through a dialog. The type key comes from the fragment arguments.
 * initData resets the page and mode, then fetches page 1. onRefresh and onLoadMore change PageNum
 * and Model before calling getPropstoreData, whose callback appends the results and closes
 * whichever gesture Model names. A purchase goes through getPropstoreBuy, which may store the
 * bought headwear image or bubble id locally as the current choice.
 */
package com.chat.myml.feature.home.me.mall

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.me.adapter.DressupMallAdapter
import com.chat.myml.feature.home.me.dialog.BuyDressupDialog
import com.chat.myml.feature.home.me.entity.DressupMallData
import com.chat.myml.feature.home.me.entity.DressupMallListEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.PropstoreRequest
import com.chat.myml.sp.SpConfigUtils
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 商城-装饰-列表
 */
class DressupMallFragment : MyFragment<MyActivity>(), BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener {
    /**
     * Type key given to newInstance; it sets the list request's type and picks the dialog branch
     * in onItemClick.
     */
    private var Type = ""
    /**
     * Mode of the pending list request: "" for the first load, "Refresh" or "LoadMore". The
     * callbacks use it to choose which layout gesture to finish and which toast to show.
     */
    var Model = ""
    /**
     * One-based page index sent with each list request; each page holds up to 20 rows.
     */
    private var PageNum = 1

    companion object {
        /**
         * The type travels in the arguments Bundle rather than a constructor parameter, and
         * initData reads it back under the key "type".
         */
        fun newInstance(type: String): DressupMallFragment {
            val fragment = DressupMallFragment()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dress_up_mall
    }

    private lateinit var mDressupMallAdapter: DressupMallAdapter

    override fun initView() {
        // initView must run before initData, because initData calls setType and clearData on this
        // adapter.
        mDressupMallAdapter = DressupMallAdapter(requireContext())
        mDressupMallAdapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_dress_up_mall_list).adapter =
            mDressupMallAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.rl_dress_up_mall_refresh)
            .setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // If no "type" argument was set, toString on the null gives the text "null", which matches
        // no branch in onItemClick.
        Type = arguments?.getString("type").toString()
        mDressupMallAdapter.setType(Type)
        // Clearing the list and resetting to page 1 makes the first load start from an empty list.
        mDressupMallAdapter.clearData()
        PageNum = 1
        Model = ""
        getPropstoreData()
    }

    /**
     * 商城
     */
    private fun getPropstoreData() {
        EasyHttp.post(this)
            .api(
                PropstoreRequest.PropstoreListApi().setListRows("20").setPage(PageNum.toString())
                    .setType(Type)
            )
            .request(object : HttpCallback<HttpData<DressupMallListEntity>>(this) {
                override fun onSucceed(data: HttpData<DressupMallListEntity>) {
                    // Rows are copied into a new list and appended after earlier pages. A refresh
                    // replaces the list only because onRefresh cleared the adapter before the
                    // request.
                    val tempData: MutableList<DressupMallData> = ArrayList()
                    tempData.addAll(data.data.data)
                    mDressupMallAdapter.addData(tempData)
                    // On the first load Model is empty, so neither gesture is finished and no
                    // toast shows.
                    if (Model == "Refresh") {
                        requireView().findViewById<SmartRefreshLayout>(R.id.rl_dress_up_mall_refresh)
                            .finishRefresh()
                        toast(getString(R.string.common_refresh_complete))
                    } else if (Model == "LoadMore") {
                        requireView().findViewById<SmartRefreshLayout>(R.id.rl_dress_up_mall_refresh)
                            .finishLoadMore()
                        toast(getString(R.string.common_load_complete))
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (Model == "Refresh") {
                        requireView().findViewById<SmartRefreshLayout>(R.id.rl_dress_up_mall_refresh)
                            .finishRefresh(false)
                    } else if (Model == "LoadMore") {
                        // Stepping the page back makes the next load-more ask again for the page
                        // that failed. For example, if page 3 fails, PageNum returns to 2 and the
                        // next pull requests page 3.
                        PageNum--
                        requireView().findViewById<SmartRefreshLayout>(R.id.rl_dress_up_mall_refresh)
                            .finishLoadMore(false)
                    }
                }
            })
    }

    /**
     * 购买
     */
    private fun getPropstoreBuy(prop_id: Int, num: String, s: String, img_url: String) {
        EasyHttp.post(this)
            .api(
                PropstoreRequest.PropstoreBuyApi().setId(prop_id.toString()).setDays(num)
                    .setType(s)
            )
            .request(object : HttpCallback<HttpData<*>>(this) {
                // The server's message is shown whatever the item type.
                override fun onSucceed(data: HttpData<*>) {
                    toast(data.msg)
                    // Only head and bubble purchases update local settings, and only when nothing
                    // is stored yet: headwear when the stored value is empty, bubble when the
                    // stored id is 0. An existing choice is never replaced, and car purchases
                    // store nothing.
                    if (Type == "head") {
                        if (SpConfigUtils.getHeadwear() == "") {
                            SpConfigUtils.setHeadwear(img_url)
                        }
                    } else if (Type == "bubble") {
                        if (SpConfigUtils.getBubble() == 0) {
                            SpConfigUtils.setBubble(prop_id)
                        }
                    }
                }
            })
    }

    /**
     * 购买赠送
     */
    private fun getPropstoreBuyGive(prop_id: String, num: String, s: String, userId: String) {
        EasyHttp.post(this)
            .api(
                PropstoreRequest.PropstoreBuyApi().setId(prop_id).setDays(num).setType(s)
                    .setGiveId(userId)
            )
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(data: HttpData<*>) {
                    toast(data.msg)
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Each branch opens the buy dialog with the item's preview, name and price; the branches
        // differ only in the preview setter. The price is parsed as a Double and then truncated,
        // so "12.9" shows as 12.
        when (Type) {
            "head" -> {
                BuyDressupDialog.Builder(getContext()).setHeadUrl(
                    mDressupMallAdapter.getItem(
                        position
                    ).prop_image
                )
                    .setCanceledOnTouchOutside(true).setGiftName(
                        mDressupMallAdapter.getItem(
                            position
                        ).prop_name
                    )
                    .setGiftPrice(
                        mDressupMallAdapter.getItem(
                            position
                        ).prop_price.toDouble().toInt()
                    )
                    .setListener(object : BuyDressupDialog.OnListener {
                        override fun onBuyConfirm(dialog: BaseDialog?, days: String?) {
                            // The dialog may report null days; the purchase is sent only when a
                            // value is present, always with type "self".
                            if (days != null) {
                                // Only the head branch passes the image url, because
                                // getPropstoreBuy stores it as the headwear. The item is looked up
                                // again by the captured position when the user confirms.
                                getPropstoreBuy(
                                    mDressupMallAdapter.getItem(position).id, days,
                                    "self", mDressupMallAdapter.getItem(position).prop_image
                                )
                            }
                        }

                        override fun onGiveConfirm(dialog: BaseDialog?, days: String?) {

                        }
                    })
                    .show()
            }
            "car" -> {
                // The car preview receives both the thumbnail and the full image.
                BuyDressupDialog.Builder(getContext())
                    .setCarUrl(
                        mDressupMallAdapter.getItem(
                            position
                        ).prop_thumbimage, mDressupMallAdapter.getItem(position).prop_image
                    )
                    .setCanceledOnTouchOutside(true).setGiftName(
                        mDressupMallAdapter.getItem(
                            position
                        ).prop_name
                    )
                    .setGiftPrice(
                        mDressupMallAdapter.getItem(
                            position
                        ).prop_price.toDouble().toInt()
                    )
                    .setListener(object : BuyDressupDialog.OnListener {
                        override fun onBuyConfirm(dialog: BaseDialog?, days: String?) {
                            if (days != null) {
                                // An empty image url is passed here because getPropstoreBuy
                                // ignores it for car items.
                                getPropstoreBuy(
                                    mDressupMallAdapter.getItem(position).id, days,
                                    "self", ""
                                )
                            }
                        }

                        override fun onGiveConfirm(dialog: BaseDialog?, days: String?) {

                        }
                    })
                    .show()
            }
            "bubble" -> {
                BuyDressupDialog.Builder(getContext()).setBubbleUrl(
                    mDressupMallAdapter.getItem(
                        position
                    ).prop_image
                )
                    .setCanceledOnTouchOutside(true).setGiftName(
                        mDressupMallAdapter.getItem(
                            position
                        ).prop_name
                    )
                    .setGiftPrice(
                        mDressupMallAdapter.getItem(
                            position
                        ).prop_price.toDouble().toInt()
                    )
                    .setListener(object : BuyDressupDialog.OnListener {
                        override fun onBuyConfirm(dialog: BaseDialog?, days: String?) {
                            if (days != null) {
                                // The bubble is stored by its numeric id, so no image url is
                                // needed.
                                getPropstoreBuy(
                                    mDressupMallAdapter.getItem(position).id, days,
                                    "self", ""
                                )
                            }
                        }

                        override fun onGiveConfirm(dialog: BaseDialog?, days: String?) {

                        }
                    })
                    .show()
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing before the fetch means page 1 replaces the list instead of being appended to
        // it.
        mDressupMallAdapter.clearData()
        PageNum = 1
        Model = "Refresh"
        getPropstoreData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A full last page is taken as a sign that more rows may exist. With 40 rows, 40 % 20 = 0,
        // so page 3 is requested. With 35 rows the remainder is 15, so loading stops with a
        // no-more-data toast. An empty list also gives 0 and requests page 2.
        if (mDressupMallAdapter.itemCount % 20 == 0) {
            PageNum++
            Model = "LoadMore"
            getPropstoreData()
        } else {
            // Closes the load-more gesture without sending a request.
            requireView().findViewById<SmartRefreshLayout>(R.id.rl_dress_up_mall_refresh)
                .finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }
}
