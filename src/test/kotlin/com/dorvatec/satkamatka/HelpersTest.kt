/*
 * Unit-tests three helpers under Robolectric. It checks how UPISmartIntent parses UPI responses,
 * what Gson writes for a Date when the default zone is not UTC, and how ISTDateUtils splits games
 * into today and earlier days by India's calendar day.
 */
package com.dorvatec.satkamatka

import android.app.Activity
import android.content.Intent
import com.dorvatec.satkamatka.data.models.Game
import com.dorvatec.satkamatka.utils.GsonUtils
import com.dorvatec.satkamatka.utils.ISTDateUtils
import com.dorvatec.satkamatka.utils.UPIPaymentResult
import com.dorvatec.satkamatka.utils.UPISmartIntent
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit.DAYS
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @Test
    fun upiResponsesInTheFourFormatsParse() {
        // Each response string maps to its expected status, txnId and approval reference. Empty or
        // absent values are compared as "".
        mapOf(
            "txnID=&responseCode=null&Status=SUCCESS&txnRef=&AppID=com.dreamplug.androidapp" to listOf("SUCCESS", "", ""),
            "Status=SUCCESS&txnId=123456789&ApprovalRefNo=APP123" to listOf("SUCCESS", "123456789", "APP123"),
            "Status=FAILURE&responseCode=01&txnId=&ApprovalRefNo=" to listOf("FAILURE", "", ""),
            "Status=PENDING&txnId=987654321&ApprovalRefNo=PEND456" to listOf("PENDING", "987654321", "PEND456")
        ).forEach { (response, expected) ->
            var result: UPIPaymentResult? = null
            // Passes request code 101, RESULT_OK and the raw string in the response extra. The
            // callback must have run by the time this call returns, or result stays null.
            UPISmartIntent.handlePaymentResult(101, Activity.RESULT_OK, Intent().putExtra("response", response)) { result = it }
            val r = result!!
            assertEquals(expected, listOf(r.status, r.txnId.orEmpty(), r.approvalRefNo.orEmpty()))
            // Exactly the one flag matching the status is true.
            assertEquals(listOf("SUCCESS", "FAILURE", "PENDING").map { it == r.status }, listOf(r.isSuccess, r.isFailure, r.isPending))
        }
    }

    @Test
    fun gsonDatesKeepTheirInstantOutsideUtc() {
        val zone = TimeZone.getDefault()
        // The default zone is JVM-wide, so it is restored in finally for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            // Date(0), written while the zone is +05:30, must still parse back to the epoch, so
            // the JSON must carry an offset that matches its time.
            assertEquals(Instant.EPOCH, OffsetDateTime.parse(GsonUtils.toJson(Date(0)).trim('"')).toInstant())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun istFiltersSplitAtIstMidnight() {
        val midnight = ZonedDateTime.now(ZoneId.of("Asia/Kolkata")).truncatedTo(DAYS).toInstant()
        val utc = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
        // The four times are one millisecond before today's IST midnight, midnight itself, the
        // last millisecond of today, and tomorrow's midnight. Each is formatted as a UTC string
        // ending in Z.
        val games = listOf(midnight.minusMillis(1), midnight, midnight.plus(1, DAYS).minusMillis(1), midnight.plus(1, DAYS)).map {
            Game(id = "g", gameDate = utc.format(it), status = "CLOSED", openTime = "", closeTime = "", resultTime = null,
                winningNumbers = null, totalBets = 0, totalAmount = 0.0, totalWinnings = 0.0, createdBy = "", createdAt = "", updatedAt = "")
        }
        // Only the two times inside today count as today. The earlier one belongs to a previous
        // day, and tomorrow's midnight falls in neither list.
        assertEquals(games.subList(1, 3), ISTDateUtils.filterTodayGames(games))
        assertEquals(games.subList(0, 1), ISTDateUtils.filterPreviousDaysGames(games))
    }
}
