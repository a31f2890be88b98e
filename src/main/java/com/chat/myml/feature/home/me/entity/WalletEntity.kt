/*
 * Wallet balance pair, with both money and score held as strings.
 */
package com.chat.myml.feature.home.me.entity

data class WalletEntity(val money:String, val score:String)
