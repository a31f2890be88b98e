/*
 * Holds two follow-related request objects. Each sends one user id String to its user/ path, set
 * through a chained setId.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi

class UserOperationRequest {

    /**
     * 关注根据UserId
     */
    class UserFollowApi: IRequestApi {

        private var id: String? = null

        /**
         * The parameter is named user_ids, but the value is stored in the field id, and id is the
         * key that gets sent.
         */
        fun setId(user_ids: String?): UserFollowApi {
            this.id = user_ids
            return this
        }

        override fun getApi(): String {
            return "user/follow"
        }

    }

    /**
     * 检查当前用户是或否关注对方 根据UserId
     */
    class UserFollowStatusApi: IRequestApi {

        private var other_userid: String? = null

        /**
         * Here setId fills other_userid, so the same setter name writes a different key in each
         * class.
         */
        fun setId(other_userid: String?): UserFollowStatusApi {
            this.other_userid = other_userid
            return this
        }

        override fun getApi(): String {
            return "user/follow_status"
        }

    }

}
