/*
 * Checks DateUtils against values built from the current clock and default time zone: day offsets
 * of noon timestamps, a 1990 date read to seconds, and a seconds count shown as text.
 */
package com.jaltarel.ydwapp.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The date rules the lesson and order screens read times through. */
class DateUtilsTest {
    /**
     * Noon keeps each shifted moment well away from midnight on either side.
     */
    private fun seconds(daysFromNow: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, daysFromNow)
        set(Calendar.HOUR_OF_DAY, 12)
    }.timeInMillis.div(1000).toString()

    @Test
    fun aDayIsTodayTomorrowOrYesterday() {
        assertEquals(listOf(-1, 0, 1), listOf(-1, 0, 1).map { DateUtils.getDateToString(seconds(it)) })
        assertEquals(listOf(-1, 0, 1), listOf(-1, 0, 1).map { DateUtils.getDateToday(seconds(it)) })
    }

    @Test
    fun aDateBefore2001IsReadInSeconds() {
        val pattern = "yyyy-MM-dd HH:mm:ss"
        val expected = SimpleDateFormat(pattern, Locale.CHINA).parse("1990-05-01 08:00:00").time / 1000
        assertEquals(expected.toString(), DateUtils.getTimestamp("1990-05-01 08:00:00", pattern))
    }

    @Test
    fun anHourAndAMinuteShowsOneMinute() {
        // 3660 s is 1 h 1 min; the expected text keeps only the minute and the seconds.
        assertEquals("1分0秒", DateUtils.cal(3660))
    }
}
