/*
 * Holds the outcome of a UPI payment and sorts its status text into success, failure or pending by
 * case-insensitive matching. A status that matches none of the lists leaves all three flags false.
 */
package com.dorvatec.satkamatka.utils

/**
 * Data class to represent UPI payment result
 */
data class UPIPaymentResult(
    val status: String,
    val response: String?,
    val txnId: String?,
    val approvalRefNo: String?,
    val resultCode: Int
) {
    /**
     * Both "success" and "Successful" give true.
     */
    val isSuccess: Boolean
        get() = status.equals("SUCCESS", ignoreCase = true) || 
                status.equals("SUCCESSFUL", ignoreCase = true) ||
                status.equals("SUCCESS", ignoreCase = true)
    
    /**
     * Cancellations count as failures here.
     */
    val isFailure: Boolean
        get() = status.equals("FAILURE", ignoreCase = true) || 
                status.equals("FAILED", ignoreCase = true) ||
                status.equals("CANCELLED", ignoreCase = true) ||
                status.equals("CANCEL", ignoreCase = true)
    
    val isPending: Boolean
        get() = status.equals("PENDING", ignoreCase = true) || 
                status.equals("PROCESSING", ignoreCase = true)
}
