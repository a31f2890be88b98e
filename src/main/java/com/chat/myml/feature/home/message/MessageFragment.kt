/*
 * Hosts a three-page message area whose pager tabs show a bold, 22sp black label only on the
 * selected tab, plus an anchor button that opens a clear-messages popup. initData builds the pager
 * adapter and wires the tab strip and click listener. The popup's choices are not handled here.
 * Each choice is broadcast as an empty-string post on its own LiveEventBus key, so any subscriber
 * for that key does the clearing.
 */
package com.chat.myml.feature.home.message

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.chat.myml.R
import com.chat.myml.common.MyFragment
import com.chat.myml.feature.home.HomeActivity
import com.chat.myml.ui.dialog.AddFriendDialog
import com.chat.myml.ui.popup.ClearMsgPop
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseFragmentAdapter
import com.jeremyliao.liveeventbus.LiveEventBus

class MessageFragment : MyFragment<HomeActivity>(), TabLayout.OnTabSelectedListener, View.OnClickListener {

    companion object {
        fun newInstance(): MessageFragment {
            return MessageFragment()
        }
    }

    /**
     * Assigned in initData. The page order added there (message list, unread, chatted) is the
     * order of the tabs and of the pager indexes 0, 1 and 2.
     */
    lateinit var mDynamicPagerAdapter: BaseFragmentAdapter<Fragment>
    /**
     * Declared but never assigned or read in this fragment.
     */
    var adddialog: AddFriendDialog? = null
    private var mPopWindow: ClearMsgPop? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }



    override fun initView() {

    }

    override fun initData() {
        mDynamicPagerAdapter = BaseFragmentAdapter<Fragment>(this)
        mDynamicPagerAdapter?.addFragment(MessageItemFragment.getInstance(), "消息")
        mDynamicPagerAdapter?.addFragment(MessageUnReadFragment.getInstance(), "未回复")
        mDynamicPagerAdapter?.addFragment(MessageChatFragment.getInstance(), "聊过")
        // The adapter must be on the pager before setupWithViewPager below, because the tab strip
        // builds its tabs from the adapter's page titles.
        requireView().findViewById<ViewPager?>(R.id.vp_dynamic_pager)
            .adapter = mDynamicPagerAdapter
        requireView().findViewById<TabLayout?>(R.id.tl_dynamic_tab).getTabAt(0)?.select()
        // Registers this fragment so that onTabSelected and onTabUnselected swap each tab's custom
        // label view as the selection moves.
        requireView().findViewById<TabLayout?>(R.id.tl_dynamic_tab).setOnTabSelectedListener(this)
        var layout = requireView().findViewById<TabLayout?>(R.id.tl_dynamic_tab)
        layout.setupWithViewPager(requireView().findViewById<ViewPager?>(R.id.vp_dynamic_pager))
        requireView().findViewById<ImageView>(R.id.add_friend).setOnClickListener(this)
    }


    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Dropping the custom view returns the tab to the strip's default label, so only the
        // selected tab keeps the bold enlarged look.
        tab?.setCustomView(null)
    }

    override fun isStatusBarEnabled(): Boolean {
        // Inverts whatever the base class reports, so this page's status bar setting is the
        // opposite of the default.
        return !super.isStatusBarEnabled()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val textView = TextView(requireActivity())
        // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so 22f passes through
        // and the label is set to 22sp regardless of screen density.
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                22f,
                resources.displayMetrics
            )
        )
        textView.setTextColor(resources.getColor(R.color.black))
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        textView.text = tab.text
        tab!!.setCustomView(textView)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.add_friend) {
            // A new popup is built on every click, anchored to the add_friend view, and its
            // listener is attached after it is shown.
            mPopWindow = ClearMsgPop(requireActivity())
            mPopWindow!!.showPopupWindow(view?.findViewById(R.id.add_friend))
            mPopWindow!!.setOnPopOnItemListener(object : ClearMsgPop.OnPopOnItemListener {
                override fun onThreeDays() {
                    LiveEventBus.get<Any>("clear_three_days").post("")
                }

                override fun onSevenDays() {
                    LiveEventBus.get<Any>("clear_seven_days").post("")
                }

                override fun onFifteenDays() {
                    LiveEventBus.get<Any>("clear_fifteen_days").post("")
                }

                override fun onAllays() {
                    LiveEventBus.get<Any>("clear_all_days").post("")
                }

            })
        }
    }
}
