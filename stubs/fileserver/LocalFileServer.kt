// Stand-in for the app's resource file server (geoid/grid files): serves a local folder over HTTP on localhost, folders as index pages.
package com.valledor.standin.fileserver

import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

class LocalFileServer(private val root: File) : AutoCloseable {
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

    /** The address to put in the app's setting, e.g. http://127.0.0.1:40123 */
    val url = "http://127.0.0.1:${server.localPort}"

    init {
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                socket.use { s ->
                    val reader = s.getInputStream().bufferedReader()
                    val path = reader.readLine()?.split(" ")?.getOrNull(1) ?: return@use
                    while (!reader.readLine().isNullOrEmpty()) Unit
                    val file = File(root, path.substringBefore('?').trim('/'))
                    val inside = file.canonicalPath.startsWith(root.canonicalPath)
                    val (status, type, body) = when {
                        !inside || !file.exists() -> Triple("404 Not Found", "text/plain", "not found".toByteArray())
                        file.isDirectory -> Triple("200 OK", "text/html", index(file).toByteArray())
                        else -> Triple("200 OK", "application/octet-stream", file.readBytes())
                    }
                    s.getOutputStream().apply {
                        write("HTTP/1.1 $status\r\nContent-Type: $type\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
                        write(body)
                        flush()
                    }
                }
            }
        }
    }

    /** One anchor per line, then the size ("12B", "3K"), as a directory index page lists them. */
    private fun index(dir: File) = buildString {
        append("<html><body><pre>\n<a href=\"../\">../</a>\n")
        dir.listFiles().orEmpty().sortedBy { it.name }.forEach { f ->
            val name = if (f.isDirectory) "${f.name}/" else f.name
            val size = if (f.isDirectory) "-" else if (f.length() < 1024) "${f.length()}B" else "${f.length() / 1024}K"
            append("<a href=\"$name\">$name</a>  $size\n")
        }
        append("</pre></body></html>\n")
    }

    override fun close() = server.close()
}
