/*
 * Shows the activity_labor_union layout as a static screen with no view setup or data loading.
 */
package com.chat.myml.feature.home.me

import com.chat.myml.R
import com.chat.myml.common.MyActivity

/**
 * description: 工会合作
 */
class LaborUnionActivity : MyActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_labor_union
    }

    override fun initView() {
    }

    override fun initData() {
    }
}
