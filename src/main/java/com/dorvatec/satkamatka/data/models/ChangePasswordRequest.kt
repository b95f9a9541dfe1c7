/*
 * Pairs the current and new password, which Gson writes under the keys currentPassword and
 * newPassword.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("currentPassword") val currentPassword: String,
    @SerializedName("newPassword") val newPassword: String
)
