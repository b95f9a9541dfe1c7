package com.dorvatec.satkamatka.utils

import com.dorvatec.satkamatka.data.models.Game
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object ISTDateUtils {
    
    /**
     * India Standard Time is a fixed +05:30 with no daylight saving.
     */
    private val istTimeZone = TimeZone.getTimeZone("Asia/Kolkata")
    private val utcTimeZone = TimeZone.getTimeZone("UTC")
    
    /**
     * Get current date in IST timezone
     */
    fun getCurrentISTDate(): Date {
        // This returns IST midnight, not the current time. For example, at 02:00 IST it returns
        // the instant 18:30 UTC of the previous UTC day.
        val calendar = Calendar.getInstance(istTimeZone)
        // Set to start of day in IST
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }
    
    /**
     * Get start of today in IST
     */
    fun getISTTodayStart(): Date {
        val calendar = Calendar.getInstance(istTimeZone)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }
    
    /**
     * Get start of tomorrow in IST
     */
    fun getISTTomorrowStart(): Date {
        val calendar = Calendar.getInstance(istTimeZone)
        // The day is added before the time fields are cleared, giving midnight at the start of the
        // next IST day.
        calendar.add(Calendar.DATE, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }
    
    /**
     * Check if a game date is from today (IST)
     */
    fun isGameFromToday(game: Game): Boolean {
        // The range is half-open: exactly midnight tomorrow counts as tomorrow. An unparseable
        // date is neither today nor previous, so both filters drop it.
        return try {
            val gameDate = parseGameDate(game.gameDate)
            val todayStart = getISTTodayStart()
            val tomorrowStart = getISTTomorrowStart()
            
            // Game is from today if it's between today start and tomorrow start
            gameDate >= todayStart && gameDate < tomorrowStart
        } catch (e: Exception) {
            println("❌ Error parsing game date: ${e.message}")
            false
        }
    }
    
    /**
     * Check if a game date is from previous days (before today)
     */
    fun isGameFromPreviousDays(game: Game): Boolean {
        return try {
            val gameDate = parseGameDate(game.gameDate)
            val todayStart = getISTTodayStart()
            
            // Game is from previous days if it's before today start
            gameDate < todayStart
        } catch (e: Exception) {
            println("❌ Error parsing game date: ${e.message}")
            false
        }
    }
    
    /**
     * Filter games to show only today's games (IST)
     */
    fun filterTodayGames(games: List<Game>): List<Game> {
        return games.filter { game ->
            isGameFromToday(game)
        }
    }
    
    /**
     * Filter games to show only previous days' games
     */
    fun filterPreviousDaysGames(games: List<Game>): List<Game> {
        return games.filter { game ->
            isGameFromPreviousDays(game)
        }
    }
    
    /**
     * Parse game date string to Date object
     */
    private fun parseGameDate(gameDateString: String): Date {
        // Longer patterns must come first. parse stops once the pattern is satisfied and ignores
        // trailing text, so "yyyy-MM-dd" would accept a full timestamp and lose its time.
        val formats = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",  // ISO format with Z
            "yyyy-MM-dd'T'HH:mm:ss'Z'",      // ISO format without milliseconds
            "yyyy-MM-dd HH:mm:ss",           // Simple format
            "yyyy-MM-dd"                      // Date only
        )
        
        for (format in formats) {
            try {
                // A new formatter per attempt avoids sharing a non-thread-safe SimpleDateFormat.
                // Locale.US keeps parsing independent of the device language.
                val dateFormat = SimpleDateFormat(format, Locale.US)
                // 'Z' is matched as a literal, so every input is read as UTC. For example, 20:00
                // UTC is 01:30 IST the next day and counts toward that IST day.
                dateFormat.timeZone = utcTimeZone  // Parse as UTC first
                return dateFormat.parse(gameDateString) ?: continue
            } catch (e: Exception) {
                continue
            }
        }
        
        // Callers catch this and treat the game as matching neither filter.
        throw IllegalArgumentException("Unable to parse date: $gameDateString")
    }
    
    /**
     * Get current IST time as string for debugging
     */
    fun getCurrentISTTimeString(): String {
        val calendar = Calendar.getInstance(istTimeZone)
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        formatter.timeZone = istTimeZone
        return formatter.format(calendar.time)
    }
    
    /**
     * Get current UTC time as string for debugging
     */
    fun getCurrentUTCTimeString(): String {
        val calendar = Calendar.getInstance(utcTimeZone)
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        formatter.timeZone = utcTimeZone
        return formatter.format(calendar.time)
    }
    
    /**
     * Debug timezone information
     */
    fun debugTimezones() {
        println("🕐 Debug Timezone Information:")
        println("   Current IST: ${getCurrentISTTimeString()}")
        println("   Current UTC: ${getCurrentUTCTimeString()}")
        
        // Formatted in IST so the boundaries print as 00:00:00.
        val todayStart = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            timeZone = istTimeZone
        }.format(getISTTodayStart())
        
        val tomorrowStart = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            timeZone = istTimeZone
        }.format(getISTTomorrowStart())
        
        println("   IST Today Start: $todayStart")
        println("   IST Tomorrow Start: $tomorrowStart")
    }
}
