package com.chat.myml.event

/**
 *    desc   : 常量池
 */
object LiveEventList {

    /** 更新动态  **/
    const val UPDATE_DYNAMIC = "update_dynamic"

    /** 更新首页列表房间列表  **/
    const val UPDATE_INDEX_ROOM_LIST = "update_index_room_list"

    /** 关房间 离开房间  **/
    const val ROOM_EXIT = "room_exit"

    /** 房间关闭  **/
    const val ROOM_CLOSE = "room_close"

    /** 跳转交友房间 **/
    const val MAKE_FRIEND_SCREEN = "make_friend_screen"

    /** 首页提示 **/
    const val INDEX_SHOW_TOAST = "index_show_toast"

    /** 开房成功关闭 **/
    const val XTAOST_CLOSE_CREAT_ROOM = "XTaost_close_creat_room"

    /** 开房成功关闭 **/
    const val XTAOST_CLOSE_OPEN = "XTaost_close_Open"

    /** 进房成功关闭 **/
    const val XTAOST_CLOSE_ENTER_ROOM = "XTaost_close_enter_room"

    /** 显示dialogfragment **/
    const val SHOW_BOTTOM = "show_bottom"

    /** 房间通知信息 **/
    const val ROOM_ADMIN = "room_admin"

    /** 刷新消息界面 **/
    const val MSG_UPDATA = "msg_updata"

}
