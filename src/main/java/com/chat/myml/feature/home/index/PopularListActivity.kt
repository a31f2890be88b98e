/*
 * Shows a two-page popularity ranking screen: a ViewPager holds a "wealth" page at index 0 and a
 * "charm" page at index 1, and two tab labels above it switch between them. A tab click only
 * changes the pager's current item, and the pager's page-selected callback then restyles the tabs,
 * so every page change, whether tapped or swiped, is styled in one place. The launching bundle's
 * "type" and "RoomId" values are copied into fields during initData.
 */
package com.chat.myml.feature.home.index

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.chat.myml.R
import com.chat.myml.aop.SingleClick
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment
import com.hjq.base.BaseFragmentAdapter
import kotlinx.android.synthetic.main.activity_popular_list.*

class PopularListActivity : MyActivity(), ViewPager.OnPageChangeListener{
    // Page order matters: onClick and onPageSelected hard-code index 0 as wealth and 1 as charm,
    // matching the order of addFragment in initView.
    var mDynamicPagerAdapter: BaseFragmentAdapter<MyFragment<*>>? = null
    private var mTpye ="";
    private var mRoomId ="";
    companion object {
        /**
         * Passes both values as extras under the keys "type" and "RoomId", which initData reads
         * back under the same spelling.
         */
        fun start(type: String,roomId: String) {
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("RoomId", roomId)
            ActivityUtils.startActivity(bundle,PopularListActivity::class.java)
        }
    }
    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_popular_list_wealth->{
                vp_popular_list_pager.currentItem = 0;
            }
            R.id.tv_popular_list_charm->{
                vp_popular_list_pager.currentItem = 1;
            }
        }
    }

    override fun initView() {
        setOnClickListener(R.id.tv_popular_list_wealth,R.id.tv_popular_list_charm)
        mDynamicPagerAdapter = BaseFragmentAdapter(this)
        mDynamicPagerAdapter!!.addFragment(PopularListFragment.newInstance("wealth"))
        mDynamicPagerAdapter!!.addFragment(PopularListFragment.newInstance("charm"))
        vp_popular_list_pager.setAdapter(mDynamicPagerAdapter)
        vp_popular_list_pager.addOnPageChangeListener(this)
    }

    override fun initData() {
        // If a key is missing, getString returns null and toString turns it into the text "null"
        // rather than leaving the field empty.
        var bundle = intent.extras
        if (bundle != null){
            mTpye = bundle.getString("type").toString()
            mRoomId = bundle.getString("RoomId").toString()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_popular_list
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    // Positions other than 0 and 1 change nothing, because the adapter only has two pages.
    override fun onPageSelected(position: Int) {
        if (position==0){
            setSelectedWealth()
        }else if(position==1){
            setSelectedCharm()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    // The selected tab gets 18sp text in whiteFE and the other tab gets 14sp in redAE.
    // setSelectedCharm applies the same pattern with the roles swapped, and both set the same
    // background colour.
    fun setSelectedWealth() {
        tv_popular_list_wealth.setTextSize(18f)
        tv_popular_list_wealth.setTextColor(this.getResources().getColor(R.color.whiteFE))//设置颜色
        tv_popular_list_charm.setTextSize(14f)
        tv_popular_list_charm.setTextColor(this.getResources().getColor(R.color.redAE))//设置颜色
        rl_popular_list.setBackgroundColor(0xffc65fff.toInt())
    }
    fun setSelectedCharm() {
        tv_popular_list_charm.setTextSize(18f)
        tv_popular_list_charm.setTextColor(this.getResources().getColor(R.color.whiteFE))//设置颜色
        tv_popular_list_wealth.setTextSize(14f)
        tv_popular_list_wealth.setTextColor(this.getResources().getColor(R.color.redAE))//设置颜色

        rl_popular_list.setBackgroundColor(0xffc65fff.toInt())
    }
}
