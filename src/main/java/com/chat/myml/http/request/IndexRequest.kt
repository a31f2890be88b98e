/*
 * Describes the front-index, matching and version-check endpoints as nested IRequestApi classes,
 * each returning a fixed path from getApi. Setters store strings in private nullable fields and
 * return this for chaining. The classes never read their fields, so values travel only through the
 * instance handed to the HTTP layer.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi

/**
 * @consume httpRequest
 * @description  首页值
 *
 */
class IndexRequest {
    /**
     * Has no fields, so this request carries no parameters of its own.
     */
    class MatchingNumApi : IRequestApi {
        override fun getApi() =   "makefriends/remaining_times"
    }

    /**
     * type and gender are independent strings, and either may stay null.
     */
    class StarMatchMemberApi : IRequestApi {
        private var type: String? = null
        private  var gender: String? = null
        fun setType(type:String):StarMatchMemberApi{
            this.type=type
            return this
        }

        fun setGender(gender:String):StarMatchMemberApi{
            this.gender=gender
            return this
        }
        override fun getApi() =   "makefriends/star_match_member"
    }

    /**
     * Its path sits under "common/", like the CommonRequest endpoints, although the class is
     * grouped here.
     */
    class UpdataAppApi : IRequestApi {
        private  var type:String?= null
        fun setType(type:String):UpdataAppApi{
            this.type=type
            return this
        }

        override fun getApi() =   "common/get_version_update"
    }

    class  BannerApi : IRequestApi {
        private var list_rows : String? = null
        private var  page : String?= null
        /**
         * list_rows and page are strings, and BannerApi adds no other filter.
         */
        fun setListRows(list_rows:String):BannerApi{
            this.list_rows=list_rows
            return this
        }
        fun setPage(page:String):BannerApi{
            this.page=page
            return this
        }

        override fun getApi() =   "frontindex/get_banner"
    }

    class  RoomTypeNavApi : IRequestApi {
        private var  type: String?= null
        fun setType(type:String):RoomTypeNavApi{
            this.type=type
            return this
        }

        override fun getApi() =   "frontindex/room_type_nav"
    }

    /**
     * Has four independent fields; it carries list_rows but no page field, unlike the other paged
     * classes here.
     */
    class PopularityApi : IRequestApi {
        private  var type : String?= null
        private  var time : String?= null
        private  var room_id : String?= null
        private  var list_rows : String?= null

        fun setType(type:String):PopularityApi{
            this.type=type
            return this
        }

        fun setTime(time:String):PopularityApi{
            this.time=time
            return this
        }
        fun setRoomId(room_id:String):PopularityApi{
            this.room_id=room_id
            return this
        }
        fun setListRows(list_rows:String):PopularityApi{
            this.list_rows=list_rows
            return this
        }

        override fun getApi() =   "frontindex/popularity_list"
    }

    class UserRelationApi : IRequestApi {
        private var  type : String?= null

        fun setType(type:String):UserRelationApi{
            this.type=type
            return this
        }

        override fun getApi() =   "frontindex/user_relation_list"
    }

    class SearchRoomApi : IRequestApi {
        private var  key_words : String?= null
        private var  list_rows : String?= null
        private var  page : String?= null

        /**
         * key_words is stored unchanged, with no trimming, so "  abc " keeps its spaces.
         */
        fun setKeyWords(key_words:String):SearchRoomApi{
            this.key_words=key_words
            return this
        }
        fun setListRows(list_rows:String):SearchRoomApi{
            this.list_rows=list_rows
            return this
        }
        fun setPage(page:String):SearchRoomApi{
            this.page=page
            return this
        }

        override fun getApi() =   "frontindex/search_room"
    }

    /**
     * Uses the "v1/" path prefix and carries token and code instead of paging fields.
     */
    class SlideItemsApi : IRequestApi {
        private var token : String?= null
        private var code : String?= null


        fun setToken(token:String):SlideItemsApi{
            this.token=token
            return this
        }
        fun setCode(code:String):SlideItemsApi{
            this.code=code
            return this
        }

        override fun getApi() =   "v1/slide/items"
    }

}
