/*
 * Day helpers for yyyy-MM-dd text and dates. days truncates the millisecond span, so 47 hours
 * count as 1 day, and a span shortened by a daylight-saving shift can count one day less.
 */
package com.ixtafen.status.util

import android.content.Context
import com.ixtafen.status.imp.StatusPool
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtil {
    /**
     * A fresh formatter each call, since one SimpleDateFormat must not be used by several threads
     * at once.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    fun getDateString(date: Date): String = format().format(date)

    /** Null when the text is not a yyyy-MM-dd day. */
    fun parseDate(text: String): Date? = try {
        format().parse(text)
    } catch (e: ParseException) {
        null
    }

    /** Whole days from [from] to [to]. */
    fun days(from: Date, to: Date): Int = TimeUnit.MILLISECONDS.toDays(to.time - from.time).toInt()

    /** Today as yyyyMMdd, a number that changes once each calendar day. */
    @Suppress("UNUSED_PARAMETER")
    fun getToday(context: Context, pool: StatusPool): Int {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, hence the +1. Day 5 of the third month of year Y gives
        // Y*10000 + 305.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 +
            calendar.get(Calendar.DAY_OF_MONTH)
    }
}
