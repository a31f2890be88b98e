package com.elvevan.tx.feature.home.room.entity

/**
 * The newest app release: version is a version code held as a String, content the update log,
 * url the APK to download.
 */
data class UpdataAPPEntity(
    val version: String,
    val content: String,
    val url: String
)
