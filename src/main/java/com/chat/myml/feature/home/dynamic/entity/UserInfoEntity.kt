/*
 * Holds a user profile read from JSON through Gson-annotated private nullable fields, and exposes
 * non-null getters that fall back to an empty string, zero or an empty list. Avatar, album and
 * voice paths pass through getAbsoluteUrl, which turns relative paths into full URLs. Fields from
 * base_info are copied up to the top level, some with their unit suffixes removed. Every getter
 * recomputes its value on each read, and several return constants whatever the payload holds.
 */
package com.chat.myml.feature.home.dynamic.entity

import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class UserInfoEntity(
    @SerializedName("name") private val _name: String? = null,
    @SerializedName("avatar") private val _avatar: String? = null,
    @SerializedName("is_online") private val _is_online: Int? = null,
    val base_info: BaseInfo? = null,
    @SerializedName("labels") private val _labels: String? = null,
    @SerializedName("hobby") private val _hobby: String? = null,
    @SerializedName("voice_bio") private val _voice_bio: String? = null,
    @SerializedName("albums") private val _albums: List<String>? = null,
    val gifts: List<Any>? = null,
    @SerializedName("easemob_username") private val _easemob_username: String? = null,
    @SerializedName("easemob_password") private val _easemob_password: String? = null,
    @SerializedName("verifystatus") private val _verifystatus: Int? = null,
    @SerializedName("bio") private val _bio: String? = null,
    val socket: SocketInfo? = null,
    val bbs_info: List<BbsInfo>? = null
) {
    // Prefixes relative paths with the server host and collapses repeated slashes outside the scheme.
    private fun getAbsoluteUrl(path: String?): String {
        // A null or empty path gives an empty string rather than a host-only URL, so callers can
        // test for emptiness.
        if (path.isNullOrEmpty()) return ""
        var url: String = path
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            val domain = "http://api.example"
            url = if (url.startsWith("/")) "$domain$url" else "$domain/$url"
        }
        return url.replace(Regex("(?<!:)//+"), "/")
    }

    val name: String get() = _name ?: ""
    val avatar: String get() = getAbsoluteUrl(_avatar)
    val is_online: Int get() = _is_online ?: 0
    val labels: String get() = _labels ?: ""
    val hobby: String get() = _hobby ?: ""
    val voice_bio: String get() = _voice_bio ?: ""
    val easemob_username: String get() = _easemob_username ?: ""
    val easemob_password: String get() = _easemob_password ?: ""
    val verifystatus: Int get() = _verifystatus ?: 0
    val bio: String get() = _bio ?: ""
    
    /**
     * Each album entry is resolved separately, and a missing list becomes an empty list.
     */
    val albums: List<String> get() = _albums?.map { getAbsoluteUrl(it) } ?: emptyList()

    // Derived and alias properties
    val nickname: String get() = name
    val unique_id: Int get() = base_info?.unique_id ?: 0
    val age: String get() = base_info?.age ?: ""
    /**
     * Gender is 1 only when the gender text contains the given character; a missing base_info or
     * any other text gives 0.
     */
    val gender: Int get() = if (base_info?.gender?.contains("女") == true) 1 else 0
    /**
     * Only the literal unit text is removed, so "170cm" gives "170", and a value without it is
     * returned unchanged.
     */
    val height: String get() = base_info?.height?.replace("cm", "") ?: ""
    val weight: String get() = base_info?.weight?.replace("kg", "") ?: ""
    val constellation: String get() = base_info?.constellation ?: ""
    val work: String get() = base_info?.work ?: ""
    val education: String get() = base_info?.education ?: ""
    val city: String get() = base_info?.city ?: ""
    val label: String get() = labels
    val voice_bio_full: String get() = getAbsoluteUrl(voice_bio)
    val id: Int get() = unique_id
    
    /**
     * The birthday is estimated from the age text: "25岁" gives the current year minus 25, and the
     * month and day are always 01-01.
     */
    val birthday: String get() {
        val ageStr = base_info?.age?.replace("岁", "")?.trim()
        // A missing or non-numeric age falls back to 20.
        val age = ageStr?.toIntOrNull() ?: 20
        val year = Calendar.getInstance().get(Calendar.YEAR) - age
        return "$year-01-01"
    }
    
    /**
     * Only the online flag is carried over; the other two values are always 0.
     */
    val room_online_status: RoomOnlineStatus get() = RoomOnlineStatus(is_online, 0, 0)
    val bubble_prop: BubbleProp? get() = null
    val charm_image: String get() = ""
    val charm_level: Int get() = 0
    val charm_name: String get() = ""
    val fans_num: Int get() = 0
    val follow_num: Int get() = 0
    val guild_id: Int get() = 0
    val header_prop: HeaderProp? get() = null
    val mobile: String get() = ""
    val vip_level: Int get() = 0
    val visit_num: Int get() = 0
    val wealth_image: String get() = ""
    val wealth_level: Int get() = 0
    val wealth_name: String get() = ""
}
