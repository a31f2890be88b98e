/*
 * Immutable data class describing one MypacksackData item: gift and prop identifiers, counts,
 * prices kept as Strings, image fields, status flags and start and end time values.
 */
package com.chat.myml.feature.home.me.entity

/**
 * Every property is non-null, so each value must be present whenever an instance is built.
 */
data class MypacksackData(
        val buy_price: String,
        val endtime: Long,
        val gift_id: Int,
        val gift_num: Int,
        val id: Int,
        val name: String,
        val price: String,
        val prop_id: Int,
        val prop_name: String,
        val prop_image: String,
        val prop_thumbimage : String,
        val specialswitch: Int,
        val starttime: Int,
        val status: Int,
        val thumbimage: String
    )
