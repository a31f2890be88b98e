/*
 * Inflates the fragment_vip layout. initView and initData are both empty, and newInstance only
 * calls the no-argument constructor.
 */
package com.chat.myml.feature.home.index

import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.common.MyFragment

class VipFragment : MyFragment<MyActivity>() {

    companion object {
        fun newInstance(): VipFragment {
            return VipFragment()
        }
    }
    override fun getLayoutId() = R.layout.fragment_vip

    override fun initView() {

    }
    override fun initData() {

    }
}
