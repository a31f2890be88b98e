/*
 * Groups three task calls as EasyHttp request objects. Two are list requests with no parameters,
 * and one sends a single code value set through a chained setter.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi

class TaskRequest {

    /**
     * 注册新手任务
     */
    class NoviceTasksApi: IRequestApi {

        override fun getApi(): String {
            return "v1/task/over_items"
        }

    }

    /**
     * 每日任务
     */
    class DailyTasksApi: IRequestApi {

        override fun getApi(): String {
            return "v1/task/day_items"
        }

    }

    /**
     * 完成新手任务接口
     */
    class FinishOverApi: IRequestApi {
        /**
         * Sent under the key code, and stays null unless setCode is called.
         */
        private var code: String? = null

        fun setCode(code: String?): FinishOverApi {
            this.code = code
            return this
        }

        override fun getApi(): String {
            return "v1/task/finish_over"
        }

    }



}
