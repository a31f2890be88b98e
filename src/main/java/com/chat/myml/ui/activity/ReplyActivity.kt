/*
 * Shows the reply screen, where tapping wenzi opens AddReplyActivity. The screen loads no data of
 * its own.
 */
package com.chat.myml.ui.activity

import com.chat.myml.R
import com.chat.myml.common.MyActivity
import kotlinx.android.synthetic.main.activity_reply_avtivity.*

class ReplyActivity : MyActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_reply_avtivity
    }

    override fun initView() {
        wenzi.setOnClickListener {
            startActivity(AddReplyActivity::class.java)
        }
    }

    override fun initData() {

    }
}
