/*
 * Holds one photo record: owner id, creation time, image path, type, and integer security and
 * state codes.
 */
package com.chat.myml.feature.home.dynamic.entity

data class PhotoData(
    val createtime: Long,
    val file_path_image: String,
    val id: Int,
    val security: Int,
    val state: Int,
    val type: String,
    val user_id: Int,
)
