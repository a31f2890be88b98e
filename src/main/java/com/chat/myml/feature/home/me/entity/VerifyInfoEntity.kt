package com.chat.myml.feature.home.me.entity

/**
 * Real-name state: verify_status -1 not sent, 0 under review, 1 passed, 2 refused.
 */
data class VerifyInfoEntity(
    val verify_status: Int,
    val info: VerifyInfo
)
