/*
 * Wraps a single status string read from a JSON "status" key.
 */
package com.dorvatec.satkamatka.data.models

import com.google.gson.annotations.SerializedName

data class TimeStatusObject(@SerializedName("status") val status: String)
