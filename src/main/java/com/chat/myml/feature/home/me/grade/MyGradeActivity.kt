/*
 * Shows two level pages, wealth and charm, in a swipeable pager with tabs above it. Each page is a
 * MyGradeFragment created with its type key. Page changes are used only to swap the top image's
 * background to match the selected page.
 */
package com.chat.myml.feature.home.me.grade

import androidx.viewpager.widget.ViewPager
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.hjq.base.BaseFragmentAdapter
import kotlinx.android.synthetic.main.activity_my_grade.*

class MyGradeActivity : MyActivity(),ViewPager.OnPageChangeListener {

    lateinit var mMyGradePagerAdapter:BaseFragmentAdapter<MyFragment<*>>

    override fun getLayoutId(): Int {
        return R.layout.activity_my_grade
    }

    override fun initView() {
        // Pages are added in order, so wealth is position 0 and charm is position 1, which
        // onPageSelected relies on.
        mMyGradePagerAdapter= BaseFragmentAdapter<MyFragment<*>>(this)
        mMyGradePagerAdapter.addFragment(MyGradeFragment.newInstance("wealth"),"财富等级");
        mMyGradePagerAdapter.addFragment(MyGradeFragment.newInstance("charm"),"魅力等级");
        vp_me_grade_pager.setAdapter(mMyGradePagerAdapter);
        // The listener is registered after setAdapter, so no selection callback fires for the
        // first page shown.
        vp_me_grade_pager.addOnPageChangeListener(this)
        tl_me_grade_tab.setupWithViewPager(vp_me_grade_pager)
    }

    override fun initData() {

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        when(position){
            0->{
                iv_me_grade_top.setBackgroundResource(R.mipmap.my_grade_wealth_bg)
            }

            1->{
                iv_me_grade_top.setBackgroundResource(R.mipmap.my_grade_charm_bg)
            }
        }
    }


}
