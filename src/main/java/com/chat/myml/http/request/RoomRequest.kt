/*
 * Describes the room calls as request objects for the EasyHttp library. Each nested class
 * implements IRequestApi, returns its endpoint path from getApi, and keeps its parameters in
 * private nullable String fields. The library reads those fields and uses each field name as the
 * parameter key, so renaming a field changes what the server receives. Callers create an instance,
 * chain the setters, and pass the object to the library. Each setter stores its argument and
 * returns the same object, so setters can be called in any order. A second call to a setter keeps
 * only the last value, and any field never set stays null.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi

/**
 * Has no state of its own and only groups the nested request classes, which callers refer to as
 * RoomRequest.RoomListApi and so on.
 */
class RoomRequest {

    /**
     * 房间列表
     */
    class RoomListApi :IRequestApi{
        /**
         * The snake_case spelling is deliberate, because these names travel as the parameter keys
         * type_nav, list_rows and page.
         */
        private var type_nav: String? = null
        private var list_rows: String? = null
        private var page: String? = null

        /**
         * Takes the row count as a String rather than a number, so callers convert it themselves;
         * passing null clears any earlier value.
         */
        fun setListRows(list_rows: String?): RoomListApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): RoomListApi {
            this.page = page
            return this
        }

        fun setTypeNav(type_nav: String?): RoomListApi {
            this.type_nav = type_nav
            return this
        }

        /**
         * The library joins this relative path to its configured server address; unlike
         * UserStatusApi, it has no v1/ prefix.
         */
        override fun getApi(): String {
            return "frontindex/room_list"
        }

    }

    /**
     * Sends a single parameter, room_id, which stays null if setRoomId is never called.
     */
    class RoomInfoApi:IRequestApi{
        private var room_id:String?=null

        fun setRoomId(room_id: String?): RoomInfoApi {
            this.room_id = room_id
            return this
        }


        override fun getApi(): String {
            return "room/get_roominfo"
        }
    }

    /**
     * RoomTypeApi, RoomBackgroundApi and RoomExistsApi have no fields, so these objects contribute
     * nothing beyond their path.
     */
    class RoomTypeApi: IRequestApi {

        override fun getApi(): String {
           return "room/get_room_types"
        }
    }
    class RoomBackgroundApi: IRequestApi {

        override fun getApi(): String {
            return "room/get_room_background"
        }
    }


    class RoomExistsApi: IRequestApi {

        override fun getApi(): String {
            return "room/room_exists"
        }
    }



    /**
     * The spelling CreatRoomApi is the name callers use. Its three fields start null and are
     * filled only through the chained setters.
     */
    class CreatRoomApi: IRequestApi {

        private var room_image: String? = null
        private var room_name: String? = null
        private var room_type_id: String? = null

        fun setRoomName(room_name: String?): CreatRoomApi {
            this.room_name = room_name
            return this
        }
        fun setRoomTypeId(room_type_id: String?): CreatRoomApi {
            this.room_type_id = room_type_id
            return this
        }
        fun setRoomImage(room_image: String?): CreatRoomApi {
            this.room_image = room_image
            return this
        }

        override fun getApi(): String {
            return "room/build_room"
        }
    }


    /**
     * 房间设置
     */
    class ManageRoomApi: IRequestApi {

        /**
         * Ten optional fields share the single path room/manage_room. For example, a caller that
         * changes only the notice calls setRoomId and setRoomNotice, and the other eight fields
         * remain null.
         */
        private var room_id      : String? = null
        private var room_image   : String? = null
        private var room_name    : String? = null
        private var room_notice  : String? = null
        private var room_type_id : String? = null
        private var room_password  : String? = null
        private var room_background_id : String? = null
        private var room_heart_rate : String? = null
        private var room_boss_wheat : String? = null
        private var room_screen_information : String? = null



        fun setRoomId(room_id: String?): ManageRoomApi {
            this.room_id = room_id
            return this
        }

        fun setRoomName(room_name: String?): ManageRoomApi {
            this.room_name = room_name
            return this
        }

        fun setRoomNotice(room_notice: String?): ManageRoomApi {
            this.room_notice = room_notice
            return this
        }
        fun setRoomTypeId(room_type_id: String?): ManageRoomApi {
            this.room_type_id = room_type_id
            return this
        }
        /**
         * The setter spells BackGround with a capital G, but the value is sent under the field's
         * own name, room_background_id.
         */
        fun setRoomBackGroundId(room_background_id: String?): ManageRoomApi {
            this.room_background_id = room_background_id
            return this
        }
        fun setRoomPassWord(room_password: String?): ManageRoomApi {
            this.room_password = room_password
            return this
        }

        fun setRoomHeartRate(room_heart_rate: String?): ManageRoomApi {
            this.room_heart_rate = room_heart_rate
            return this
        }

        fun setRoomBossWheat(room_boss_wheat: String?): ManageRoomApi {
            this.room_boss_wheat = room_boss_wheat
            return this
        }

        /**
         * The setter name and the field name differ; the value is sent under
         * room_screen_information.
         */
        fun setRoomScreen(room_screen_information: String?): ManageRoomApi {
            this.room_screen_information = room_screen_information
            return this
        }

        fun setRoomImage(room_image: String?): ManageRoomApi {
            this.room_image = room_image
            return this
        }

        override fun getApi(): String {

            return "room/manage_room"

        }
    }


    /**
     * 进入房间之前走此接口
     */
    class BeForeEnterRoomApi: IRequestApi {

        /**
         * Neither id is checked here, so a request built without setRoomId or setUserId sends
         * those fields as null.
         */
        private var room_id : String? = null
        private var user_id : String? = null


        fun setRoomId(room_id: String?): BeForeEnterRoomApi {
            this.room_id = room_id
            return this
        }


        fun setUserId(user_id: String?): BeForeEnterRoomApi {

            this.user_id = user_id
            return this

        }
        override fun getApi(): String {

            return "room/before_enter_room"

        }

    }


    /**
     * 进入退出房间
     */
    class IntoExitRoomApi: IRequestApi {

        private var room_id : String? = null
        private var user_id : String? = null
        /**
         * One path, room/enter_exit_room, serves both entering and leaving a room. Only status
         * tells the two apart, and this class places no limit on its value.
         */
        private var status : String? = null



        fun setStatus(status: String?): IntoExitRoomApi {
            this.status = status
            return this
        }


        fun setRoomId(room_id: String?): IntoExitRoomApi {
            this.room_id = room_id
            return this
        }


        fun setUserId(user_id: String?): IntoExitRoomApi {

            this.user_id = user_id
            return this

        }
        override fun getApi(): String {

            return "room/enter_exit_room"

        }

    }


    /**
     * 开启/关闭房间
     */
    class OpenCloseRoomApi: IRequestApi {

        private var room_id : String? = null
        /**
         * This class does not check type; whatever String the caller passes to setType is sent as
         * is.
         */
        private var type : String? = null


        fun setType(type: String?): OpenCloseRoomApi {
            this.type = type
            return this
        }


        fun setRoomId(room_id: String?): OpenCloseRoomApi {
            this.room_id = room_id
            return this
        }


        override fun getApi(): String {

            return "room/open_close_room"

        }

    }


    /**
     * 关注/取消关注房间
     */
    class RoomMemberRoomApi: IRequestApi {

        private var room_id : String? = null
        private var member_id : String? = null
        /**
         * Following and unfollowing share this path. The event field distinguishes them and is not
         * validated here.
         */
        private var event : String? = null


        fun setEvent(event: String?): RoomMemberRoomApi {
            this.event = event
            return this
        }


        fun setRoomId(room_id: String?): RoomMemberRoomApi {
            this.room_id = room_id
            return this
        }

        fun setMemberId(member_id: String?): RoomMemberRoomApi {
            this.member_id = member_id
            return this
        }


        override fun getApi(): String {

            return "room/manage_room_member"

        }

    }


    /**
     * 拿到最先进房间用户
     */
    class RoomOnlineUserApi: IRequestApi {

        private var user_id_str : String? = null


        /**
         * The setter name is plural, but the value goes into the single field user_id_str. Joining
         * several ids into this one String is left to the caller.
         */
        fun setUserIdStrs(user_id_str: String?): RoomOnlineUserApi {

            this.user_id_str = user_id_str
            return this

        }
        override fun getApi(): String {

            return "room/room_online_user"

        }

    }


    /**
     * 仅房管有的权限
     */
    class RoomManagerApi: IRequestApi {

        /**
         * Combines room_id and event with the paging pair page and list_rows. All four are
         * independent Strings and can be set in any order.
         */
        private var room_id : String? = null
        private var page : String? = null
        private var list_rows : String? = null
        private var event : String? = null



        fun setRoomId(room_id: String?): RoomManagerApi {
            this.room_id = room_id
            return this
        }

        fun setEvent(event: String?): RoomManagerApi {
            this.event = event
            return this
        }

        fun setListRows(list_rows: String?): RoomManagerApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): RoomManagerApi {
            this.page = page
            return this
        }

        override fun getApi(): String {

            return "room/room_manager"

        }

    }


    /**
     * 用户上下麦仅用于 本人 + 群主 + 管理员
     */
    class RoomOperationWheatApi: IRequestApi {

        private var room_id : String? = null
        private var user_id : String? = null
        private var wheat_num : String? = null
        /**
         * Together with room_id, user_id and wheat_num, this field is sent as a String, and none
         * of the four is checked here.
         */
        private var type : String? = null



        fun setRoomId(room_id: String?): RoomOperationWheatApi {
            this.room_id = room_id
            return this
        }

        fun setUserId(user_id: String?): RoomOperationWheatApi {
            this.user_id = user_id
            return this
        }

        fun setWheatNum(wheat_num: String?): RoomOperationWheatApi {
            this.wheat_num = wheat_num
            return this
        }


        fun setType(type: String?): RoomOperationWheatApi {
            this.type = type
            return this
        }



        override fun getApi(): String {

            return "room/operation_wheat"

        }

    }


    /**
     * 获取麦位心动值
     */
    class WheatHeatApi: IRequestApi {

        private var room_id : String? = null
        private var wheat_num : String? = null



        fun setRoomId(room_id: String?): WheatHeatApi {
            this.room_id = room_id
            return this
        }
        /**
         * Takes no argument and always stores "10" in wheat_num. If this method is not called,
         * wheat_num stays null.
         */
        fun setWheatNum(): WheatHeatApi {
            this.wheat_num = "10"
            return this
        }

        override fun getApi(): String {

            return "room/get_wheat_heart"

        }

    }


    /**
     * 获取公告
     */
    class RoomNoticeApi: IRequestApi {
        /**
         * Has no fields, so only the path room/room_notice comes from this object.
         */
        override fun getApi(): String {

            return "room/room_notice"

        }

    }


    /**
     * 拿用户的状态 分房间 麦上 线上
     */
    class UserStatusApi: IRequestApi {

        /**
         * Any joining of several ids into this one String is done by the caller before setUserIds.
         */
        private var user_ids : String? = null



        fun setUserIds(user_ids: String?): UserStatusApi {
            this.user_ids = user_ids
            return this
        }

        override fun getApi(): String {

            return "v1/room/user_status"

        }

    }

}
