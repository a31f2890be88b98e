/*
 * Handles a pick from the education menu by storing the entry on the activity and showing it in
 * the education text view; cancelling only shows a toast.
 */
package com.chat.myml.feature.home.me

import androidx.appcompat.widget.AppCompatTextView
import com.chat.myml.R
import com.chat.myml.ui.dialog.MenuDialog
import com.hjq.base.BaseDialog

class EducationSelectListener(private val activity: PersonalDataActivity, private val data: List<String>) :
    MenuDialog.OnListener<String> {

    override fun onSelected(dialog: BaseDialog, position: Int, data1: String) {
        // The value comes from this listener's own list by position, not from the data1 argument.
        activity.education = data[position]
        val tvPersonalDataEdu = activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_edu)
        tvPersonalDataEdu.text = activity.education
    }

    override fun onCancel(dialog: BaseDialog) {
        activity.toast("取消了")
    }
}
