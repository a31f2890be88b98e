/*
 * Shows the server's job list in a HeightWeightDataDialog with the start index set to 0. Picking
 * an item toasts it, writes it to the works row and stores it on the activity.
 */
package com.chat.myml.feature.home.me

import androidx.appcompat.widget.AppCompatTextView

import com.chat.myml.R
import com.chat.myml.feature.home.me.dialog.HeightWeightDataDialog
import com.chat.myml.http.model.HttpData
import com.hjq.http.listener.HttpCallback

/**
 * 点击显示职业列表data
 */
class WorksCallback(private val activity: PersonalDataActivity) :
    HttpCallback<HttpData<List<String>>>(activity) {
    override fun onSucceed(result: HttpData<List<String>>) {
        // The response list is copied into a fresh ArrayList before it goes to the dialog builder.
        var items = ArrayList<String>()
        items.addAll(result.data)
        val builder =
            HeightWeightDataDialog.Builder(activity)
                .setTitle("请选择职业")
                .setData(items, 0)
        builder.setListener { dialog, item ->
            activity.toast(item)
            activity.findViewById<AppCompatTextView>(R.id.tv_personal_data_works).text = item
            activity.works = item!!
        }
            .show()
    }
}
