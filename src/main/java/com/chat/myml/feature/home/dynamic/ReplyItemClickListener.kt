/*
 * Routes reply-list dialog events: tapping an item sends its text via sendEMMessage unless the
 * list was empty, and adding starts AddReplyActivity.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.ui.activity.AddReplyActivity
import com.chat.myml.ui.dialog.ReplyListDialog

class ReplyItemClickListener(private val isEmpty: Boolean, private val activity: PersonalCenterActivityV2) : ReplyListDialog.OnReplyItemListener {
    override fun itemClick(content: String?) {
        // isEmpty is fixed at construction, so every tap is ignored for this listener's lifetime.
        if (isEmpty) return
        activity.sendEMMessage(content!!)
    }

    override fun addReply() {
        activity.startActivity(AddReplyActivity::class.java)
    }

}
