/*
 * Groups the prop store request descriptors as nested classes that implement the HTTP library's
 * IRequestApi. A caller chains setters, each of which stores one string and returns the same
 * object, then passes the object to the library, which reads the fields as parameters and getApi
 * as the relative path. Fields start null and nothing is validated.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi

class PropstoreRequest {
    /**
     * A paged list with a type filter; page and list_rows are strings, so numbers must be
     * converted before the call.
     */
    class PropstoreListApi : IRequestApi {
        private var page: String? = null
        private var type: String? = null
        private var list_rows: String? = null

        fun setListRows(list_rows: String): PropstoreListApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String): PropstoreListApi {
            this.page = page
            return this
        }

        fun setType(type: String): PropstoreListApi {
            this.type = type
            return this
        }

        override fun getApi(): String {
            return "Propstore/list"
        }
    }

    class PropstoreUserApi : IRequestApi{
        private var mypurchased_id : String? = null

        /**
         * setId stores its value in mypurchased_id, and that field name is the key that is sent.
         */
        fun setId(mypurchased_id: String): PropstoreUserApi {
            this.mypurchased_id = mypurchased_id
            return this
        }

        override fun getApi(): String {
            return "Propstore/use_prop"
        }
    }

    /**
     * The keys follow the field names: setId writes prop_id and setGiveId writes receive_userid,
     * and any setter left uncalled leaves its field null.
     */
    class PropstoreBuyApi : IRequestApi{
        private var prop_id: String? = null
        private var type: String? = null
        private var days: String? = null
        private var receive_userid: String? = null


        fun setId(prop_id: String): PropstoreBuyApi {
            this.prop_id = prop_id
            return this
        }

        fun setDays(days: String): PropstoreBuyApi {
            this.days = days
            return this
        }

        fun setType(type: String): PropstoreBuyApi {
            this.type = type
            return this
        }

        fun setGiveId(receive_userid: String): PropstoreBuyApi {
            this.receive_userid = receive_userid
            return this
        }
        override fun getApi(): String {
            return "Propstore/buy_prop"
        }
    }
}
