/*
 * Exercises UPISmartIntent by logging results to logcat under TAG, with no assertions, so a run
 * passes or fails only by reading the log. One method lists the discovered UPI apps, one logs a
 * hand-built payment URI, and two feed sample response strings to the private parser. The methods
 * share no state and can be called in any order.
 */
package com.dorvatec.satkamatka.utils

import android.content.Context
import android.util.Log

/**
 * Test class to verify UPI Smart Intent functionality
 */
object UPISmartIntentTest {
    private const val TAG = "UPISmartIntentTest"

    /**
     * Test the UPI Smart Intent functionality
     * @param context Activity or Application context
     */
    fun testUPISmartIntent(context: Context) {
        Log.d(TAG, "Testing UPI Smart Intent functionality...")
        
        // Get available UPI apps
        val upiApps = UPISmartIntent.getSmartIntentUPIApps(context)
        Log.d(TAG, "Found ${upiApps.size} UPI apps")
        
        upiApps.forEach { app ->
            Log.d(TAG, "UPI App: ${app.bankName} (${app.packageName})")
        }
    }

    /**
     * Test UPI URI construction
     */
    fun testUPIURIConstruction() {
        Log.d(TAG, "Testing UPI URI construction...")
        
        val testUpiId = "test@upi"
        val testAmount = 100.0
        // makePayment passes pa and pn through Uri.encode, so its URI would encode the space and
        // the @. The logged text below shows them raw.
        val testUpiName = "Test User"
        
        // This would construct a UPI URI like: upi://pay?pa=test@upi&pn=Test User&am=100.0&cu=INR
        Log.d(TAG, "Constructed UPI URI: upi://pay?pa=$testUpiId&pn=$testUpiName&am=$testAmount&cu=INR")
    }

    /**
     * Test payment result parsing
     */
    fun testPaymentResultParsing() {
        Log.d(TAG, "Testing payment result parsing...")
        
        // Traced: txnID and txnRef are empty, so takeIf falls back to the absent txnId and
        // ApprovalRefNo keys. That gives null txnId and null approvalRef, status SUCCESS, and
        // responseCode as the literal string "null".
        val sampleSuccessResponse = "txnID=&responseCode=null&Status=SUCCESS&txnRef=&AppID=com.dreamplug.androidapp"
    

        try {
            // Use reflection to access the private parseUPIResponse method for testing
            val method = UPISmartIntent::class.java.getDeclaredMethod("parseUPIResponse", String::class.java)
            method.isAccessible = true

            // Functions of a Kotlin object are instance methods on its single instance, so
            // UPISmartIntent itself is the receiver.
            val result = method.invoke(UPISmartIntent, sampleSuccessResponse) as ParsedUPIResponse
            Log.d(TAG, "Test parsing result:")
            Log.d(TAG, "  Status: ${result.status}")
            Log.d(TAG, "  TxnId: ${result.txnId}")
            Log.d(TAG, "  ApprovalRef: ${result.approvalRefNo}")
            Log.d(TAG, "  ResponseCode: ${result.responseCode}")
            Log.d(TAG, "  AppId: ${result.appId}")
        } catch (e: Exception) {
            // A renamed or re-typed parseUPIResponse shows up here as NoSuchMethodException, only
            // at runtime.
            Log.e(TAG, "Error testing payment result parsing", e)
        }
    }

    /**
     * Test different response formats
     */
    fun testDifferentResponseFormats() {
        Log.d(TAG, "Testing different UPI response formats...")

        // In the third case, txnID is absent, so the fallback reads txnId as "". The result has
        // empty strings, not nulls, because takeIf guards only txnID and txnRef.
        val testCases = listOf(
            "txnID=&responseCode=null&Status=SUCCESS&txnRef=&AppID=com.dreamplug.androidapp",
            "Status=SUCCESS&txnId=123456789&ApprovalRefNo=APP123",
            "Status=FAILURE&responseCode=01&txnId=&ApprovalRefNo=",
            "Status=PENDING&txnId=987654321&ApprovalRefNo=PEND456"
        )

        testCases.forEach { response ->
            Log.d(TAG, "Testing response: $response")
            try {
                val method = UPISmartIntent::class.java.getDeclaredMethod("parseUPIResponse", String::class.java)
                method.isAccessible = true
                val result = method.invoke(UPISmartIntent, response) as ParsedUPIResponse
                Log.d(TAG, "  Parsed: status=${result.status}, txnId=${result.txnId}, approvalRef=${result.approvalRefNo}")
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing test case: $response", e)
            }
        }
    }
}
