/*
 * Groups the UPI and bank details; neither is nullable.
 */
package com.dorvatec.satkamatka.data.models

data class PaymentMethods(
    val upi: UPIDetails,
    val bank: BankDetails
)
