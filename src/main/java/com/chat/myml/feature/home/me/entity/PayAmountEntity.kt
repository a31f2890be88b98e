/*
 * Holds only values with no behaviour: mostly String fields, nested DataEntity and ExpendEntity
 * objects and an Int status.
 */
package com.chat.myml.feature.home.me.entity

/**
 * Every property is non-null, so each value must be supplied when an instance is built.
 */
data class PayAmountEntity(
    val pay_url: String,
    val token_url: String,
    val openAppId: String,
    val orderNo: String,
    val money: String,
    val body: String,
    val reqPath: String,
    val reqUserName: String,
    val bizData: String,
    val partner_id: String,
    val data: DataEntity,
    val expend: ExpendEntity,
    val app_id: String,
    val info: String,
    val order_id: String,
    val status: Int
)
