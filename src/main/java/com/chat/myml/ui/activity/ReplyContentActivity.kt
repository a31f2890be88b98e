/*
 * Collects reply text, with a live character count shown against 60. On commit, the text goes back
 * to the calling screen as the content extra with RESULT_OK.
 */
package com.chat.myml.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import kotlinx.android.synthetic.main.activity_reply_content.*

class ReplyContentActivity : MyActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_reply_content
    }

    override fun initView() {
        add_reply_content_se.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // show the total length of the text, not the size of the last edit
                content_num_tv.text = "${s?.length ?: 0}/60"
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        add_reply_commit_st.setOnClickListener {
            // Empty input shows a toast and keeps the screen open. Only the length is checked, so
            // whitespace-only text still passes.
            if (TextUtils.isEmpty(add_reply_content_se.text.toString())) {
                toast("请输入文字")
                return@setOnClickListener
            }
            val intent = Intent()
            // The caller reads the text under the key content; finish delivers it with the result.
            intent.putExtra("content",add_reply_content_se.text.toString())
            setResult(RESULT_OK,intent)
            finish()
        }
    }

    override fun initData() {
    }

}
