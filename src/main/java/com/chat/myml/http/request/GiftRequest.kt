/*
 * Describes gift listing, gift sending and gift history endpoints as nested IRequestApi classes
 * with fixed paths. Paging setters accept Int and store its decimal text, so setPage(3) keeps "3".
 * The other setters keep strings as given. Every setter returns this so calls chain. All fields
 * start null and none are read or validated in this code.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi

/**
 * @consume httpRequest
 * @description  礼物接口
 *
 */
class GiftRequest {
    /**
     * hot and vip_only are plain strings next to type, so filter values pass through without any
     * check.
     */
    class GiftListApi : IRequestApi {
        private var list_rows : String? = null
        private var  page : String?= null
        private var  type : String?= null
        private var  hot : String?= null
        private var  vip_only : String?= null

        /**
         * Converts with toString, so zero or negative counts pass through unchanged;
         * setListRows(0) stores "0" and setListRows(-1) stores "-1".
         */
        fun setListRows(list_rows:Int):GiftListApi{
            this.list_rows=list_rows.toString()
            return this
        }
        fun setPage(page:Int):GiftListApi{
            this.page=page.toString()
            return this
        }
        fun setType(type:String):GiftListApi{
            this.type=type
            return this
        }

        fun setHot(hot:String):GiftListApi{
            this.hot=hot
            return this
        }

        fun setVipOnly(vip_only:String):GiftListApi{
            this.vip_only=vip_only
            return this
        }

        override fun getApi() =   "gift/list"
    }

    /**
     * gift_num stays a string, so a count such as "5" is neither parsed nor bounded here.
     */
    class GiftGiveApi : IRequestApi {
        private var gift_id : String? = null
        private var  gift_num : String?= null
        private var  receive_userid : String?= null
        private var  room_id : String?= null
        private var  gift_kind : String? = null

        fun setGiftId(gift_id:String):GiftGiveApi{
            this.gift_id=gift_id
            return this
        }
        /**
         * Writes gift_num; the setter keeps the spelling setGifeNum.
         */
        fun setGifeNum(gift_num:String):GiftGiveApi{
            this.gift_num=gift_num
            return this
        }
        fun setReceiveUserid(receive_userid:String):GiftGiveApi{
            this.receive_userid=receive_userid
            return this
        }

        fun setRoomId(room_id:String):GiftGiveApi{
            this.room_id=room_id
            return this
        }
        /**
         * setRoomKind writes gift_kind; there is no separate room-kind field.
         */
        fun setRoomKind(gift_kind:String):GiftGiveApi{
            this.gift_kind=gift_kind
            return this
        }
        override fun getApi() =   "gift/give"
    }

    class GiftGiveRecordApi : IRequestApi {
        private var list_rows : String? = null
        private var  page : String?= null
        private var  type : String?= null
        private var  relation_id : String?= null

        fun setListRows(list_rows:Int):GiftGiveRecordApi{
            this.list_rows=list_rows.toString()
            return this
        }
        fun setPage(page:Int):GiftGiveRecordApi{
            this.page=page.toString()
            return this
        }
        fun setType(type:String):GiftGiveRecordApi{
            this.type=type
            return this
        }

        /**
         * relation_id and type sit next to the paging pair, and each can be left null.
         */
        fun setRelationId(relation_id:String):GiftGiveRecordApi{
            this.relation_id=relation_id
            return this
        }

        override fun getApi() =   "gift/give_record"
    }

    class GiftReceiveRecordApi : IRequestApi {
        private var list_rows : String? = null
        private var  page : String?= null
        private var  user_id : String?= null

        /**
         * Applies the same Int-to-text paging as GiftListApi; user_id has its own string setter.
         */
        fun setListRows(list_rows:Int):GiftReceiveRecordApi{
            this.list_rows=list_rows.toString()
            return this
        }
        fun setPage(page:Int):GiftReceiveRecordApi{
            this.page=page.toString()
            return this
        }
        fun setUserId(user_id:String):GiftReceiveRecordApi{
            this.user_id=user_id
            return this
        }


        override fun getApi() =   "gift/receive_record"
    }
}
