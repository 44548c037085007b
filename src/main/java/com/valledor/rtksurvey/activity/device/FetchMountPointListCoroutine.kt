/*
 * Fetches the NTRIP source table from the configured caster over a plain socket and returns the
 * mount point names it lists. fetch sends one HTTP/1.1 GET with Basic credentials and checks the
 * first response line. It then skips headers up to the first blank line and reads STR records
 * until ENDSOURCETABLE or the end of the stream. Every failure is logged, shown as a toast and
 * turned into an empty list, so callers cannot tell a failed fetch from an empty table. The call
 * blocks on network I/O for its whole run.
 */
package com.valledor.rtksurvey.activity.device

import android.util.Base64
import com.hjq.toast.Toaster
import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.bean.NtripConfigBean
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException

/**
 * 拉取Ntrip源列表
 */
class FetchMountPointListCoroutine(private val ntripConfig: NtripConfigBean, val activity: DiffServicesActivity) {
    fun fetch(): List<String> {
        val mountPoints = mutableListOf<String>()
        var socket: Socket? = null

        try {
            // 1. 创建Socket连接
            socket = Socket().apply {
                // soTimeout limits each blocking read to 10 s, so a silent server ends in
                // SocketTimeoutException rather than a hang.
                soTimeout = 10000 // 10秒超时
                // connect waits at most 8 s; on timeout it also throws SocketTimeoutException and
                // reaches the timeout branch.
                connect(InetSocketAddress(ntripConfig.host, ntripConfig.port), 8000) // 8秒超时
            }

            // 2. 准备认证信息
            val auth = "${ntripConfig.user}:${ntripConfig.password}"
            // NO_WRAP keeps the Base64 text on one line, because a line break would end the
            // Authorization header early.
            val credentials = Base64.encodeToString(auth.toByteArray(), Base64.NO_WRAP)


            val lines = buildString {
                append("GET / HTTP/1.1\r\n")
                append("Host: ${ntripConfig.host}:${ntripConfig.port}\r\n")
                append("Ntrip-Version: Ntrip/2.0\r\n")
                append("User-Agent: NTRIP App Client\r\n")
                append("Authorization: Basic $credentials\r\n")
                // Connection: close asks the server to close after replying, so readLine reaches
                // null even if no ENDSOURCETABLE arrives.
                append("Connection: close\r\n\r\n") // 空行结束请求头
            }

            // 日志中隐去认证信息
            activity.log.d("ntrip request: ${lines.replace(credentials, "****")}")

            // 4. 发送请求（确保正确编码）
            socket.getOutputStream().apply {
                write(lines.toByteArray())
                flush()
            }

            // 5. 解析响应
            BufferedReader(InputStreamReader(socket.getInputStream())).use { reader ->
                var line: String?
                var isHeaderSkipped = false
                var responseStarted = false

                while (reader.readLine().also { line = it } != null) {
                    when {


                        // 检查初始响应状态
                        !responseStarted -> {
                            // Only the first line is checked as the status. "SOURCETABLE 200 OK"
                            // and any other line containing "200 OK" pass, a 401 raises
                            // SecurityException, and anything else raises IOException.
                            when {
                                line!!.startsWith("SOURCETABLE 200 OK") -> {
                                    // 成功响应
                                    activity.log.d("NTRIP server response: $line")
                                }

                                line!!.contains("401 Unauthorized") -> {
                                    activity.log.e("NTRIP authentication failed: $line")
                                    throw SecurityException("Authentication failed")
                                }

                                !line!!.contains("200 OK") -> {
                                    activity.log.e("NTRIP server error: $line")
                                    throw IOException("Server error: $line")
                                }
                            }
                            responseStarted = true
                        }

                        // 跳过首部分隔行
                        !isHeaderSkipped && line!!.isEmpty() -> {
                            isHeaderSkipped = true
                        }

                        // 结束标记
                        line == "ENDSOURCETABLE" -> {
                            activity.log.d("End of source table reached")
                            break
                        }

                        // 处理数据行
                        isHeaderSkipped && line!!.startsWith("STR;") -> {
                            val parts = line!!.split(";")
                            // Field 1 is the mount point, so "STR;RTCM3;..." yields "RTCM3". Lines
                            // with fewer than three fields, or with a blank name, are skipped.
                            if (parts.size >= 3) {
                                parts.getOrNull(1)?.trim()?.takeIf { it.isNotEmpty() }?.let { mountPoint ->
                                    mountPoints.add(mountPoint)
                                    activity.log.d("Found mount point: $mountPoint")
                                }
                            }
                        }
                    }
                }
            }

            activity.log.d("Total mount points found: ${mountPoints.size}")
        } catch (e: SocketTimeoutException) {
            // Timeouts are caught before the general handler, so connect and read timeouts get
            // their own toast.
            activity.log.e("GetMountPointList timeout: $e")

            Toaster.show(R.string.ntrip_timeout)
            return emptyList()

        }catch (e: SecurityException){
            // Raised by the 401 branch of the status check.
            activity.log.e("GetMountPointList authentication failed: $e")

            Toaster.show(R.string.ntrip_auth_failure)

            return emptyList()

        } catch (e: Exception) {
            // Any other failure, including the IOException from a non-200 status line, shows the
            // generic connection failure toast.
            activity.log.e("GetMountPointList error: $e")
            Toaster.show(R.string.ntrip_conn_failure)

            return emptyList()

        } finally {
            // Runs on every path, including the early returns; a failure while closing is only
            // logged.
            try {
                socket?.close()
            } catch (e: IOException) {
                activity.log.e("Error closing socket: $e")
            }
        }

        return mountPoints
    }
}
