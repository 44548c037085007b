// Stand-in for the receiver's Wi-Fi camera stream: a localhost TCP server sending AR measurement frames (ARMFRAME, video only) to each client.
package com.valledor.standin.receiver

import java.net.InetAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.util.zip.CRC32

/**
 * Listens on 127.0.0.1 at a free port ([port]); a client gets one frame every 100 ms, each framed as
 * magic, version, FMI type (none), video type, timestamp, FMIA/FMIC/video lengths, H.264 payload, CRC32 of all
 * before it, tail (big-endian).
 * [payload] makes the n-th frame's bytes; [sent] counts frames written.
 */
class CameraStreamStandIn(private val payload: (Int) -> ByteArray) {
    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    val port: Int get() = server.localPort
    @Volatile var sent = 0

    init {
        Thread({
            while (!server.isClosed) {
                val client = runCatching { server.accept() }.getOrNull() ?: break
                runCatching {
                    client.use { c ->
                        var n = 0
                        while (true) { c.getOutputStream().write(frame(n, payload(n))); n++; sent++; Thread.sleep(100) }
                    }
                }
            }
        }, "camera-stream").apply { isDaemon = true }.start()
    }

    fun close() = server.close()

    private fun frame(n: Int, data: ByteArray): ByteArray {
        val head = ByteBuffer.allocate(31).putLong(MAGIC).put(1).put(0).put(if (n == 0) 1 else 3).putLong(n * 100L).putInt(0).putInt(0).putInt(data.size).array()
        val crc = CRC32().apply { update(head); update(data) }.value
        return ByteBuffer.allocate(47 + data.size).put(head).put(data).putLong(crc).putLong(TAIL).array()
    }

    private companion object {
        const val MAGIC = 0x41524D4652414D45L // "ARMFRAME"
        const val TAIL = 0x454D4152464D5241L // "EMARFMRA"
    }
}
