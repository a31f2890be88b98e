/*
 * Shows a paged visitor list in two tabs, people who viewed the user on tab 0 and people the user
 * viewed on tab 1, loaded 20 rows per request. initView wires the adapter, pull-to-refresh and
 * load-more, and tab switching; initData reads the guild id, fetches the VIP level and loads page
 * 1. Each load path sets PageNum and Model, then calls getGuestsData, whose callback appends rows
 * and uses Model to end the matching refresh or load-more animation. Tab 0 is blurred behind a VIP
 * prompt unless the VIP level or guild id is above zero, and item taps follow the same gate.
 */
package com.chat.myml.feature.home.me

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chat.myml.R
import com.chat.myml.action.StatusAction
import com.chat.myml.common.MyActivity
import com.chat.myml.feature.home.dynamic.PersonalCenterActivityV2
import com.chat.myml.feature.home.me.adapter.VisitorAdapter
import com.chat.myml.feature.home.me.entity.VisitorData
import com.chat.myml.feature.home.me.entity.VisitorEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.MeResquest
import com.chat.myml.other.TabBean
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.VipActivity
import com.chat.myml.ui.bean.VipPrivilegeBean
import com.chat.myml.widget.HintLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_visitor.*
import java.util.ArrayList

class VisitorActivity : MyActivity(), BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener,
    StatusAction {

  /**
   * VisitorAdapter
   */
  lateinit var mVisitorAdapter: VisitorAdapter

  /**
   * 列表页码
   */
  var PageNum = 1

  /**
   * 分页或刷新模块
   */
  var Model = ""

  /**
   * 0 selects the guests list and 1 the viewed list; it picks the API, the blur state and which id
   * a tap opens.
   */
  private var currentTab = 0

  /**
   * Stays 0 until getVipInfo succeeds, so tab 0 is blurred while that request is pending.
   */
  private var isVip = 0

  /**
   * Any positive guild id unlocks tab 0 the same way a VIP level does.
   */
  private var isGuild = 0

  override fun initView() {
    setTitle("")
    mVisitorAdapter = VisitorAdapter(getContext())
    mVisitorAdapter.setOnItemClickListener(this)
    this.rv_visitor_list.adapter = mVisitorAdapter
    rl_visitor_refresh.setOnRefreshLoadMoreListener(this)

    val tabEntity = ArrayList<CustomTabEntity>()
    tabEntity.add(TabBean(getString(R.string.visitor_tab_guests)))
    tabEntity.add(TabBean(getString(R.string.visitor_tab_viewed)))
    visitor_tab_layout.setTabData(tabEntity)
    visitor_tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
      override fun onTabSelect(position: Int) {
        // Returning early keeps the loaded list from being wiped when the current tab is selected
        // again.
        if (currentTab == position) {
          return
        }
        currentTab = position
        mVisitorAdapter.setListKind(currentTab)
        mVisitorAdapter.clearData()
        PageNum = 1
        // An empty Model makes the response callback finish neither the refresh nor the load-more
        // animation.
        Model = ""
        updateViewStyle()
        getGuestsData()
      }

      override fun onTabReselect(position: Int) {
      }
    })

    btn_open_vip.setOnClickListener {
      startActivity(VipActivity::class.java)
    }

  }

  override fun initData() {
    isGuild = SpConfigUtils.getGuildId()
    getVipInfo()
    mVisitorAdapter!!.clearData()
    PageNum = 1
    Model = ""
    getGuestsData()
  }

  override fun onRefresh(refreshLayout: RefreshLayout) {
    mVisitorAdapter.clearData()
    PageNum = 1
    Model = "Refresh"
    getGuestsData()
  }

  override fun onLoadMore(refreshLayout: RefreshLayout) {
    // A full page holds 20 rows, so a multiple of 20 means more may exist; 40 items requests page
    // 3, while 35 items stops here. An empty list also passes this check.
    if (mVisitorAdapter.itemCount % 20 == 0) {
      PageNum++
      Model = "LoadMore"
      getGuestsData()
      return
    }

    rl_visitor_refresh.finishLoadMore()
    toast(getString(R.string.common_not_more_data))
  }

  override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
    val data = mVisitorAdapter.getItem(position)
    // On the viewed tab user_id is used when positive, else guest_id; tab 0 always uses guest_id.
    val targetId = if (currentTab == 1) {
      if (data.user_id > 0) data.user_id else data.guest_id
    } else {
      data.guest_id
    }
    if (targetId <= 0) {
      toast("用户数据异常")
      return
    }
    // The viewed tab opens profiles for anyone; on tab 0 only VIP or guild users do, and others go
    // to VipActivity.
    if (currentTab == 1 || isVip > 0 || isGuild > 0) {
      PersonalCenterActivityV2.start("", targetId.toString())
    } else {
      startActivity(VipActivity::class.java)
    }
  }

  /**
   * 获取列表API
   */
  private fun visitorListApi(): IRequestApi {
    // Both requests ask for 20 rows, the page size that onLoadMore checks against.
    return if (currentTab == 0) {
      MeResquest.GuestsApi().setListRows("20").setPage(PageNum.toString())
    } else {
      MeResquest.MyViewedGuestsApi().setListRows("20").setPage(PageNum.toString())
    }
  }

  /**
   * 获取列表请求
   */
  private fun getGuestsData() {
    EasyHttp.post(this).api(visitorListApi())
        .request(object : HttpCallback<HttpData<VisitorEntity>>(this) {
          override fun onSucceed(data: HttpData<VisitorEntity>) {
            val smartListData = ArrayList<VisitorData>()
            // A null list in the response is treated as zero rows, so the adapter still gets an
            // empty list.
            if (null != data.data?.data) {
              smartListData.addAll(data.data?.data!!)
            }
            mVisitorAdapter!!.addData(smartListData)
            if (mVisitorAdapter!!.itemCount > 0) {
              showComplete()
            } else if (PageNum == 1) {
              showEmpty()
            }
            if (Model == "Refresh") {
              rl_visitor_refresh.finishRefresh()
              toast(getString(R.string.common_refresh_complete))
            } else if (Model == "LoadMore") {
              rl_visitor_refresh.finishLoadMore()
              toast(getString(R.string.common_load_complete))
            }
          }

          override fun onFail(e: Exception?) {
            super.onFail(e)
            if (Model == "Refresh") {
              rl_visitor_refresh.finishRefresh(false)
            } else if (Model == "LoadMore") {
              // Rolling PageNum back makes the next load-more ask for the same page again.
              PageNum--
              rl_visitor_refresh.finishLoadMore(false)
            }
          }

        })
  }

  private fun getVipInfo() {
    EasyHttp.post(this).api(MeResquest.VipInfoApi().setUserId(SpConfigUtils.getUserId()))
        .request(object : OnHttpListener<HttpData<VipPrivilegeBean>> {
          override fun onSucceed(result: HttpData<VipPrivilegeBean>?) {
            if (result != null && result.data != null) {
              isVip = result.data!!.vip_level
            }
            // Runs on both success and failure so the blur and prompt match whatever isVip holds.
            updateViewStyle()
          }

          override fun onFail(e: Exception) {
            updateViewStyle()
          }
        })
  }

  private fun updateViewStyle() {
    // The viewed tab is never blurred and never shows the VIP prompt, whatever the VIP state.
    if (currentTab == 1) {
      mVisitorAdapter.setBlurMode(false)
      ll_vip_guide.visibility = View.GONE
      return
    }

    if (isVip > 0 || isGuild > 0) {
      mVisitorAdapter.setBlurMode(false)
      ll_vip_guide.visibility = View.GONE
    } else {
      mVisitorAdapter.setBlurMode(true)
      ll_vip_guide.visibility = View.VISIBLE
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_visitor
  }

  override fun getHintLayout(): HintLayout {
    return hl_visitor_hint
  }
}
