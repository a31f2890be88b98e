/*
 * Bundles one user's profile: identity, easemob account fields, levels, social counts, albums,
 * posts and room presence.
 */
package com.chat.myml.feature.home.dynamic.entity

/**
 * Only name, avatar, base_info and socket have no defaults, so callers must pass them, and the
 * last two may be null; omitted text defaults to empty, numbers to 0, lists to empty.
 */
data class NewUserInfoEntity(
    val name: String,
    val avatar: String,
    val is_online: Int = 0,
    val mobile: String? = "",
    val birthday: String? = "",
    val base_info: BaseInfo?,
    val labels: String? = "",
    val hobby: String? = "",
    val voice_bio: String? = "",
    val albums: List<String> = emptyList(),
    val gifts: List<Any> = emptyList(),
    val easemob_username: String? = "",
    val easemob_password: String? = "",
    val verifystatus: Int = 0,
    val vip_level: Int = 0,
    val guild_id: Int = 0,
    val bio: String? = "",
    val socket: SocketInfo?,
    val bbs_info: List<BbsInfo> = emptyList(),
    val fans_num: Int = 0,
    val follow_num: Int = 0,
    val visit_num: Int = 0,
    val wealth_level: Int = 0,
    val charm_level: Int = 0,
    val wealth_name: String? = "",
    val wealth_image: String? = "",
    val charm_name: String? = "",
    val charm_image: String? = "",
    val room_online_status: RoomOnlineStatus? = null
)
