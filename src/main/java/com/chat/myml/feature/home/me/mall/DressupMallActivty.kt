/*
 * Hosts three DressupMallFragment pages in a ViewPager tied to a TabLayout, one page for each type
 * key "head", "car" and "bubble". It shows the stored avatar cropped to a circle and opens the
 * backpack screen from the title bar's right action.
 */
package com.chat.myml.feature.home.me.mall

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.me.packsack.MypacksackActivity
import com.chat.myml.sp.SpConfigUtils
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter

/**
 * 商城-装饰
 */
class DressupMallActivty : MyActivity() {
    lateinit var mDressupPagerAdapter:BaseFragmentAdapter<MyFragment<*>>
    override fun getLayoutId(): Int {
        return R.layout.activity_dress_up_mall
    }

    override fun initView() {
        mDressupPagerAdapter= BaseFragmentAdapter(this)
        // Tabs appear in the order of these addFragment calls, and each page gets its type key
        // through newInstance arguments.
        mDressupPagerAdapter.addFragment(DressupMallFragment.newInstance("head"),"头饰")
        mDressupPagerAdapter.addFragment(DressupMallFragment.newInstance("car"),"座驾")
        mDressupPagerAdapter.addFragment(DressupMallFragment.newInstance("bubble"),"气泡")
        findViewById<ViewPager>(R.id.vp_dress_up_mall_pager).adapter=mDressupPagerAdapter
        // setupWithViewPager builds tabs from the adapter's page titles, so the adapter must be
        // set on the pager first.
        findViewById<TabLayout>(R.id.tl_dress_up_mall_tab).setupWithViewPager(findViewById(R.id.vp_dress_up_mall_pager))
    }

    override fun initData() {
        Glide.with(getContext()).load(SpConfigUtils.getAvatar()).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_dress_up_mall_avatar))
    }


    override fun onRightClick(v: View) {
        // Opens MypacksackActivity, then keeps the base class behaviour.
        startActivity(MypacksackActivity::class.java)
        super.onRightClick(v)
    }
}
