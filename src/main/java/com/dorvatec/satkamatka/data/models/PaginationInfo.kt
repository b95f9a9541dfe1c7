/*
 * Paging state for a transaction list; each Gson name matches its property, so renaming a property
 * still keeps the JSON mapping.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class PaginationInfo(
    @SerializedName("currentPage") val currentPage: Int,
    @SerializedName("totalPages") val totalPages: Int,
    @SerializedName("totalTransactions") val totalTransactions: Int
)
