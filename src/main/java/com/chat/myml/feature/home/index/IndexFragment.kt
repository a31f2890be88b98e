package com.chat.myml.feature.home.index

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.HomeActivity
import com.chat.myml.feature.home.dynamic.entity.FollowUserEntity
import com.chat.myml.feature.home.index.adapter.IndexMakeFriendAdapter
import com.chat.myml.feature.home.index.entity.AdSlideEntity
import com.chat.myml.feature.home.index.entity.AdSlideItem
import com.chat.myml.feature.home.index.entity.IndexBannerData
import com.chat.myml.feature.home.index.entity.IndexBannerEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.IndexRequest
import com.chat.myml.http.request.MeResquest
import com.chat.myml.sp.SpConfigUtils
import com.chat.myml.ui.activity.BrowserActivity
import com.chat.myml.ui.activity.PlanMatchingActivity
import com.chat.myml.ui.activity.SearchAddFriendActivity
import com.chat.myml.ui.dialog.FollowUserDialog
import com.chat.myml.widget.XCollapsingToolbarLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.hjq.base.BaseFragmentAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.chat.myml.easeutil.EaseMessageUtil

/**
 * Home index screen: a collapsing header with shortcut tiles and an optional ad banner, plus a tab
 * strip paging three MakeFriendListTypeFragment lists. The fragment also listens to its own tab
 * changes and to the header's scrim changes.
 */
class IndexFragment : MyFragment<HomeActivity>(), TabLayout.OnTabSelectedListener, XCollapsingToolbarLayout.OnScrimsListener {

    /**
     * Holds the three list pages in the order recommend, newregister, city. The screen-filter
     * branch in onClick maps tab positions 0, 1 and 2 to those same keys, so both must change
     * together.
     */
    lateinit var mIndexPagerAdapter: BaseFragmentAdapter<MyFragment<*>>
    private var mIndexMakeFriendAdapter: IndexMakeFriendAdapter? = null
    var followUserDialog: FollowUserDialog? = null
    var userId: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_index
    }

    /**
     * Wires the collapsing header, the pager and tabs, and the click targets. Tab styling runs
     * last because the tabs only exist once the TabLayout is bound to the pager.
     */
    protected override fun initView() {
        ImmersionBar.setTitleBar(this, findViewById<TitleBar>(R.id.tb_make_friend_title))
        findViewById<XCollapsingToolbarLayout>(R.id.ctl_make_friend_bar).setOnScrimsListener(this)
        // Fades the title-bar content as the AppBarLayout scrolls. verticalOffset runs from 0 down
        // to -totalScrollRange, so its absolute value measures how far the bar has collapsed.
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalRange = appBarLayout.totalScrollRange
            // A header that cannot collapse reports a range of 0; skipping that case avoids
            // dividing by zero.
            if (totalRange > 0) {
                // Fade the title bar content out slightly faster than the bar collapses
                val alpha = 1.0f - Math.abs(verticalOffset.toFloat()) / totalRange * 1.2f
                // Offsets beyond totalRange / 1.2 would give a negative alpha, so it is clamped at
                // 0.
                val finalAlpha = kotlin.math.max(0f, alpha)
                findViewById<RelativeLayout>(R.id.rl_title_bar_content).setAlpha(finalAlpha)

                // At zero alpha the content is made INVISIBLE, so it stops receiving touches but
                // keeps its layout space. Any visible alpha restores it.
                if (finalAlpha == 0f) {
                    findViewById<RelativeLayout>(R.id.rl_title_bar_content).setVisibility(View.INVISIBLE)
                } else {
                    findViewById<RelativeLayout>(R.id.rl_title_bar_content).setVisibility(View.VISIBLE)
                }
            }
        })

        mIndexPagerAdapter = BaseFragmentAdapter(this)
        mIndexPagerAdapter.addFragment(MakeFriendListTypeFragment.newInstance("recommend"), "推荐")
        mIndexPagerAdapter.addFragment(MakeFriendListTypeFragment.newInstance("newregister"), "新秀")
        mIndexPagerAdapter.addFragment(MakeFriendListTypeFragment.newInstance("city"), "附近")
        findViewById<ViewPager>(R.id.vp_make_friend_pager).adapter = mIndexPagerAdapter

        // Routes tab selection changes to updateTabStyle through onTabSelected and
        // onTabUnselected.
        findViewById<TabLayout>(R.id.tl_make_friend_tab).setOnTabSelectedListener(this)

        // Creates one tab per adapter page and takes each tab's title from the page title passed
        // to addFragment.
        findViewById<TabLayout>(R.id.tl_make_friend_tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp_make_friend_pager))
        
        // Must follow setupWithViewPager. Before that the TabLayout has no tabs, so the loop in
        // initTabViews would style nothing.
        initTabViews()
        
        // Every id listed here is dispatched to onClick. An id added to the layout needs both an
        // entry here and a branch there.
        setOnClickListener(
            R.id.iv_index_tribe_chat,
            R.id.iv_index_tribe_voice,
            R.id.iv_index_tribe_video,
            R.id.index_cptop_rl,
            R.id.index_intimacy_rl,
            R.id.index_popular_rl,
            R.id.iv_make_friend_search_top,
            R.id.ll_rank_wrapper,
            R.id.tv_make_friend_screen
        )
    }

    /**
     * The only network load at startup is the ad slide request, which decides whether the banner
     * card is shown.
     */
    protected override fun initData() {
        getAdData()
    }

    private fun getFollowList() {
        EasyHttp.post(this)
            .api(MeResquest.FollowUserApi())
            .request(object : HttpCallback<HttpData<List<FollowUserEntity?>?>?>(this) {
                override fun onSucceed(result: HttpData<List<FollowUserEntity?>?>?) {
                    if (result?.data != null) {
                        if (!result.data!!.isEmpty()) {
                            followUserDialog = FollowUserDialog(
                                getAttachActivity(), R.style.home_vip_dialog, result.data
                            )
                            followUserDialog!!.show()
                            followUserDialog!!.setOnFollowUserListener {
                                for (entity in result.data!!) {
                                    userId += entity?.id.toString() + ","
                                    EaseMessageUtil.sendGiftCustomMsg(entity?.easemob_username)
                                }
                                userId = userId?.substring(0, userId!!.lastIndexOf(","))
                                setFollowData(userId)
                                followUserDialog!!.dismiss()
                            }
                        }
                    }
                }

                override fun onFail(e: Exception) {}
            })
    }

    private fun setFollowData(user_id: String?) {
        EasyHttp.post(this)
            .api(MeResquest.SayHiApi().setId(user_id))
            .request(object : HttpCallback<HttpData<Any?>>(this) {
                override fun onSucceed(data: HttpData<Any?>) {
                }
            })
    }

    @SingleClick
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        // Ids with no branch fall through the when without any action.
        when (view.id) {
            R.id.iv_make_friend_search_top -> {
                startActivity(SearchAddFriendActivity::class.java)
            }
            // Opens the rank list with an empty string argument; the popular tile below does the
            // same.
            R.id.ll_rank_wrapper -> {
                RankListActivity.start(getContext(), "")
            }
            // Reads the selected tab and posts that list's type key on the "make_friend_screen"
            // bus. If no tab is selected the position is -1 and nothing is posted.
            R.id.tv_make_friend_screen -> {
                val tabLayout = requireView().findViewById<TabLayout>(R.id.tl_make_friend_tab)
                val position = tabLayout.selectedTabPosition
                when (position) {
                    0 -> LiveEventBus.get<Any>("make_friend_screen").post("recommend")
                    1 -> LiveEventBus.get<Any>("make_friend_screen").post("newregister")
                    2 -> LiveEventBus.get<Any>("make_friend_screen").post("city")
                }
            }
            // The chat, voice and video tiles differ only in the "type" extra ("word", "voice",
            // "video"). A stored gender of 0 sends "woman"; any other value sends "man".
            R.id.iv_index_tribe_chat -> {
                val intent = Intent(getAttachActivity(), PlanMatchingActivity::class.java)
                intent.putExtra("type", "word")
                if (SpConfigUtils.getGender() == 0) {
                    intent.putExtra("gender", "woman")
                } else {
                    intent.putExtra("gender", "man")
                }
                startActivity(intent)
            }
            R.id.iv_index_tribe_voice -> {
                val intent = Intent(getAttachActivity(), PlanMatchingActivity::class.java)
                intent.putExtra("type", "voice")
                if (SpConfigUtils.getGender() == 0) {
                    intent.putExtra("gender", "woman")
                } else {
                    intent.putExtra("gender", "man")
                }
                startActivity(intent)
            }
            R.id.iv_index_tribe_video -> {
                val intent = Intent(getAttachActivity(), PlanMatchingActivity::class.java)
                intent.putExtra("type", "video")
                if (SpConfigUtils.getGender() == 0) {
                    intent.putExtra("gender", "woman")
                } else {
                    intent.putExtra("gender", "man")
                }
                startActivity(intent)
            }
            R.id.index_intimacy_rl -> {
                startActivity(CloseListActivity::class.java)
            }

            R.id.index_cptop_rl -> {
                startActivity(CPListActivity::class.java)
            }

            R.id.index_popular_rl -> {
                RankListActivity.start(getContext(), "")
            }
        }
    }

    /**
     * Selection and unselection arrive as separate callbacks, so each tab is restyled on its own
     * as it gains or loses selection.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        updateTabStyle(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        updateTabStyle(tab, false)
    }

    /**
     * Reselecting the current tab changes nothing, so its style stays as it is.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Gives every tab its starting style; only the tab at selectedTabPosition gets the selected
     * look.
     */
    private fun initTabViews() {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tl_make_friend_tab)
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            updateTabStyle(tab, i == tabLayout.selectedTabPosition)
        }
    }

    /**
     * Restyles one tab by changing its text size, color and weight. A null tab is ignored.
     */
    private fun updateTabStyle(tab: TabLayout.Tab?, isSelected: Boolean) {
        if (tab == null) return

        // The custom TextView is created on first use from the tab's current text and stored on
        // the tab. Later calls find it through the cast and reuse it.
        var customView = tab.customView as? TextView
        if (customView == null) {
            customView = TextView(activity)
            customView.gravity = android.view.Gravity.CENTER
            customView.text = tab.text
            tab.customView = customView
        }

        // Selected tabs use 17sp bold text in the accent color; unselected tabs use 15sp normal
        // text in the second color.
        if (isSelected) {
            customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            customView.setTextColor(Color.parseColor("#8E24AA"))
            customView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            customView.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(150)
                .start()
        } else {
            customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            customView.setTextColor(Color.parseColor("#7F8C8D"))
            customView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            customView.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(150)
                .start()
        }
    }

    /**
     * When the collapsing layout shows its scrim, the status bar switches to dark icons and text;
     * when the scrim hides, it switches back to light.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        getStatusBarConfig()
            .statusBarDarkFont(shown)
            .init()
    }

    /**
     * Requests slides for the "index_layoutA" slot with the stored token. Every path that does not
     * yield at least one slide ends in hideAdBanner, so the card never stays in an in-between
     * state.
     */
    private fun getAdData() {
        EasyHttp.post(this)
            .api(IndexRequest.SlideItemsApi().setToken(SpConfigUtils.getToken()).setCode("index_layoutA"))
            .request(object : HttpCallback<HttpData<Any?>?>(this) {
                override fun onSucceed(result: HttpData<Any?>?) {
                    if (result == null || result.data == null) {
                        hideAdBanner()
                        return
                    }
                    try {
                        val dataObj = result.data
                        // The payload arrives untyped. A Map (a JSON object) is turned back into
                        // JSON by Gson and parsed as AdSlideEntity. Any other shape, such as a
                        // list or a string, hides the banner.
                        if (dataObj is Map<*, *>) {
                            val gson = Gson()
                            val json = gson.toJson(dataObj)
                            val slideEntity = gson.fromJson(json, AdSlideEntity::class.java)
                            val slideItems = slideEntity?.slide_data
                            if (slideItems == null || slideItems.isEmpty()) {
                                hideAdBanner()
                            } else {
                                showAdBanner(slideItems)
                            }
                        } else {
                            hideAdBanner()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        hideAdBanner()
                    }
                }

                override fun onFail(e: Exception?) {
                    hideAdBanner()
                }
            })
    }

    /**
     * Shows the ad card and makes the title bar 220dp tall, compared with 180dp in hideAdBanner,
     * to make room for it. Both methods only set sizes, so calling either one again gives the same
     * layout.
     */
    private fun showAdBanner(slides: List<AdSlideItem>) {
        findViewById<CardView>(R.id.cv_index_ad).visibility = View.VISIBLE
        
        val titleBarParams = findViewById<TitleBar>(R.id.title_bar_index).layoutParams
        titleBarParams.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 220f, resources.displayMetrics
        ).toInt()
        findViewById<TitleBar>(R.id.title_bar_index).layoutParams = titleBarParams

        // The URL list keeps the same order and indexes as slides, which lets the click delegate
        // find a slide's target by position.
        val urls = slides.map { it.file_path }
        findViewById<BGABanner>(R.id.banner_index_ad).setData(urls, null)
        // Each banner page loads its image URL with Glide, scaled with centerInside. The cast
        // requires the banner's item views to be ImageViews.
        findViewById<BGABanner>(R.id.banner_index_ad).setAdapter { banner, itemView, model, position ->
            Glide.with(this@IndexFragment)
                .load(model)
                .centerInside()
                .into(itemView as ImageView)
        }
        // A tapped slide opens its url in BrowserActivity only when the url is non-empty and the
        // fragment is still attached to an activity.
        findViewById<BGABanner>(R.id.banner_index_ad).setDelegate { banner, itemView, model, position ->
            val targetUrl = slides[position].url
            if (!targetUrl.isNullOrEmpty()) {
                activity?.let { BrowserActivity.start(it, targetUrl) }
            }
        }
    }

    /**
     * Removes the ad card from the layout (GONE) and restores the title bar to 180dp.
     */
    private fun hideAdBanner() {
        findViewById<CardView>(R.id.cv_index_ad).visibility = View.GONE
        
        val titleBarParams = findViewById<TitleBar>(R.id.title_bar_index).layoutParams
        titleBarParams.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 180f, resources.displayMetrics
        ).toInt()
        findViewById<TitleBar>(R.id.title_bar_index).layoutParams = titleBarParams
    }

    private fun getBannerData() {
        EasyHttp.post(this)
            .api(IndexRequest.BannerApi().setListRows("20").setPage("1"))
            .request(object : HttpCallback<HttpData<IndexBannerEntity>>(this) {
                override fun onSucceed(result: HttpData<IndexBannerEntity>) {
                    val scrollImageData: MutableList<IndexBannerData> = ArrayList<IndexBannerData>()
                    val imageList: MutableList<Any?> = ArrayList<Any?>()
                    scrollImageData.addAll(result.data?.data!!)
                    for (imageData in scrollImageData) {
                        imageList.add(imageData.banner_image)
                    }
                }
            })
    }

    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    /**
     * Factory with no arguments; every instance is set up the same way by initView and initData.
     */
    companion object {
        fun newInstance(): IndexFragment {
            return IndexFragment()
        }
    }
}
