/*
 * Shows the dynamics page, with a banner carousel at the top, a ViewPager of three
 * DynamicListFragment pages linked to a TabLayout, and two views that open DynamicAddActivity. The
 * base class drives setup through getLayoutId, initView and initData. initData builds the pager
 * adapter, wires up the tabs and then starts the banner request. The banner list returned by the
 * server feeds both the image URLs shown and the click handler, which reads the same list by
 * position. Selecting a tab swaps in a bold custom title view, and unselecting it removes that
 * view again.
 */
package com.chat.myml.feature.home.dynamic

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.HomeActivity
import com.chat.myml.feature.home.index.entity.IndexBannerData
import com.chat.myml.feature.home.index.entity.IndexBannerEntity
import com.chat.myml.http.model.HttpData
import com.chat.myml.http.request.IndexRequest
import com.chat.myml.ui.activity.BrowserActivity
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import kotlinx.android.synthetic.main.fragment_dynamic.*

/**
 *    desc   : 动态页面
 */
class DynamicFragment : MyFragment<HomeActivity>(), TabLayout.OnTabSelectedListener {

    // Holds the three list pages. It is assigned in initData, so reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var mDynamicPagerAdapter: BaseFragmentAdapter<MyFragment<*>>

    companion object {

        fun newInstance(): DynamicFragment {
            return DynamicFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic
    }

    @SingleClick
    override fun onClick(v: View?){
        when(v?.id){
            // Both ids are registered in initView, and either one opens DynamicAddActivity.
            R.id.iv_dynamic_release,R.id.iv_dynamic_release_iv -> {
                startActivity(DynamicAddActivity::class.java)
            }
        }
    }

    override fun initView() {
        setOnClickListener(R.id.iv_dynamic_release, R.id.iv_dynamic_release_iv)
    }

    override fun initData() {
        // Page order sets tab order: tab 0 gets list type 1, tab 1 gets type 0 and tab 2 gets type
        // 2, so the argument does not match the position.
        mDynamicPagerAdapter = BaseFragmentAdapter(this)
        //最新
        mDynamicPagerAdapter.addFragment(DynamicListFragment.newInstance(1), getString(R.string.dynamic_new))
            //广场
        mDynamicPagerAdapter.addFragment(DynamicListFragment.newInstance(0), "广场")
        //关注
        mDynamicPagerAdapter.addFragment(DynamicListFragment.newInstance(2), getString(R.string.dynamic_follow))
        vp_dynamic_pager.run {
            adapter = mDynamicPagerAdapter
        }
        //默认选中第一个标签
        tl_dynamic_tab.getTabAt(0)?.select()

        tl_dynamic_tab.setOnTabSelectedListener(this)
        //绑定
        tl_dynamic_tab.run {
            // Links the tabs to the pager so that swipes and tab taps stay in step, with tab
            // titles taken from the adapter.
            setupWithViewPager(vp_dynamic_pager)
        }
        getBannerData()
    }

    override fun isStatusBarEnabled(): Boolean {
        // Inverts the base class setting, so this page gets the opposite status bar handling from
        // the base default.
        return !super.isStatusBarEnabled()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    /**
     * 获取轮播图数据
     */
    private fun getBannerData() {

        // Requests page 1 with 20 rows of banners, with the callback tied to this fragment.
        EasyHttp.post(this)
            .api(IndexRequest.BannerApi()
                .setListRows("20")
                .setPage("1"))
            .request(object : HttpCallback<HttpData<IndexBannerEntity>>(this) {

                override fun onSucceed(result: HttpData<IndexBannerEntity>) {
                    val indexBannerData = ArrayList<IndexBannerData?>()
                    val view: MutableList<String?> = ArrayList()
                    // indexBannerData and view keep the same order, so a banner position indexes
                    // both lists. A null entry throws NullPointerException at the !! below.
                    indexBannerData.addAll(result.data.data)
                    for (indexData in indexBannerData) {
                        view.add(indexData!!.banner_image)
                    }

                    home_make_friend_banner.setData(view, null)
                    val banner: BGABanner = home_make_friend_banner
                    banner.setAdapter(object : BGABanner.Adapter<ImageView, String?> {
                        override fun fillBannerItem(
                            bgaBanner: BGABanner,
                            imageView: ImageView,
                            feedImageUrlString: String?,
                            position: Int) {
                            // Loads each URL into its page with Glide, scaled to fit inside the
                            // view. This needs the fragment to still be attached to an activity.
                            Glide.with(activity!!).load(feedImageUrlString).centerInside().into(imageView)
                        }
                    })
                    // On a click, looks up the entry at the same position and opens its banner_url
                    // in BrowserActivity, but only when the URL is non-null and an activity is
                    // present.
                    home_make_friend_banner.setDelegate(
                        BGABanner.Delegate<View, String?> { _: BGABanner?, _: View?, _: String?, position: Int ->
                            if (null != indexBannerData[position]!!.banner_url) {
                                activity?.let {
                                    BrowserActivity.start(it, indexBannerData[position]!!.banner_url)
                                }
                            }
                        })
                }
            })
    }

    /**
     * {@link TabLayout.OnTabSelectedListener}
     */

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Drops the custom title set in onTabSelected so the tab falls back to its default look.
        tab?.customView = null
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A new TextView is built on every selection rather than reused.
        val titleView = TextView(activity)
        // applyDimension from px to px returns 22 unchanged, so the title is set to 22sp.
        titleView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                22f,
                resources.displayMetrics
            )
        )
        titleView.setTextColor(resources.getColor(R.color.black))
        titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // Copies the tab's own title text, with the tab taken as non-null.
        titleView.text = tab!!.text
        tab.customView = titleView
    }
}
