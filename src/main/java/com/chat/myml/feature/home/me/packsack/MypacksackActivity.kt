/*
 * Shows the packsack screen as a tabbed pager. initView fills a fragment adapter with one
 * MypacksackFragment for type "gift", sets it on the ViewPager, and links the TabLayout to that
 * pager so the tabs take their titles from the adapter. initData does nothing.
 */
package com.chat.myml.feature.home.me.packsack

import androidx.viewpager.widget.ViewPager
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter

class MypacksackActivity : MyActivity() {

    lateinit var mMypacksackPagerAdapter: BaseFragmentAdapter<MyFragment<*>>

    override fun getLayoutId(): Int {
        return R.layout.activity_me_packsack
    }

    override fun initView() {
        mMypacksackPagerAdapter = BaseFragmentAdapter(this)
        // This is the only page, so the TabLayout shows one tab, and the second argument is its
        // title.
        mMypacksackPagerAdapter.addFragment(MypacksackFragment.newInstance("gift"),"礼物")
        findViewById<ViewPager>(R.id.vp_me_packsack_pager).adapter = mMypacksackPagerAdapter
        findViewById<TabLayout>(R.id.tl_me_packsack_tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp_me_packsack_pager))
    }

    override fun initData() {

    }
}
