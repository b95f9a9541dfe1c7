package com.dorvatec.satkamatka.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.core.graphics.drawable.toBitmap

object UPISmartIntent {
    internal const val UPI_PAYMENT_REQUEST_CODE = 101
    private const val TAG = "UPISmartIntent"

    /**
     * Discover installed UPI apps on the device
     * @param context Activity or Application context
     * @return List of UPIAppInfo containing app details
     */
    fun getSmartIntentUPIApps(context: Context?): ArrayList<UPIAppInfo> {
        val upiApps = ArrayList<UPIAppInfo>()
        
        if (context == null) {
            Log.e(TAG, "Context is null")
            return upiApps
        }

        try {
            val uri: Uri = Uri.parse("upi://pay")
            val intent = Intent()
            intent.data = uri

            val apps: List<ResolveInfo> = context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )

            Log.d(TAG, "Found ${apps.size} UPI apps")

            for (app in apps) {
                try {
                    val info: PackageInfo = context.packageManager.getPackageInfo(
                        app.activityInfo.packageName, 
                        0
                    )
                    
                    val applicationInfo = info.applicationInfo
                    if (applicationInfo != null) {
                        val upiApp = UPIAppInfo(
                            bankName = context.packageManager
                                .getApplicationLabel(applicationInfo) as String,
                            packageName = info.packageName,
                            appIcon = context.packageManager
                                .getApplicationIcon(info.packageName)
                        )
                        upiApps.add(upiApp)
                        Log.d(TAG, "Added UPI app: ${upiApp.bankName} (${upiApp.packageName})")
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e(TAG, "Package not found: ${app.activityInfo.packageName}", e)
                } catch (e: Exception) {
                    Log.e(TAG, "Error processing UPI app: ${app.activityInfo.packageName}", e)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting UPI apps", e)
        }

        return upiApps
    }

    /**
     * Get bitmap for a UPI app icon
     * @param context Activity or Application context
     * @param packageName Package name of the UPI app
     * @return Bitmap of the app's icon, null if failed
     */
    fun getUpiAppBitmap(context: Context?, packageName: String): Bitmap? {
        if (context == null) {
            Log.e(TAG, "Context is null")
            return null
        }

        return try {
            val drawable = context.packageManager.getApplicationIcon(packageName)
            drawable.toBitmap()
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "Package not found: $packageName", e)
            null
        } catch (e: Exception) {
            Log.e(TAG, "Error getting app icon for: $packageName", e)
            null
        }
    }

    /**
     * Initiate UPI payment
     * @param packageName Package name of the UPI app to use
     * @param activity Activity to start the payment intent
     * @param intentUri UPI URI (can be null, will be constructed if upiId and amount provided)
     * @param amount Payment amount (required if intentUri is null)
     * @param upiId UPI ID (required if intentUri is null)
     * @param upiName Payee name (optional)
     */
    fun makePayment(
        packageName: String,
        activity: Activity,
        intentUri: String? = null,
        amount: Double? = null,
        upiId: String? = null,
        upiName: String? = null
    ) {
        try {
            val intent = Intent()
            intent.setPackage(packageName)
            intent.action = Intent.ACTION_VIEW

            // Construct UPI URI if not provided
            val finalIntentUri = if (!intentUri.isNullOrEmpty()) {
                intentUri
            } else if (!upiId.isNullOrEmpty() && amount != null) {
                "upi://pay?pa=${Uri.encode(upiId)}&pn=${Uri.encode(upiName ?: "Payment")}&am=${amount}&cu=INR"
            } else {
                Log.e(TAG, "Either intentUri or upiId with amount must be provided")
                return
            }

            intent.data = Uri.parse(finalIntentUri)
            
            Log.d(TAG, "Launching UPI payment with URI: $finalIntentUri")
            Log.d(TAG, "Package: $packageName")
            
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.startActivityForResult(intent, UPI_PAYMENT_REQUEST_CODE)
            } else {
                Log.e(TAG, "Activity is finishing or destroyed")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error launching UPI payment", e)
        }
    }

    /**
     * Handle payment result from onActivityResult
     * @param requestCode Request code from onActivityResult
     * @param resultCode Result code from onActivityResult
     * @param data Intent data from onActivityResult
     * @param onResult Callback to handle the payment result
     */
    fun handlePaymentResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        onResult: (UPIPaymentResult) -> Unit
    ) {
        if (requestCode == UPI_PAYMENT_REQUEST_CODE) {
            val status = data?.getStringExtra("Status")
            val response = data?.getStringExtra("response")
            val txnId = data?.getStringExtra("txnId")
            val approvalRefNo = data?.getStringExtra("ApprovalRefNo")
            
            Log.d(TAG, "UPI Payment Result - Status: $status, Response: $response")
            
            // Parse the response if available
            val parsedResponse = parseUPIResponse(response)
            
            val finalStatus = when {
                parsedResponse.status != null -> parsedResponse.status
                status != null -> status
                else -> "Unknown"
            }
            
            val finalTxnId = parsedResponse.txnId ?: txnId
            val finalApprovalRefNo = parsedResponse.approvalRefNo ?: approvalRefNo
            
            onResult(UPIPaymentResult(
                status = finalStatus,
                response = response,
                txnId = finalTxnId,
                approvalRefNo = finalApprovalRefNo,
                resultCode = resultCode
            ))
        }
    }

    /**
     * Parse UPI response string into structured data
     * @param response Raw response string from UPI app
     * @return Parsed UPI response data
     */
    private fun parseUPIResponse(response: String?): ParsedUPIResponse {
        if (response.isNullOrEmpty()) {
            Log.d(TAG, "UPI response is null or empty")
            return ParsedUPIResponse()
        }

        Log.d(TAG, "Parsing UPI response: $response")

        return try {
            // Parse key=value pairs separated by '&'
            val paramsMap = mutableMapOf<String, String>()
            response.split("&").forEach { param ->
                val parts = param.split("=", limit = 2)
                if (parts.size == 2) {
                    val key = parts[0].trim()
                    val value = parts[1].trim()
                    paramsMap[key] = value
                    Log.d(TAG, "Parsed param: $key = $value")
                }
            }

            val parsedResponse = ParsedUPIResponse(
                status = paramsMap["Status"],
                txnId = paramsMap["txnID"]?.takeIf { it.isNotEmpty() } ?: paramsMap["txnId"],
                approvalRefNo = paramsMap["txnRef"]?.takeIf { it.isNotEmpty() } ?: paramsMap["ApprovalRefNo"],
                responseCode = paramsMap["responseCode"],
                appId = paramsMap["AppID"]
            )

            Log.d(TAG, "Parsed response: status=${parsedResponse.status}, txnId=${parsedResponse.txnId}, approvalRef=${parsedResponse.approvalRefNo}")
            parsedResponse
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing UPI response: $response", e)
            ParsedUPIResponse()
        }
    }

    /**
     * Check if a specific UPI app is installed
     * @param context Activity or Application context
     * @param packageName Package name of the UPI app to check
     * @return true if the app is installed, false otherwise
     */
    fun isUPIAppInstalled(context: Context?, packageName: String): Boolean {
        if (context == null) return false
        
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Get list of popular UPI apps with their package names
     * @return Map of app names to package names
     */
    fun getPopularUPIApps(): Map<String, String> {
        return mapOf(
            "Google Pay" to "com.google.android.apps.nbu.paisa.user",
            "PhonePe" to "com.phonepe.app",
            "Paytm" to "net.one97.paytm",
            "BHIM" to "in.org.npci.upiapp",
            "Amazon Pay" to "in.amazon.mShop.android.shopping",
            "MobiKwik" to "com.mobikwik_new",
            "Freecharge" to "com.freecharge.android",
            "Axis Pay" to "com.upi.axispay",
            "ICICI iMobile" to "com.csam.icici.bank.imobile",
            "SBI UPI" to "com.sbi.upi",
            "HDFC Bank" to "com.snapwork.hdfc",
            "Kotak Bank" to "com.kvb.mobilebanking",
            "Yes Bank" to "com.YesBank",
            "Canara Bank" to "com.canarabank.mobility",
            "Bank of Baroda" to "com.bankofbaroda.upi"
        )
    }
}
