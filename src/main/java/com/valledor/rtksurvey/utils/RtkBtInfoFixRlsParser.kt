/*
 * Turns one "Info:FixRls:" line into a typed record. It returns null when the line has fewer than
 * eight values or when any of the first eight fails numeric parsing.
 */
package com.valledor.rtksurvey.utils

/**
 * Parses "Info:FixRls:" sentences: eight comma-separated values followed by the inclination code parts.
 */
object RtkBtInfoFixRlsParser {
    private const val PREFIX = "Info:FixRls:"

    data class FixRlsData(
        val targetHeading: Double,
        val targetId: Int,
        val validPointsHeading0: Int,
        val validPointsHeading1: Int,
        val validPointsHeading2: Int,
        val validPointsHeading3: Int,
        val currentHeading: Double,
        val currentPitch: Double,
        val inclinationCode: String
    )

    fun parse(str: String): FixRlsData? {
        return try {
            // The prefix is stripped only when it is present, so a line without it is parsed from
            // its first character.
            val content = str.removePrefix(PREFIX).trim()
            // Tokens keep their positions, so an empty field fails to parse and the result is null.
            val tokens = content.split(",").map { it.trim() }

            // Values after the eighth are optional. With exactly eight, subList(8, 8) is empty and
            // inclinationCode is an empty string.
            if (tokens.size >= 8) {
                // Trailing tokens are joined with single spaces after empty ones are dropped, so
                // "...,7.0,8.0,A,,B" gives "A B".
                FixRlsData(
                    targetHeading = tokens[0].toDouble(),
                    targetId = tokens[1].toInt(),
                    validPointsHeading0 = tokens[2].toInt(),
                    validPointsHeading1 = tokens[3].toInt(),
                    validPointsHeading2 = tokens[4].toInt(),
                    validPointsHeading3 = tokens[5].toInt(),
                    currentHeading = tokens[6].toDouble(),
                    currentPitch = tokens[7].toDouble(),
                    inclinationCode = tokens.subList(8, tokens.size).filter { it.isNotEmpty() }.joinToString(" ")
                )
            } else {
                null
            }
        } catch (e: Exception) {
            // Parse errors are printed and swallowed, so callers only ever see null.
            println("Error parsing: ${e.message}")
            null
        }
    }
}
