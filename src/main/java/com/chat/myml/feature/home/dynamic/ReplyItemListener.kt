/*
 * Routes reply-list dialog events to the activity. Picking an item sends its text as a message
 * unless the listener was built with isEmpty, and adding a reply opens the reply editor.
 */
package com.chat.myml.feature.home.dynamic

import com.chat.myml.ui.activity.AddReplyActivity
import com.chat.myml.ui.dialog.ReplyListDialog

class ReplyItemListener(
    private val isEmpty: Boolean,
    private val activity: PersonalCenterActivity
) : ReplyListDialog.OnReplyItemListener {
    override fun itemClick(content: String) {
        if (isEmpty) {
            return
        }
        activity.sendEMMessage(content)
    }

    override fun addReply() {
        activity.startActivity(AddReplyActivity::class.java)
    }
}
