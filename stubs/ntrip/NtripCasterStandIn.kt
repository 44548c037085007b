// Stand-in for an NTRIP caster (the correction server): source table, Basic-auth GET /mount streaming RTCM, GGA upload, POST /mount from a base.
package com.valledor.standin.ntrip

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * A caster on localhost at [port] (0 picks a free one) that lets [user]/[password] in. Each mount
 * point streams the bytes last given with [stream] (or sent up by a base with POST) to its rovers,
 * once on connecting and then once a second, as a base sends one epoch a second.
 */
class NtripCasterStandIn(private val user: String, private val password: String, port: Int = 0) : AutoCloseable {
    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
    val port get() = server.localPort

    /** What each mount point sends to its rovers every second. */
    val mounts = ConcurrentHashMap<String, ByteArray>()

    /** GGA lines the rovers sent up. */
    val gga = CopyOnWriteArrayList<String>()

    /** Bytes bases sent up, by mount point. */
    val uploads = ConcurrentHashMap<String, ByteArrayOutputStream>()

    /** Status lines sent, in order ("401 Unauthorized" for a refused password). */
    val replies = CopyOnWriteArrayList<String>()

    init {
        thread(isDaemon = true, name = "ntrip-caster") {
            while (!server.isClosed) runCatching { server.accept() }.getOrNull()?.let { s -> thread(isDaemon = true) { serve(s) } }
        }
    }

    fun stream(mount: String, rtcm: ByteArray) { mounts[mount] = rtcm }

    override fun close() = server.close()

    private fun serve(socket: Socket) = socket.use {
        val input = socket.getInputStream()
        val out = socket.getOutputStream()
        val request = line(input)
        val headers = generateSequence { line(input).takeIf { it.isNotEmpty() } }.toList()
        val method = request.substringBefore(' ')
        val mount = request.substringAfter('/').substringBefore(' ')
        val auth = headers.firstOrNull { it.startsWith("Authorization:", true) }?.substringAfter("Basic ")?.trim()
        val given = auth?.let { runCatching { String(Base64.getDecoder().decode(it)) }.getOrNull() }
        when {
            mount.isEmpty() -> reply(out, "SOURCETABLE 200 OK", mounts.keys.joinToString("") { "STR;$it;$it;RTCM 3.2;;2;GPS+GLO+BDS;LOCAL;CHN;0.00;0.00;1;0;sNTRIP;none;B;N;0;\r\n" } + "ENDSOURCETABLE\r\n")
            given != "$user:$password" -> reply(out, "HTTP/1.1 401 Unauthorized", "")
            method == "POST" -> {
                reply(out, "HTTP/1.1 200 OK", null)
                val buf = ByteArray(2048)
                while (true) {
                    val n = input.read(buf).takeIf { it > 0 } ?: break
                    uploads.getOrPut(mount) { ByteArrayOutputStream() }.apply { synchronized(this) { write(buf, 0, n) } }
                    mounts[mount] = buf.copyOf(n)
                }
            }
            mounts.containsKey(mount) -> {
                // The first epoch goes in the same write as the reply, as a caster's stream follows its header at once.
                reply(out, "HTTP/1.1 200 OK", null, mounts[mount])
                thread(isDaemon = true) { while (!socket.isClosed) line(input).takeIf { it.startsWith("$") }?.let { gga += it } ?: break }
                while (!socket.isClosed) {
                    Thread.sleep(1000)
                    runCatching { out.write(mounts[mount]!!); out.flush() }.onFailure { return@use }
                }
            }
            else -> reply(out, "HTTP/1.1 404 Not Found", "")
        }
    }

    private fun reply(out: OutputStream, status: String, body: String?, data: ByteArray? = null) {
        replies += status
        val head = "$status\r\nServer: NTRIP caster stand-in\r\nContent-Type: ${if (body == null) "gnss/data" else "text/plain"}\r\n\r\n"
        out.write(head.toByteArray() + (body?.toByteArray() ?: data ?: ByteArray(0)))
        out.flush()
    }

    /** One CRLF line of a request, read byte by byte ("" at the end of the stream). */
    private fun line(input: InputStream): String {
        val b = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0 || c == '\n'.code) return b.toString().trimEnd('\r')
            b.append(c.toChar())
        }
    }
}
