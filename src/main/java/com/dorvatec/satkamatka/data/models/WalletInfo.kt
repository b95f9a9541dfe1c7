package com.dorvatec.satkamatka.data.models

// Wallet & Payment models
data class WalletInfo(
    val balance: Double,
    val limits: WalletLimits,
    val paymentMethods: PaymentMethods
)
