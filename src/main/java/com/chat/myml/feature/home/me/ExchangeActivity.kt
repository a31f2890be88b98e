/*
 * Shows a diamond exchange screen with a grid of exchange options, the user's points balance and a
 * paged list of points detail records. Callers open it through start, which passes a type that
 * initData reads. Only the type "diamonds" loads the exchange options and the balance; the paged
 * detail list is loaded for every type. The shared page counter tells each response whether to
 * replace the list and finish a refresh, or to append and finish a load-more. Tapping an option's
 * price checks the displayed balance against the option's cost and asks for confirmation. A
 * confirmed exchange posts the cost and then reloads the balance.
 */
package com.chat.myml.feature.home.me

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.me.adapter.DiamondsInfoAdapter
import com.chat.myml.feature.home.me.adapter.ExchangeDiamondsAdapter
import com.chat.myml.feature.home.me.entity.ExchangeDiamondsData
import com.chat.myml.feature.home.me.entity.ExchangeDiamondsEntity
import com.chat.myml.feature.home.me.entity.PointsDetailsBean
import com.chat.myml.feature.home.me.entity.WalletEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.MeResquest
import com.chat.myml.http.request.WalletRequest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.BrowserActivity
import com.chat.myml.ui.dialog.MessageDialog
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * description: 兑换钻石界面
 */
class ExchangeActivity : MyActivity(), BaseAdapter.OnChildClickListener {
    companion object {
        /**
         * Puts the type under the key "type", which initData reads from the intent extras, and
         * launches this activity with that bundle.
         */
        fun start(type: String) {
            val bundle = Bundle()
            bundle.putString("type", type)
            ActivityUtils.startActivity(bundle, ExchangeActivity::class.java)
        }
    }

    lateinit var mExchangeDiamondsAdapter: ExchangeDiamondsAdapter
    lateinit var mDiamondsAdapter: DiamondsInfoAdapter
    /**
     * Replaced in initView and passed to DiamondsInfoAdapter as its starting backing list.
     */
    private var mList = ArrayList<PointsDetailsBean.DataBean>()
    private var mType = ""
    /**
     * Holds the explanation URL from the diamond list response; while it is empty, tapping the
     * state view does nothing.
     */
    var mUrl = ""
    /**
     * A 1-based page index shared by the refresh and load-more listeners and by getDiamondsInfo's
     * callbacks, which use page <= 1 to choose between replacing and appending.
     */
    var page: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_exchange
    }

    override fun initView() {
        mExchangeDiamondsAdapter = ExchangeDiamondsAdapter(getContext())
        // Taps on an item's price view are routed to onChildClick with that item's adapter
        // position.
        mExchangeDiamondsAdapter.setOnChildClickListener(R.id.tv_exchange_diamonds_price, this)
        findViewById<RecyclerView>(R.id.rv_exchange_list).adapter = mExchangeDiamondsAdapter

        val recyclerview = findViewById<RecyclerView>(R.id.exchange_sy_info_rv)
        recyclerview.layoutManager = LinearLayoutManager(this)
        mList = ArrayList()
        mDiamondsAdapter = DiamondsInfoAdapter(R.layout.item_convert_detail, mList)
        mDiamondsAdapter.openLoadAnimation()
        recyclerview.adapter = mDiamondsAdapter
        // Clicks on these four views are handled in onClick.
        setOnClickListener(R.id.tv_exchange_state, R.id.exchange_gift, R.id.exchange_call, R.id.exchange_invite)
    }

    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            // The string template turns a missing key into the text "null", so an absent type
            // never matches "diamonds".
            mType = "${bundle.getString("type")}"
            // Only the diamonds type fetches the exchange options and the points balance that
            // onChildClick checks against.
            if (mType == "diamonds") {
                getDiamondsList()
                getUserProperty()
            }
        }

        // Runs on first entry with page still at 1, so the first response replaces the adapter
        // data.
        getDiamondsInfo()

        findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).setOnRefreshListener {
            // Going back to page 1 makes the callback call setNewData instead of appending.
            page = 1
            getDiamondsInfo()
        }
        findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).setOnLoadMoreListener {
            // The page is incremented before the request; onFail steps it back if the request
            // fails.
            page++
            getDiamondsInfo()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_exchange_state -> {
                // mUrl is set only after getDiamondsList succeeds, so the browser cannot open
                // before that.
                if (mUrl.length > 0) {
                    BrowserActivity.start(getActivity(), mUrl)
                }
            }
            // Highlights the tapped tab and clears the background of the other two; the shown code
            // does not reload any data here.
            R.id.exchange_gift -> {
                findViewById<TextView>(R.id.exchange_gift).background =
                    resources.getDrawable(R.drawable.tab_select_bg)
                findViewById<TextView>(R.id.exchange_invite).background = null
                findViewById<TextView>(R.id.exchange_call).background = null
            }
            R.id.exchange_call -> {
                findViewById<TextView>(R.id.exchange_call).background =
                    resources.getDrawable(R.drawable.tab_select_bg)
                findViewById<TextView>(R.id.exchange_invite).background = null
                findViewById<TextView>(R.id.exchange_gift).background = null
            }

            R.id.exchange_invite -> {
                // The invite tab only shows a toast and does not change the tab highlight.
                toast("暂未开放")
            }
        }
    }

    /**
     * Requests 20 detail rows for the current page. Every branch of both callbacks finishes either
     * the refresh or the load-more indicator, chosen by page, so the spinner always stops.
     */
    private fun getDiamondsInfo() {
        EasyHttp.post(this)
            .api(WalletRequest.DiamondsInfoApi().setPage(page.toString()).setListRows("20"))
            .request(object : HttpCallback<HttpData<PointsDetailsBean>>(this) {
                override fun onSucceed(result: HttpData<PointsDetailsBean>?) {
                    if (result != null) {
                        if (result.data != null) {
                            // Only a non-empty page changes the adapter: page 1 replaces all rows
                            // and later pages are appended.
                            if (result.data.data != null && result.data.data.size > 0) {
                                if (page <= 1) {
                                    findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishRefresh()
                                    mDiamondsAdapter.setNewData(result.data.data)
                                } else {
                                    findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishLoadMore()
                                    mDiamondsAdapter.addData(result.data.data)
                                }
                            } else {
                                // An empty or missing page only stops the indicator and leaves the
                                // existing rows as they were.
                                if (page <= 1) {
                                    findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishRefresh()
                                } else {
                                    findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishLoadMore()
                                }
                            }
                        } else {
                            if (page <= 1) {
                                findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishRefresh()
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishLoadMore()
                            }
                        }
                    } else {
                        if (page <= 1) {
                            findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishRefresh()
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishLoadMore()
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (page <= 1) {
                        findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishRefresh()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishLoadMore()
                        // Rolls back the increment from the load-more listener, so a retry asks
                        // for the same page; for example, page 3 fails and becomes 2 again.
                        page--
                    }
                }
            })
    }

    /**
     * 获取兑换钻石列表
     */
    private fun getDiamondsList() {
        // The options are appended with addData, so the list is filled only by this single call
        // from initData.
        EasyHttp.post(this).api(WalletRequest.DiamondsListApi())
            .request(object : HttpCallback<HttpData<ExchangeDiamondsEntity>>(this) {
                override fun onSucceed(result: HttpData<ExchangeDiamondsEntity>?) {
                    if (result != null) {
                        val list = ArrayList<ExchangeDiamondsData>()
                        list.addAll(result.data.list)
                        mExchangeDiamondsAdapter.addData(list)
                        // Stores the explanation link that the tv_exchange_state click opens.
                        mUrl= result.data.explain
                    }
                }
            })
    }

    /**
     * 兑换钻石
     */
    private fun setDiamondsScore(score_num: String) {
        // Sends the chosen option's integral cost as the score amount. On success it shows the
        // server message and calls getUserProperty, so the displayed balance updates.
        EasyHttp.post(this).api(WalletRequest.DiamondsScoreApi().setScoreNum(score_num))
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result: HttpData<*>?) {
                    if (result != null) {
                        toast(result.msg)
                        getUserProperty()
                    }
                }
            })
    }

    /**
     * Saves money as the diamond count and score as the points balance in SpConfigUtils. It also
     * writes score into tv_exchange_number, the text that onChildClick parses as the balance.
     */
    internal fun getUserProperty() {
        EasyHttp.post(this).api(MeResquest.UserPropertyApi())
            .request(object : HttpCallback<HttpData<WalletEntity>>(this) {
                override fun onSucceed(result: HttpData<WalletEntity>?) {


                    if (result != null) {
                        SpConfigUtils.setUserDiamond(result.data.money)
                        SpConfigUtils.setUserInte(result.data.score)
                        findViewById<AppCompatTextView>(R.id.tv_exchange_number).text = result.data.score
                    }
                }
            })
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        // Both sides are parsed as Double. For example, a balance of "150" against a cost of "200"
        // gives 150.0 < 200.0, so the not-enough-points toast is shown and no request is sent.
        if (findViewById<AppCompatTextView>(R.id.tv_exchange_number).text.toString().toDouble() < mExchangeDiamondsAdapter.getItem(position).integral.toDouble()) {
            toast("积分不足")
        } else {
            // The exchange request is sent only from the dialog listener, which runs when the user
            // confirms.
            MessageDialog.Builder(getActivity())
                .setMessage("确定要兑换" + mExchangeDiamondsAdapter.getItem(position).diamonds + "钻石吗？")
                .setConfirm("确定")
                .setListener { dialog ->
                    run {
                        setDiamondsScore(mExchangeDiamondsAdapter.getItem(position).integral)
                    }
                }.show()
        }
    }
}
