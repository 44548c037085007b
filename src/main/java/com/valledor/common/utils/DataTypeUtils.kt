package com.valledor.common.utils

/**
 * Classifies receiver data by type. Single-argument checks test a whole message from index 0. The
 * (data, startIndex) scanners return the first offset at or after startIndex where a type's lead
 * bytes match, or (false, -1). startIndex must not be negative.
 */
object DataTypeUtils {
    // Data type prefixes
    private const val EP614_HEADER_1: Byte = 0xAA.toByte()
    private const val EP614_HEADER_2: Byte = 0x55.toByte()
    /**
     * Compared against (byte and 0xFF), since Kotlin Byte is signed and 0xD3 as a Byte is -45.
     */
    private const val RTCM_PREFIX = 0xD3  // 211 unsigned
    private const val FMI_PREFIX = 0x66  // Lowercase 'f'
    private const val INFO_FIX_RLS_PREFIX = 0x49
    private const val NMEA_PREFIX_1 = 0x24  // '$'
    private const val NMEA_PREFIX_2 = 0x23  // '#'
    /**
     * Same value as NMEA_PREFIX_1, and the Tersus prefix equals INFO_FIX_RLS_PREFIX, so the first
     * byte alone never tells these types apart; the patterns do.
     */
    private const val RTK_COMMAND_RESPONSE_PREFIX = 0x24
    private const val TERSUS_COMMAND_RESPONSE_PREFIX = 0x49

    // Regular expression patterns for data validation
    private val NMEA_PATTERN =
        Regex("^[$#](GN|GP|GG|GL|GA|GB|GD|GI|GQ|BD|QZ|IR|KS|PP|SL)[A-Z]{2,}(,.*[*]?[0-9A-F]{0,2})?$")
    /**
     * Twelve groups: an integer that may be negative, then five integers, then a decimal that may
     * be negative, then a decimal, then four 8-digit uppercase hex words separated by optional
     * whitespace.
     */
    private val INFO_FIX_RLS_PATTERN =
        Regex("^Info:FixRls:\\s*([-]?\\d+),(\\d+),\\s*(\\d+),\\s*(\\d+),\\s*(\\d+),\\s*(\\d+),\\s*([-]?\\d+\\.\\d+),\\s*(\\d+\\.\\d+),([\\dA-F]{8})\\s*([\\dA-F]{8})\\s*([\\dA-F]{8})\\s*([\\dA-F]{8})$")
    /**
     * (?s) lets the body span lines. The text must start with lowercase fmi plus one of a, c, m,
     * g, e or n, and must end with ed.
     */
    private val FMI_PATTERN = Regex("(?s)^fmi[acmgen].*ed$")
    /**
     * Must match from the first character to the end. The body cannot span lines and must end in *
     * and two uppercase hex digits, then an optional \r and \n.
     */
    private val RTK_COMMAND_RESPONSE_PATTERN =
        Regex("^\\\$command,.*,response:\\s*.*\\*[0-9A-F]{2}\\r?\\n?$")
    /**
     * No start anchor: true for any text with OK or Error either at the end or followed by a line
     * break, e.g. "set baud\r\nOK\r\n"; "OKAY" alone fails. Also true for "OK\r\n".
     */
    private val IM23_COMMAND_RESPONSE_PATTERN = Regex("(?s).*?(OK|Error)(\\r?\\n.*)?$")
    /**
     * The whole input must be "Input:" and one line, then "<OK" and a line ending, e.g.
     * "Input:CMD\r\n<OK\r\n".
     */
    private val TERSUS_COMMAND_RESPONSE_PATTERN = Regex("^Input:.*\\r?\\n<OK\\r?\\n$")
    /**
     * Two forms, each ending in exactly one \r\n. The first is "AT+" or "+", then word characters,
     * optionally followed by "=" or "?" and parameters. The second is a bare OK or ERROR line.
     */
    private val AT_COMMAND_PATTERN = Regex("^(AT\\+|[+])[\\w]+(?:[=?].*?)?\\r\\n$|^(OK|ERROR)\\r\\n$")

    fun isRtkCommandResponseData(data: String): Boolean {
        // data[0].code is the UTF-16 char value, so '$' gives 0x24.
        return data.isNotEmpty() &&
                data[0].code == RTK_COMMAND_RESPONSE_PREFIX &&
                RTK_COMMAND_RESPONSE_PATTERN.containsMatchIn(data)
    }

    fun isIM23CommandResponseData(data: String): Boolean {
        return data.isNotEmpty() &&
                IM23_COMMAND_RESPONSE_PATTERN.find(data) != null
    }

    fun isTersusCommandResponseData(data: String): Boolean {
        return data.isNotEmpty()
                && data[0].code == TERSUS_COMMAND_RESPONSE_PREFIX
                && TERSUS_COMMAND_RESPONSE_PATTERN.matches(data)
    }

    /**
     * Check if this byte array starts with the 614EP signature.
     * This is a fast check that looks for the 614EP message marker (0xAA55) followed by
     * a little-endian message ID of 0x0166 (358) or 0x0146 (326).
     * 
     * @param data The byte array to check
     * @return True if 614EP signature is found at index 0, false otherwise
     */
    fun is614EPData(data: ByteArray): Boolean {
        return is614EPDataInternal(data, 0)
    }

    /**
     * Searches the byte array for the 614EP signature, starting at startIndex.
     *
     * @param data The byte array to check
     * @param startIndex The index to start checking
     * @return Pair(true,index) if the signature is found, otherwise Pair(false,-1)
     */
    fun is614EPData(data: ByteArray, startIndex: Int) : Pair<Boolean, Int> {
        var index = startIndex
        // The last start tried leaves 6 bytes, matching the length check in is614EPDataInternal;
        // for size 10 the starts are 0 to 4.
        while (index < data.size - 5) {
            if (is614EPDataInternal(data, index)) return Pair(true, index)
            index++
        }
        return Pair(false, -1)
    }

    private fun is614EPDataInternal(data: ByteArray, index: Int): Boolean {
        // Check header
        if (data.size < index + 6) {
            return false
        }

        if (data[index] != EP614_HEADER_1 ||
            data[index + 1] != EP614_HEADER_2) {
            return false
        }
        // Check message id
        val messageId = (data[index + 2].toInt() and 0xFF) or ((data[index + 3].toInt() and 0xFF) shl 8)
        return messageId == 0x0001.shl(8).or(0x66) ||
                messageId == 0x0001.shl(8).or(0x46)
    }

    /**
     * Checks if the given string is AT command data.
     *
     * @param data The string to check.
     * @return `true` if the string is AT command data, `false` otherwise.
     */
    fun isAtCommandData(data: String): Boolean {
        return isAtCommandDataInternal(data.toByteArray())
    }

    /**
     * Checks if the given byte array is AT command data.
     *
     * @param data The byte array to check.
     * @return `true` if the byte array is AT command data, `false` otherwise.
     */
    fun isAtCommandData(data: ByteArray): Boolean {
        return isAtCommandDataInternal(data)
    }

    /**
     * Scans the byte array from startIndex for the start of an AT command.
     * 
     * Accepted starts:
     * 1. "AT+"
     * 2. "OK\r\n" or "ERROR\r\n"
     * 3. "+" followed by 3 to 30 uppercase letters, optionally ending in "=",
     *    with no space or 0xEF byte in the next 5 bytes
     * 
     * @param data The byte array to check
     * @param startIndex The index to start checking
     * @return Pair(true,index) if an AT command start is found, otherwise Pair(false,-1)
     */
    fun isAtCommandData(data: ByteArray, startIndex: Int): Pair<Boolean, Int> {
        var index = startIndex
        
        // Check each position using pointer movement logic
        while (index < data.size) {
            // Only A, O, E and + can begin a match; the earliest offset wins, whatever form
            // matched there.
            when (data[index].toInt() and 0xFF) {
                0x41 -> { // A - could be start of "AT+"
                    if (checkAtSequence(data, index)) {
                        return Pair(true, index)
                    }
                }
                0x4F -> { // O - could be start of "OK"
                    if (checkOkSequence(data, index)) {
                        return Pair(true, index)
                    }
                }
                0x45 -> { // E - could be start of "ERROR"
                    if (checkErrorSequence(data, index)) {
                        return Pair(true, index)
                    }
                }
                0x2B -> { // + - could be start of pattern
                    if (checkPlusSequence(data, index)) {
                        return Pair(true, index)
                    }
                }
            }
            index++ // Move to next position
        }
        
        return Pair(false, -1)
    }

    private fun isAtCommandDataInternal(data: ByteArray): Boolean {
        // Check for exact patterns
        if (data.contentEquals("OK\r\n".toByteArray()) || 
            data.contentEquals("ERROR\r\n".toByteArray())) {
            return true
        }
        
        // Pre-check: data must be at least 4 bytes to contain valid patterns
        if (data.size < 4) {
            return false
        }
        
        // Check if the leading bytes match the patterns
        val startsWithAT = (data[0].toInt() and 0xFF) == 0x41 && (data[1].toInt() and 0xFF) == 0x54 && (data[2].toInt() and 0xFF) == 0x2B  // "AT+"
        // Bytes 1 to 3 must be uppercase here, even though \w in AT_COMMAND_PATTERN would also
        // take lowercase, digits and '_'.
        val startsWithPlusUppercase = (data[0].toInt() and 0xFF) == 0x2B && 
            (1..3).all { i -> (data[i].toInt() and 0xFF) in 0x41..0x5A }  // "+" + 3 uppercase letters
        
        if (!startsWithAT && !startsWithPlusUppercase) {
            return false
        }
        
        // UTF-8 decoding turns malformed bytes into U+FFFD instead of throwing.
        val dataString = data.decodeToString()
        return AT_COMMAND_PATTERN.matches(dataString)
    }

    /**
     * Checks if the given string is RTCM data.
     *
     * @param data The string to check.
     * @return `true` if the string is RTCM data, `false` otherwise.
     */
    fun isRtcmData(data: String): Boolean {
        // 0xD3 read as a Latin-1 character
        return data.isNotEmpty() && data[0] == '\u00D3'
    }

    /**
     * Checks if the given byte array is RTCM data.
     *
     * @param data The byte array to check.
     * @return `true` if the byte array is RTCM data, `false` otherwise.
     */
    fun isRtcmData(data: ByteArray): Boolean {
        return data.isNotEmpty() && (data[0].toInt() and 0xFF) == RTCM_PREFIX
    }

    /**
     * Loop through the byte array and check if any element meets the RTCM condition
     * If found, return true and the index, otherwise return false and -1
     * From startIndex to the end of byte array
     * @param data The byte array to check
     * @param startIndex The index to start checking
     * @return Pair(true,index) if byte array contains RTCM data, otherwise Pair(false,-1)
     */
    fun isRtcmData(data: ByteArray, startIndex: Int): Pair<Boolean, Int> {
        var index = startIndex
        // Only the single 0xD3 byte is tested, with no length or checksum, so any 0xD3 inside
        // other data is also reported.
        while (index < data.size) {
            if ((data[index].toInt() and 0xFF) == RTCM_PREFIX) {
                return Pair(true, index)
            }
            index++
        }
        return Pair(false, -1)
    }

    /**
     * Checks if the given string is FMI data.
     *
     * @param data The string to check.
     * @return `true` if the string is FMI data, `false` otherwise.
     */
    fun isFmiData(data: String): Boolean {
        return data.isNotEmpty() &&
                data.lowercase().startsWith("fmi") &&
                FMI_PATTERN.containsMatchIn(data)
    }

    /**
     * Checks if the given byte array is FMI data.
     *
     * @param data The byte array to check.
     * @return `true` if the byte array is FMI data, `false` otherwise.
     */
    fun isFmiData(data: ByteArray): Boolean {
        return data.isNotEmpty() &&
                (data[0] == FMI_PREFIX.toByte() || data[0] == 'F'.code.toByte()) &&
                FMI_PATTERN.containsMatchIn(data.decodeToString())
    }

    /**
     * Loop through the byte array and check if any element meets the FMI condition
     * If found, return true and the index, otherwise return false and -1
     * From startIndex to the end of byte array
     * @param data The byte array to check
     * @param startIndex The index to start checking
     * @return Pair(true,index) if byte array contains FMI data, otherwise Pair(false,-1)
     */
    fun isFmiData(data: ByteArray, startIndex: Int): Pair<Boolean, Int> {
        // Returns candidates only: just "fmi" is checked here, not FMI_PATTERN.
        var index = startIndex
        while (index < data.size) {
            // Only lowercase f is scanned for, while isFmiData(ByteArray) also takes F as the
            // first byte.
            if ((data[index].toInt() and 0xFF) != FMI_PREFIX) {
                index++
                continue
            }
            if (checkFmiSequence(data, index)) {
                return Pair(true, index)
            }
            index++
        }
        return Pair(false, -1)
    }

    /**
     * Checks if the given string is Info:FixRls data.
     *
     * @param data The string to check.
     * @return `true` if the string is Info:FixRls data, `false` otherwise.
     */
    fun isInfoFixRlsData(data: String): Boolean {
        return data.isNotEmpty() &&
                data.startsWith("Info:FixRls:") &&
                INFO_FIX_RLS_PATTERN.containsMatchIn(data)
    }

    /**
     * Checks if the given byte array is Info:FixRls data.
     *
     * @param data The byte array to check.
     * @return `true` if the byte array is Info:FixRls data, `false` otherwise.
     */
    fun isInfoFixRlsData(data: ByteArray): Boolean {
        return data.isNotEmpty() &&
                (data[0].toInt() and 0xFF) == INFO_FIX_RLS_PREFIX &&
                INFO_FIX_RLS_PATTERN.containsMatchIn(data.decodeToString())
    }

    /**
     * Loop through the byte array and check if any element meets the Info:FixRls condition
     * If found, return true and the index, otherwise return false and -1
     * From startIndex to the end of byte array
     * @param data The byte array to check
     * @param startIndex The index to start checking
     * @return Pair(true,index) if byte array contains Info:FixRls data, otherwise Pair(false,-1)
     */
    fun isInfoFixRlsData(data: ByteArray, startIndex: Int): Pair<Boolean, Int> {
        var index = startIndex
        while (index < data.size) {
            if ((data[index].toInt() and 0xFF) != INFO_FIX_RLS_PREFIX) {
                index++
                continue
            }
            if (checkInfoFixRlsSequence(data, index)) {
                return Pair(true, index)
            }
            index++
        }
        return Pair(false, -1)
    }

    /**
     * Checks if the given string is NMEA data.
     *
     * @param data The string to check.
     * @return `true` if the string is NMEA data, `false` otherwise.
     */
    fun isNmeaData(data: String): Boolean {
        // A sentence without "*hh" still matches because both parts are optional. One trailing
        // line terminator is allowed because $ matches before it, but a second sentence makes the
        // match fail.
        return data.isNotEmpty() &&
                (data[0] == '$' || data[0] == '#') &&
                NMEA_PATTERN.containsMatchIn(data)
    }

    /**
     * Checks if the given byte array is NMEA data.
     *
     * @param data The byte array to check.
     * @return `true` if the byte array is NMEA data, `false` otherwise.
     */
    fun isNmeaData(data: ByteArray): Boolean {
        return data.isNotEmpty() &&
                ((data[0].toInt() and 0xFF) == NMEA_PREFIX_1 || (data[0].toInt() and 0xFF) == NMEA_PREFIX_2) &&
                NMEA_PATTERN.containsMatchIn(data.decodeToString())
    }

    /**
     * Loop through the byte array and check if any element meets the NMEA condition
     * If found, return true and the index, otherwise return false and -1
     * From startIndex to the end of byte array
     * @param data The byte array to check
     * @param startIndex The index to start checking
     * @return Pair(true,index) if byte array contains NMEA data, otherwise Pair(false,-1)
     */
    fun isNmeaData(data: ByteArray, startIndex: Int): Pair<Boolean, Int> {
        var index = startIndex
        while (index < data.size) {
            val byte = data[index].toInt() and 0xFF
            if (byte == NMEA_PREFIX_1 || byte == NMEA_PREFIX_2) {
                if (checkNmeaSequence(data, index)) {
                    return Pair(true, index)
                }
            }
            index++
        }
        return Pair(false, -1)
    }

    /**
     * Checks if the given byte array is RTK command response data.
     *
     * @param data The byte array to check.
     * @return `true` if the byte array is RTK command response data, `false` otherwise.
     */
    fun isRtkCommandResponseData(data: ByteArray): Boolean {
        return data.isNotEmpty() &&
                (data[0].toInt() and 0xFF) == RTK_COMMAND_RESPONSE_PREFIX &&
                RTK_COMMAND_RESPONSE_PATTERN.containsMatchIn(data.decodeToString())
    }

    /**
     * Loop through the byte array and check if any element meets the RTK command response condition
     * If found, return true and the index, otherwise return false and -1
     * From startIndex to the end of byte array
     * @param data The byte array to check
     * @param startIndex The index to start checking
     * @return Pair(true,index) if byte array contains RTK command response data, otherwise Pair(false,-1)
     */
    fun isRtkCommandResponseData(data: ByteArray, startIndex: Int): Pair<Boolean, Int> {
        var index = startIndex
        while (index < data.size) {
            if ((data[index].toInt() and 0xFF) != RTK_COMMAND_RESPONSE_PREFIX) {
                index++
                continue
            }
            if (checkRtkCommandResponseSequence(data, index)) {
                return Pair(true, index)
            }
            index++
        }
        return Pair(false, -1)
    }

    /**
     * Checks if the given byte array is Tersus command response data.
     *
     * @param data The byte array to check.
     * @return `true` if the byte array is Tersus command response data, `false` otherwise.
     */
    fun isTersusCommandResponseData(data: ByteArray): Boolean {
        return data.isNotEmpty() &&
                (data[0].toInt() and 0xFF) == TERSUS_COMMAND_RESPONSE_PREFIX &&
                TERSUS_COMMAND_RESPONSE_PATTERN.matches(data.decodeToString())
    }

    /**
     * Loop through the byte array and check if any element meets the Tersus command response condition
     * If found, return true and the index, otherwise return false and -1
     * From startIndex to the end of byte array
     * @param data The byte array to check
     * @param startIndex The index to start checking
     * @return Pair(true,index) if byte array contains Tersus command response data, otherwise Pair(false,-1)
     */
    fun isTersusCommandResponseData(data: ByteArray, startIndex: Int): Pair<Boolean, Int> {
        var index = startIndex
        while (index < data.size) {
            if ((data[index].toInt() and 0xFF) != TERSUS_COMMAND_RESPONSE_PREFIX) {
                index++
                continue
            }
            if (checkTersusCommandResponseSequence(data, index)) {
                return Pair(true, index)
            }
            index++
        }
        return Pair(false, -1)
    }

    // Helper functions for sequence checking

    private fun checkAtSequence(data: ByteArray, startIndex: Int): Boolean {
        if (data.size < startIndex + 3) return false
        return (data[startIndex + 1].toInt() and 0xFF) == 0x54 && (data[startIndex + 2].toInt() and 0xFF) == 0x2B  // "+"
    }

    private fun checkOkSequence(data: ByteArray, startIndex: Int): Boolean {
        if (data.size < startIndex + 4) return false
        return (data[startIndex + 1].toInt() and 0xFF) == 0x4B && (data[startIndex + 2].toInt() and 0xFF) == 0x0D && (data[startIndex + 3].toInt() and 0xFF) == 0x0A
    }

    private fun checkErrorSequence(data: ByteArray, startIndex: Int): Boolean {
        if (data.size < startIndex + 7) return false
        return (data[startIndex + 1].toInt() and 0xFF) == 0x52 && (data[startIndex + 2].toInt() and 0xFF) == 0x52 && (data[startIndex + 3].toInt() and 0xFF) == 0x4F && (data[startIndex + 4].toInt() and 0xFF) == 0x52 && (data[startIndex + 5].toInt() and 0xFF) == 0x0D && (data[startIndex + 6].toInt() and 0xFF) == 0x0A
    }

    private fun checkFmiSequence(data: ByteArray, startIndex: Int): Boolean {
        if (data.size < startIndex + 3) return false
        // Check for "mi" after "f"
        return (data[startIndex + 1].toInt() and 0xFF) == 0x6D && (data[startIndex + 2].toInt() and 0xFF) == 0x69
    }

    private fun checkInfoFixRlsSequence(data: ByteArray, startIndex: Int): Boolean {
        val endIndex = startIndex + 12
        if (data.size < endIndex) return false
        // The size check above bounds the slice, and "Info:FixRls:" is exactly 12 ASCII bytes.
        return data.decodeToString(startIndex, endIndex) == "Info:FixRls:"
    }

    private fun checkPlusSequence(data: ByteArray, startIndex: Int): Boolean {
        // The shortest accepted form is "+" plus three letters, e.g. "+CSQ".
        if (data.size < startIndex + 4) return false
        var index = startIndex + 1
        var uppercaseCount = 0
        
        // Check for 3+ uppercase letters
        while (index < data.size && uppercaseCount < 30) {
            val byte = data[index].toInt() and 0xFF
            when {
                byte in 0x41..0x5A -> {
                    uppercaseCount++
                    index++
                }
                // '=' ends the name and counts only after at least 3 letters. It is skipped before
                // the 5-byte check, so "+CSQ=1" is checked from "1".
                byte == 0x3D -> { // =
                    if (uppercaseCount >= 3) {
                        index++
                        return !hasInvalidCharsAfter(data, index)
                    } else {
                        return false
                    }
                }
                else -> break
            }
        }
        
        return if (uppercaseCount in 3..30) {
            !hasInvalidCharsAfter(data, index)
        } else {
            false
        }
    }

    private fun checkNmeaSequence(data: ByteArray, startIndex: Int): Boolean {
        // Only the talker letters are checked here. PP and SL are accepted only after '#', and the
        // other talkers only after '$', while NMEA_PATTERN accepts any of them after either
        // prefix.
        if (data.size < startIndex + 3) return false
        val first = data[startIndex].toInt() and 0xFF
        val second = data[startIndex + 1].toInt() and 0xFF
        val third = data[startIndex + 2].toInt() and 0xFF
        
        return when (first) {
            NMEA_PREFIX_1 -> { // $
                when (second) {
                    0x47 -> third == 0x4E || third == 0x50 || third == 0x47 || third == 0x4C || third == 0x41 || third == 0x42 || third == 0x44 || third == 0x49 || third == 0x51 // GN, GP, GG, GL, GA, GB, GD, GI, GQ
                    0x42 -> third == 0x44
                    0x51 -> third == 0x5A
                    0x49 -> third == 0x52
                    0x4B -> third == 0x53
                    else -> false
                }
            }
            NMEA_PREFIX_2 -> { // #
                when (second) {
                    0x50 -> third == 0x50 // PP
                    0x53 -> third == 0x4C // SL
                    else -> false
                }
            }
            else -> false
        }
    }

    private fun checkRtkCommandResponseSequence(data: ByteArray, startIndex: Int): Boolean {
        // Byte 0 is not read here; the only caller has already matched '$' there.
        if (data.size < startIndex + 9) return false
        // Check for "$command,"
        return (data[startIndex + 1].toInt() and 0xFF) == 0x63 && (data[startIndex + 2].toInt() and 0xFF) == 0x6F && (data[startIndex + 3].toInt() and 0xFF) == 0x6D && (data[startIndex + 4].toInt() and 0xFF) == 0x6D && (data[startIndex + 5].toInt() and 0xFF) == 0x61 && (data[startIndex + 6].toInt() and 0xFF) == 0x6E && (data[startIndex + 7].toInt() and 0xFF) == 0x64 && (data[startIndex + 8].toInt() and 0xFF) == 0x2C
    }

    private fun checkTersusCommandResponseSequence(data: ByteArray, startIndex: Int): Boolean {
        if (data.size < startIndex + 6) return false
        // Check for "Input:"
        return (data[startIndex].toInt() and 0xFF) == TERSUS_COMMAND_RESPONSE_PREFIX && (data[startIndex + 1].toInt() and 0xFF) == 0x6E && (data[startIndex + 2].toInt() and 0xFF) == 0x70 && (data[startIndex + 3].toInt() and 0xFF) == 0x75 && (data[startIndex + 4].toInt() and 0xFF) == 0x74 && (data[startIndex + 5].toInt() and 0xFF) == 0x3A
    }

    private fun hasInvalidCharsAfter(data: ByteArray, startIndex: Int): Boolean {
        // The window holds up to five bytes and is cut short at the end of the array; an empty
        // window counts as no invalid byte.
        val checkRange = minOf(startIndex + 5, data.size)
        for (i in startIndex until checkRange) {
            val byte = data[i].toInt() and 0xFF
            when (byte) {
                0x20 -> return true // space
                0xEF -> return true // UTF-8 lead byte of characters U+F000..U+FFFF
            }
        }
        return false
    }
}
