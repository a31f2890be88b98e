/*
 * Shows a popularity ranking for one type as two pages in a ViewPager: a day list and a week list,
 * each a PopularListChildFragment. newInstance stores the type in the fragment arguments, and
 * initView reads it back to build the pager adapter and to register this fragment as the page
 * listener. Tapping a tab label moves the pager, and selecting a page recolors the labels, so both
 * taps and swipes keep the highlighted label matched to the visible page.
 */
package com.chat.myml.feature.home.index

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.hjq.base.BaseFragmentAdapter
import kotlinx.android.synthetic.main.fragment_popular_list.*

class PopularListFragment : MyFragment<MyActivity>(), ViewPager.OnPageChangeListener {

    companion object {

        /**
         * The type is stored under the "type" key that initView reads. A fragment made with the
         * plain constructor has no arguments, so it gets no pages.
         */
        fun newInstance(type: String): PopularListFragment {
            val fragment = PopularListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutId() = R.layout.fragment_popular_list

    override fun initView() {
        // If the arguments or the type are missing, no adapter or page listener is attached, but
        // the tab click listeners below are still set.
        val type = arguments?.getString("type")
        if (type != null) {
            mDynamicPagerAdapter = BaseFragmentAdapter(this)
            // The page order is fixed: index 0 is day and index 1 is week. onClick and
            // onPageSelected use these same indices.
            mDynamicPagerAdapter!!.addFragment(PopularListChildFragment.newInstance(type, "day"))
            mDynamicPagerAdapter!!.addFragment(PopularListChildFragment.newInstance(type, "week"))

            vp_fragment_popular_list_pager.setAdapter(mDynamicPagerAdapter)
            vp_fragment_popular_list_pager.addOnPageChangeListener(this)
        }
        setOnClickListener(R.id.tv_popular_list_day, R.id.tv_popular_list_week, R.id.tv_popular_list_total)
    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_popular_list_day -> vp_fragment_popular_list_pager.setCurrentItem(0)
            R.id.tv_popular_list_week -> vp_fragment_popular_list_pager.setCurrentItem(1)
            R.id.tv_popular_list_total -> {
            }
        }
    }


    /**
     * 滑动动态适配器
     */
    var mDynamicPagerAdapter: BaseFragmentAdapter<MyFragment<*>>? = null


    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // The selected page's label turns white and the others turn redAE. For example, swiping to
    // page 1 whitens the week label and reddens the day and total labels.
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            tv_popular_list_day.setTextColor(resources.getColor(R.color.white))
            tv_popular_list_week.setTextColor(resources.getColor(R.color.redAE))
            tv_popular_list_total.setTextColor(resources.getColor(R.color.redAE))
        } else if (position == 1) {
            tv_popular_list_day.setTextColor(resources.getColor(R.color.redAE))
            tv_popular_list_week.setTextColor(resources.getColor(R.color.white))
            tv_popular_list_total.setTextColor(resources.getColor(R.color.redAE))
        }
    }
}
