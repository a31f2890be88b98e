/*
 * Holds a user's account, profile counts, session token and socket settings as one data class,
 * which gets equals, hashCode, copy and toString over all its fields.
 */
package com.chat.myml.feature.login.entity

data class Userinfo(
    val SDKAppID: Int,// sdk
    val UserSig: String,// sdk
    val avatar: String,
    val expires_in: Int,
    val expiretime: Int,
    val fans_num: Int,
    val follow_num: Int,
    val gender: Int,
    val id: Int,
    val mobile: String,
    val money: String,
    val nickname: String,
    val easemob_username: String,//环信
    val easemob_password: String,//环信
    val score: String,
    val token: String,
    val token_creatime: Int,
    val unique_id: Int,
    val user_id: Int,
    val visit_num: Int,
    val socket_url: String,
    var socket_port: String,
    var guild_id: Int,
)
