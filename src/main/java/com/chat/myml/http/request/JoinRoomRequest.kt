/*
 * Describes two token requests as nested IRequestApi classes. RoomInfoApi carries channelName, uid
 * and role as strings set through chainable setters. RTMTokenApi takes no parameters.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi

/**
 * @consume httpRequest
 * @description  加入房间用到的接口
 *
 */
class JoinRoomRequest {

    class RoomInfoApi : IRequestApi {
        private  var  channelName:String?= null
        private  var  uid  : String?= null
        private  var  role  : String?= null

        fun setChannelName(channelName:String):RoomInfoApi{
            this.channelName=channelName

            return this
        }
        fun setUid(uid:String):RoomInfoApi{
            this.uid=uid

            return this
        }
        fun setRole(role:String):RoomInfoApi{
            this.role=role

            return this
        }
        override fun getApi() =   "room/get_agora_rtctoken"
    }

    class RTMTokenApi : IRequestApi {
        override fun getApi() =   "user/get_agora_rtmtoken"
    }
}
