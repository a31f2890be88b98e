/*
 * Hosts a ViewPager with a TabLayout, backed by a BaseFragmentAdapter of MyFragment pages.
 * initData adds no fragments.
 */
package com.chat.myml.feature.home.me

import androidx.viewpager.widget.ViewPager
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter

//<!--我的动态-->
class DynamicActivty : MyActivity() {

    var mDynamicPagerAdapter: BaseFragmentAdapter<MyFragment<*>>? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic
    }

    override fun initView() {
        mDynamicPagerAdapter = BaseFragmentAdapter(this);
        findViewById<ViewPager>(R.id.vp_dynamic_pager).adapter = mDynamicPagerAdapter
        // setupWithViewPager builds the tabs from the pager adapter's page titles, so tabs appear
        // only for pages added to mDynamicPagerAdapter.
        findViewById<TabLayout>(R.id.tl_dynamic_tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp_dynamic_pager))
    }

    override fun initData() {
    }
}
