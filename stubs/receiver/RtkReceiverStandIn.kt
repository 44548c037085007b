// Stand-in for the RTK GNSS receiver (a Bluetooth SPP device): streams NMEA for a set position and answers the RtkCmd AT commands.
package com.valledor.standin.receiver

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * A receiver named [name] at [address]. Once a second it sends GGA, RMC, GSA, GSV, GST and KSXT
 * for the position last set with [setPosition]. "AT+KEY=value" is kept and answered "OK",
 * "AT+KEY=?" (or "AT+KEY") is answered "+KEY=value"; an activation code (AT+AUTH=code) is refused.
 */
class RtkReceiverStandIn(val name: String, val address: String, deviceType: String = "M10") {
    @Volatile var latitude = 0.0
    @Volatile var longitude = 0.0
    @Volatile var height = 0.0
    @Volatile var fixQuality = 0
    @Volatile var satellites = 0
    @Volatile var diffAge = 0.0
    @Volatile var heading = 0.0

    /** Settings by command name; a query returns what was set. */
    val settings = ConcurrentHashMap(
        mapOf(
            "VER" to "1.0.0,860000000000001,89860000000000000001,${address.replace(":", "")}",
            "DTYPE" to deviceType,
            "AUTH" to "0,${address.replace(":", "")},,",
            "MODE" to "0",
        )
    )

    /** Every command line the app sent, in order. */
    val commands = CopyOnWriteArrayList<String>()

    /** RTCM frames (0xD3 ...) the app forwarded, whole; the GGA's differential age counts from the last one. */
    val rtcm = CopyOnWriteArrayList<ByteArray>()
    @Volatile private var lastRtcm = 0L

    @Volatile private var out: OutputStream? = null

    /** The tilt module whose words the calibration replies use: "IM23" (FixRls stages) or "EP614". */
    @Volatile var calibrationModule = "IM23"
        set(value) { field = value; calibrating = false }
    private val points = IntArray(4)
    @Volatile private var calibrating = false

    fun setPosition(lat: Double, lon: Double, height: Double, fixQuality: Int = 4, satellites: Int = 20, diffAge: Double = 1.0) {
        latitude = lat; longitude = lon; this.height = height
        this.fixQuality = fixQuality; this.satellites = satellites; this.diffAge = diffAge
    }

    /** Joins the socket: [toApp] is what the app reads, [fromApp] what it writes. */
    fun attach(toApp: OutputStream, fromApp: InputStream) {
        out = toApp
        Thread({
            while (out === toApp && send(toApp, nmea(Date()))) Thread.sleep(1000)
        }, "receiver-nmea").apply { isDaemon = true }.start()
        Thread({ readCommands(toApp, fromApp) }, "receiver-at").apply { isDaemon = true }.start()
    }

    /** Switches the receiver off: the link drops. */
    fun powerOff() {
        val o = out ?: return
        out = null
        runCatching { o.close() }
    }

    private fun send(to: OutputStream, text: String): Boolean = try {
        synchronized(this) { to.write(text.toByteArray()); to.flush() }
        true
    } catch (e: IOException) {
        if (out === to) out = null
        false
    }

    private fun readCommands(to: OutputStream, from: InputStream) {
        val line = StringBuilder()
        while (out === to) {
            val b = try {
                from.read()
            } catch (e: IOException) {
                // The pipe reports a writer thread that has ended; the next write from the app revives it.
                Thread.sleep(50); continue
            }
            if (b < 0) break
            if (b == 0xD3 && line.isEmpty()) {
                val head = byteArrayOf(b.toByte(), from.read().toByte(), from.read().toByte())
                val body = ByteArray(((head[1].toInt() and 3) shl 8 or (head[2].toInt() and 0xFF)) + 3).also { var n = 0; while (n < it.size) n += from.read(it, n, it.size - n) }
                rtcm += head + body; lastRtcm = System.currentTimeMillis(); continue
            }
            if (b == '\n'.code) {
                val cmd = line.toString().trim()
                line.setLength(0)
                if (cmd.isNotEmpty()) { commands.add(cmd); send(to, answer(cmd)) }
            } else line.append(b.toChar())
        }
    }

    /** The reply to one command line. */
    fun answer(cmd: String): String {
        if (!cmd.startsWith("AT+")) return "ERROR\r\n"
        val key = cmd.substring(3).substringBefore('=')
        val value = if ('=' in cmd) cmd.substringAfter('=') else "?"
        if (value != "?") {
            if (key == "AUTH") return "ERROR\r\n"
            settings[key] = value
            return "OK\r\n"
        }
        if (key == "ANGLECALIBRATIONCONFIG") { calibrating = true; points.fill(0); return "OK\r\n" }
        if (key == "ANGLECALIBRATIONDATA") return "+ANGLECALIBRATIONDATA=${calibration()}\r\n"
        if (key == "DTIME") return "+DTIME=${utc("yyyy-MM-dd HH:mm:ss", Date())}\r\n"
        val stored = settings[key]
        return when {
            stored != null -> "+${reply(key)}=$stored\r\n"
            '=' in cmd -> "+${reply(key)}=\r\n"
            else -> "OK\r\n" // an action: AT+RESET, AT+UPDATE ...
        }
    }

    /** One calibration report; each query while calibrating adds 5 valid points to the heading in turn. */
    private fun calibration(): String {
        val id = points.indexOfFirst { it < 25 }.coerceAtLeast(0)
        if (calibrating && points[id] < 25) points[id] += 5
        val im23 = calibrationModule == "IM23"
        val status = when {
            !calibrating -> ""
            points.all { it >= 25 } -> if (im23) "FixRlsOK" else "Completed"
            im23 -> "FixRlsStage${id + 1}"
            else -> "Calibrating"
        }
        return "${id * 90},${f(heading, 1)},0.5,$id,${points.joinToString(",")},Ready,$status"
    }

    private fun reply(key: String) = if (key == "RADIO900") "RADIOP900" else key

    /** One second of output. */
    fun nmea(now: Date): String {
        val t = utc("HHmmss.SS", now)
        val lat = dm(latitude, 2) + "," + (if (latitude >= 0) "N" else "S")
        val lon = dm(longitude, 3) + "," + (if (longitude >= 0) "E" else "W")
        val dev = when (fixQuality) { 4 -> 0.01; 5 -> 0.2; 2 -> 0.5; 1 -> 1.5; else -> 9.9 }
        val prns = (1..satellites).toList()
        val lines = mutableListOf(
            "GNGGA,$t,$lat,$lon,$fixQuality,${"%02d".format(satellites)},0.8,${f(height, 3)},M,0.000,M,${age()?.let { f(it, 1) } ?: ""},0000",
            "GNRMC,$t,${if (fixQuality > 0) "A" else "V"},$lat,$lon,0.00,${f(heading, 1)},${utc("ddMMyy", now)},,,${if (fixQuality == 4) "R" else "A"}",
            "GNGSA,A,${if (fixQuality > 0) 3 else 1},${(0 until 12).joinToString(",") { prns.getOrNull(it)?.let { p -> "%02d".format(p) } ?: "" }},1.2,0.8,0.9",
            "GNGST,$t,${f(dev, 3)},${f(dev, 3)},${f(dev, 3)},0.0,${f(dev, 3)},${f(dev, 3)},${f(dev * 2, 3)}",
            "KSXT,${utc("yyyyMMddHHmmss.SS", now)},${f(longitude, 8)},${f(latitude, 8)},${f(height, 4)},${f(heading, 2)},0.00,0.00,0.000,0.00,$fixQuality,$fixQuality,$satellites,$satellites",
        )
        val groups = prns.chunked(4)
        groups.forEachIndexed { i, g ->
            lines += "GPGSV,${groups.size},${i + 1},$satellites," + g.joinToString(",") { p -> "%02d,%02d,%03d,%02d".format(p, 15 + p * 7 % 70, p * 37 % 360, 35 + p % 10) }
        }
        return lines.joinToString("") { "$$it*%02X\r\n".format(it.fold(0) { c, ch -> c xor ch.code }) }
    }

    private fun age(): Double? = if (lastRtcm > 0) (System.currentTimeMillis() - lastRtcm) / 1000.0 else diffAge.takeIf { it > 0 }

    private fun dm(deg: Double, width: Int): String {
        val a = abs(deg)
        val d = a.toInt()
        return "%0${width}d%08.5f".format(Locale.US, d, (a - d) * 60)
    }

    private fun f(v: Double, digits: Int) = "%.${digits}f".format(Locale.US, v)

    private fun utc(pattern: String, date: Date) =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
}
