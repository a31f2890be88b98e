/*
 * Describes one mall item: its name, full and thumbnail images, price as text, and integer type
 * and state codes.
 */
package com.chat.myml.feature.home.me.entity

data class DressupMallData(
    val createtime: Int,
    val id: Int,
    val prop_image: String,
    val prop_name: String,
    val prop_price: String,
    val prop_thumbimage: String,
    val prop_type: Int,
    val state: Int
)
