/*
 * Formats and parses times with java.time, using shared DateTimeFormatter instances and the system
 * default zone unless a zone is passed. Timestamp and Date inputs become an Instant and are placed
 * in a zone before formatting. UTC strings are parsed with the UTC zone attached and then shifted
 * to the local zone. Parse failures are not caught, so DateTimeParseException reaches the caller.
 */
package com.valledor.common.utils

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * Time utility class for formatting, parsing and converting times
 * Supports Date, LocalDateTime, Long timestamps and UTC strings
 */
object TimeUtils {

    // Default patterns
    private const val DEFAULT_DATE_PATTERN = "yyyy-MM-dd"
    private const val DEFAULT_TIME_PATTERN = "HH:mm:ss"
    private const val DEFAULT_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val FULL_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS"
    private const val COMPACT_DATE_TIME_PATTERN = "yyyyMMddHHmmss"
    private const val COMPACT_DATE_TIME_WITH_UNDERSCORE_PATTERN = "yyyyMMdd_HHmmss"

    // Predefined formatters
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(DEFAULT_DATE_PATTERN)
    /**
     * DateTimeFormatter is immutable and thread-safe, so these public instances can be shared by
     * all callers.
     */
    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(DEFAULT_TIME_PATTERN)
    val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(DEFAULT_DATE_TIME_PATTERN)
    val fullDateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(FULL_DATE_TIME_PATTERN)
    val compactDateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(COMPACT_DATE_TIME_PATTERN)
    val compactDateTimeWithUnderscoreFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(COMPACT_DATE_TIME_WITH_UNDERSCORE_PATTERN)

    /**
     * Convert Date to string
     */
    fun convertDateToString(date: Date?, formatter: DateTimeFormatter = dateTimeFormatter): String? {
        // A null Date gives null rather than an exception.
        return date?.toInstant()?.atZone(ZoneId.systemDefault())?.format(formatter)
    }

    /**
     * Format LocalDateTime to string
     */
    fun formatLocalDateTime(localDateTime: LocalDateTime, formatter: DateTimeFormatter = dateTimeFormatter): String {
        return localDateTime.format(formatter)
    }

    /**
     * Convert timestamp (milliseconds) to string
     */
    fun convertTimestampToString(timestamp: Long, formatter: DateTimeFormatter = dateTimeFormatter): String {
        return Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).format(formatter)
    }

    /**
     * Convert UTC time to local time
     */
    fun convertUtcToLocalTime(utcTime: String): String {
        if (utcTime.isEmpty()) return ""

        // The pattern has no offset, so withZone supplies UTC. For example, with a local zone of
        // UTC+2, "... 10:00:00" comes back as "... 12:00:00".
        val instant = ZonedDateTime.parse(utcTime, dateTimeFormatter.withZone(ZoneId.of("UTC")))
        val localTime = instant.withZoneSameInstant(ZoneId.systemDefault())
        return localTime.format(dateTimeFormatter)
    }

    /**
     * Convert UTC time to local time using the given formatter
     */
    fun convertUtcToLocalTime(utcTime: String, formatter: DateTimeFormatter = dateTimeFormatter): String {
        // A one-argument call resolves to the overload above, because Kotlin prefers the candidate
        // that needs no default values. This overload runs only when a formatter is passed, and
        // that formatter must yield both a date and a time or parse throws.
        if (utcTime.isEmpty()) return ""

        val instant = ZonedDateTime.parse(utcTime, formatter.withZone(ZoneId.of("UTC")))
        val localTime = instant.withZoneSameInstant(ZoneId.systemDefault())
        return localTime.format(formatter)
    }

    /**
     * Get current time as string
     */
    fun getCurrentTimeString(formatter: DateTimeFormatter = dateTimeFormatter): String {
        // Uses the system default zone, unlike getCurrentUtcTimeString.
        return LocalDateTime.now().format(formatter)
    }

    /**
     * Parse string to LocalDateTime
     */
    fun parseStringToLocalDateTime(dateTimeString: String, formatter: DateTimeFormatter = dateTimeFormatter): LocalDateTime {
        // No zone is involved. A formatter without time fields, such as dateFormatter, makes parse
        // throw.
        return LocalDateTime.parse(dateTimeString, formatter)
    }

    /**
     * Get current UTC time as string
     */
    fun getCurrentUtcTimeString(formatter: DateTimeFormatter = dateTimeFormatter): String {
        return Instant.now().atZone(ZoneOffset.UTC).format(formatter)
    }

    /**
     * Convert UTC string to local time string
     */
    fun convertUtcStringToLocalString(
        utcTimeString: String, 
        formatter: DateTimeFormatter = dateTimeFormatter,
        zoneId: ZoneId = ZoneId.systemDefault()
    ): String {
        // Instant.parse expects ISO-8601 text ending in Z, not the space-separated pattern. The
        // formatter only shapes the output.
        val instant = Instant.parse(utcTimeString)
        return instant.atZone(zoneId).format(formatter)
    }

    /**
     * Convert UTC timestamp to local time string
     */
    fun convertUtcTimestampToString(
        utcTimestamp: Long,
        formatter: DateTimeFormatter = dateTimeFormatter,
        zoneId: ZoneId = ZoneId.systemDefault()
    ): String {
        // Same as convertTimestampToString, except that the target zone can be chosen.
        val instant = Instant.ofEpochMilli(utcTimestamp)
        return instant.atZone(zoneId).format(formatter)
    }
}
