/*
 * Holds a result from JSON and builds a display string that masks whichever parts are missing.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class WinningNumbers(
    @SerializedName("open_panna") val openPanna: String?,
    @SerializedName("open_ank") val openAnk: String?,
    @SerializedName("close_panna") val closePanna: String?,
    @SerializedName("close_ank") val closeAnk: String?,
    val jodi: String?
) {
    /**
     * True only when both open fields are set and both close fields and jodi are null.
     */
    val isPartialResult: Boolean
        get() = openPanna != null && openAnk != null && closePanna == null && closeAnk == null && jodi == null

    val isCompleteResult: Boolean
        get() = openPanna != null && closePanna != null && jodi != null

    /**
     * For example, openPanna 123, jodi 68 and closePanna 459 give 123-68-459, and a partial result
     * with openAnk 6 gives 123-6*-***.
     */
    val displayText: String
        get() = if (isCompleteResult) {
            "${openPanna}-${jodi}-${closePanna}"
        } else if (isPartialResult) {
            "${openPanna}-${openAnk}*-***"
        } else {
            "***-**-***"
        }
}
