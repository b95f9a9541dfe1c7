package com.dorvatec.satkamatka.utils

/**
 * Parsed UPI response data
 */
data class ParsedUPIResponse(
    val status: String? = null,
    val txnId: String? = null,
    val approvalRefNo: String? = null,
    val responseCode: String? = null,
    val appId: String? = null
)
