/*
 * Shows the tag choices returned by the server in a UserTagsDialog and writes the picked value
 * back to PersonalDataActivity. The type given at construction decides the target: "label" fills
 * labelStr and the tags row, and any other value fills hobbyStr and the hobby row.
 */
package com.chat.myml.feature.home.me

import androidx.appcompat.widget.AppCompatTextView

import com.chat.myml.R
import com.chat.myml.http.model.HttpData
import com.chat.myml.ui.dialog.UserTagsDialog
import com.hjq.http.listener.HttpCallback

/**
 * 标签
 */
class TagsCallback(
    private val activity: PersonalDataActivity,
    private val type: String,
) : HttpCallback<HttpData<List<String>>>(activity) {
    override fun onSucceed(result: HttpData<List<String>>?) {
        UserTagsDialog(activity, R.style.home_vip_dialog).apply {
            show()
            setData(result!!.data)
            setOnItemSelectListener {
                when (type) {
                    "label" -> {
                        activity.labelStr = it
                        // The row text only switches to the selected marker when the pick is
                        // non-empty; an empty pick leaves the previous text.
                        if (activity.labelStr.isNotEmpty()) {
                            activity.findViewById<AppCompatTextView>(R.id.tv_personal_tags)
                                .text = "已选择"
                        }
                    }

                    else -> {
                        activity.hobbyStr = it
                        if (activity.hobbyStr.isNotEmpty()) {
                            activity.findViewById<AppCompatTextView>(R.id.tv_personal_hobby)
                                .text = "已选择"
                        }
                    }
                }
            }
        }
    }
}
