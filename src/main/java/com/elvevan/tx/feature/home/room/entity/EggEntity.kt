/*
 * Holds one egg item's values; price and max_gift stay Strings, and number is the only mutable
 * field.
 */
package com.elvevan.tx.feature.home.room.entity

data class EggEntity(
    val createtime: Int,
    val egg_only: Int,
    val hotswitch: Int,
    val id: Int,
    val image: String,
    val max_gift: String,
    val name: String,
    val openswitch: Int,
    val playswitch: Int,
    val price: String,
    val specialswitch: Int,
    val state: Int,
    val thumbimage: String,
    val weigh: Int,
    var number: Int,
)
