/*
 * Subscribes screens to app-wide events on LiveEventBus. Each method looks up the channel for one
 * key from LiveEventList with a fixed payload type and attaches the given observer to it, bound to
 * the given LifecycleOwner so that delivery follows that owner's lifecycle. A sender must post
 * under the same key with the same type (String, or one of the two data classes below) for an
 * observer here to receive it.
 */
package com.chat.myml.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus

object LiveEventUtils {

    // 接收刷新动态
    fun updateDdynamic(lifecycleOwner: LifecycleOwner, observer: Observer<String>){
        LiveEventBus.get(LiveEventList.UPDATE_DYNAMIC, String::class.java).observe(lifecycleOwner,observer)
    }

    // 接收刷新首页房间列表
    fun updateIndexRoomList(lifecycleOwner: LifecycleOwner, observer: Observer<String>){
        LiveEventBus.get(LiveEventList.UPDATE_INDEX_ROOM_LIST, String::class.java).observe(lifecycleOwner,observer)
    }

    // 离房/关房
    fun exitRoom(lifecycleOwner: LifecycleOwner, observer: Observer<String>){
        LiveEventBus.get(LiveEventList.ROOM_EXIT, String::class.java).observe(lifecycleOwner,observer)
    }

    // 关房
    fun closeRoom(lifecycleOwner: LifecycleOwner, observer: Observer<String>){
        LiveEventBus.get(LiveEventList.ROOM_CLOSE, String::class.java).observe(lifecycleOwner,observer)
    }

    // 首页弹窗提示
    fun showIndexToast(lifecycleOwner: LifecycleOwner, observer: Observer<RoomToastEntity>){
        LiveEventBus.get(LiveEventList.INDEX_SHOW_TOAST, RoomToastEntity::class.java).observe(lifecycleOwner,observer)
    }

    // 通知房管
    fun noticeAdminRoom(lifecycleOwner: LifecycleOwner, observer: Observer<RoomAdminNoticEntity>){
        LiveEventBus.get(LiveEventList.ROOM_ADMIN, RoomAdminNoticEntity::class.java).observe(lifecycleOwner,observer)
    }

    /** 刷新消息界面 **/
    @JvmStatic
    fun updateMsg(lifecycleOwner: LifecycleOwner, observer: Observer<String>){
        LiveEventBus.get(LiveEventList.MSG_UPDATA, String::class.java).observe(lifecycleOwner,observer)
    }

    /**
     * Payload for INDEX_SHOW_TOAST events, received through showIndexToast.
     */
    data class RoomToastEntity(
            var roomId: Int,
            var roomUniqueId: Int,
            var roomName: String,
            var roomImage: String,
            var type: String)

    /**
     * Payload for ROOM_ADMIN events, received through noticeAdminRoom.
     */
    data class RoomAdminNoticEntity(var userid: String, var state: Int)
}
