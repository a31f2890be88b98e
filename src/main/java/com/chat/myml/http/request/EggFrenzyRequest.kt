/*
 * Defines the egg-smashing endpoints under "goldenegg/" as nested IRequestApi classes: one action
 * call, one rules call and four listing calls. Setters store strings in private nullable fields
 * and return this for chaining. None of the classes read or check these values.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi

/**
 * @consume httpRequest
 * @description  砸蛋接口
 *
 */
class EggFrenzyRequest {
    /**
     * type is the only input to the smash call; if setType is never called it stays null.
     */
    class SmaaheggApi : IRequestApi {
        private var type : String? = null
        fun setType(type:String):SmaaheggApi{
            this.type=type
            return this
        }
        override fun getApi() =   "goldenegg/smashegg"
    }

    /**
     * Has no fields, so every instance describes the same request.
     */
    class RuleseggApi : IRequestApi {
        override fun getApi() =   "goldenegg/rules"
    }
    /**
     * Uses the same list_rows and page pair as LuckyListApi and TotalListApi; only the path
     * differs.
     */
    class MyRecordApi : IRequestApi {
        private var list_rows : String? = null
        private var  page : String?= null

        fun setListRows(list_rows:String):MyRecordApi{

            this.list_rows=list_rows
            return this
        }
        fun setPage(page:String):MyRecordApi{
            this.page=page
            return this
        }
        override fun getApi() =   "goldenegg/myrecord"
    }

    /**
     * Adds a type field on top of the list_rows and page pair used by the other listing classes
     * here.
     */
    class EggListApi : IRequestApi {
        private var list_rows : String? = null
        private var  page : String?= null
        private var  type : String?= null

        fun setListRows(list_rows:String):EggListApi{
            this.list_rows=list_rows
            return this
        }
        fun setPage(page:String):EggListApi{
            this.page=page
            return this
        }
        fun setType(type:String):EggListApi{
            this.type=type
            return this
        }
        override fun getApi() =   "goldenegg/list"
    }

    class LuckyListApi : IRequestApi {
        private var list_rows : String? = null
        private var  page : String?= null

        fun setListRows(list_rows:String):LuckyListApi{
            this.list_rows=list_rows
            return this
        }
        fun setPage(page:String):LuckyListApi{
            this.page=page
            return this
        }
        override fun getApi() =   "goldenegg/lucky_list"
    }

    class TotalListApi : IRequestApi {
        private var list_rows : String? = null
        private var  page : String?= null

        fun setListRows(list_rows:String):TotalListApi{
            this.list_rows=list_rows
            return this
        }
        fun setPage(page:String):TotalListApi{
            this.page=page
            return this
        }
        override fun getApi() =   "goldenegg/total_list"
    }
}
