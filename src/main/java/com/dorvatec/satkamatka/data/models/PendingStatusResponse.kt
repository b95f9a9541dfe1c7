/*
 * Reports whether a withdrawal or an add-money request is pending, each flag paired with a
 * nullable PendingRequest for that request's details.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class PendingStatusResponse(
    @SerializedName("hasPendingWithdrawal") val hasPendingWithdrawal: Boolean,
    @SerializedName("hasPendingAddMoney") val hasPendingAddMoney: Boolean,
    @SerializedName("pendingWithdrawal") val pendingWithdrawal: PendingRequest?,
    @SerializedName("pendingAddMoney") val pendingAddMoney: PendingRequest?
)
