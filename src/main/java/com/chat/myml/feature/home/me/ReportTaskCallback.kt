/*
 * Moves a chain of task reports forward one at a time: every reply, success or failure, asks the
 * activity to report the entry after index, so one failed report does not stop the rest.
 */
package com.chat.myml.feature.home.me

import com.hjq.http.listener.HttpCallback

class ReportTaskCallback(
    private val activity: PersonalDataActivity,
    private val tasks: List<String>,
    private val index: Int
) : HttpCallback<com.chat.myml.http.model.HttpData<Any>>(activity) {

    override fun onSucceed(data: com.chat.myml.http.model.HttpData<Any>) {
        activity.reportTasksSequentially(tasks, index + 1)
    }

    override fun onFail(e: java.lang.Exception?) {
        super.onFail(e)
        activity.reportTasksSequentially(tasks, index + 1)
    }
}
