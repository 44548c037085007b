/*
 * Models a connection's lifecycle as a closed set of states. Phases without details are singleton
 * objects. Phases with details are data classes that carry retry counts, the server URI or a
 * failure cause. The query helpers sort the states into groups: only Connected allows operations,
 * Connecting and Reconnecting count as in progress, and Idle, Disconnected and Released count as
 * not connected. ConnectionFailed, ReconnectFailed and Disconnecting belong to none of these
 * groups. getDescription turns each state into text from string resources, using a fixed Chinese
 * locale. For example, Reconnecting(2, 5) becomes the label followed by "(2/5)". ReconnectFailed
 * instead uses its resource string as the format pattern, filled with attempts only.
 */
package com.valledor.rtksurvey.manager

import android.content.Context
import com.valledor.rtksurvey.R
import java.util.Locale

/**
 * 连接状态封装
 *
 * 状态分类与携带数据：
 * - [Idle]：空闲
 * - [Connecting]：正在连接
 * - [Connected]：连接成功（携带 reconnect、serverUri）
 * - [ConnectionFailed]：连接失败（携带 exception）
 * - [Reconnecting]：重连中（携带 attempt、maxAttempts）
 * - [ReconnectFailed]：重连失败（携带 attempts、maxAttempts）
 * - [Disconnecting]：正在断开
 * - [Disconnected]：已断开（携带 cause、isUnexpected）
 * - [Released]：已释放
 */
sealed class ConnectionState {
    /** 空闲态 */
    data object Idle : ConnectionState()

    /** 连接中间态 */
    data object Connecting : ConnectionState()

    /** 已连接态 */
    data class Connected(val reconnect: Boolean, val serverUri: String) : ConnectionState()

    /** 连接失败态 - 携带异常，供 UI 展示错误信息 */
    data class ConnectionFailed(val exception: Throwable?) : ConnectionState()

    /** 重连中间态 */
    data class Reconnecting(val attempt: Int, val maxAttempts: Int) : ConnectionState()

    /** 重连终止态 */
    data class ReconnectFailed(val attempts: Int, val maxAttempts: Int) : ConnectionState()

    /** 断开中间态 */
    data object Disconnecting : ConnectionState()

    /** 断开终态 - isUnexpected 表示是否为意外断开 */
    data class Disconnected(val cause: Throwable?, val isUnexpected: Boolean = false) : ConnectionState()

    /** 释放终态 */
    data object Released : ConnectionState()

    // ============================================================
    // 查询接口
    // ============================================================

    /** 操作可用态判定 - 仅 Connected 态允许操作 */
    fun canOperate(): Boolean = this is Connected

    /** 正在尝试连接的判定 - UI 显示加载指示器等场景 */
    val isConnecting: Boolean get() = this is Connecting || this is Reconnecting

    /** 未连接判定 - Disconnected / Idle / Released 均视为未连接 */
    val isDisconnected: Boolean get() = this is Disconnected || this is Idle || this is Released

    /**
     * 面向用户的连接描述文案
     *
     * @param context 用于解析 @string 资源
     */
    fun getDescription(context: Context): String = when (val self = this) {
        is Idle -> context.getString(R.string.connect_state_idle)
        is Connecting -> context.getString(R.string.connect_state_connecting)
        is Connected -> context.getString(
            if (self.reconnect) R.string.connect_state_reconnect else R.string.connect_state_already_connected
        )
        is ConnectionFailed -> String.format(
            Locale.CHINA, "%s:%s",
            context.getString(R.string.connect_state_connect_failed),
            self.exception?.message ?: context.getString(R.string.connect_state_unknown_error)
        )
        is Reconnecting -> String.format(
            Locale.CHINA, "%s(%s/%s)",
            context.getString(R.string.connect_state_reconnecting), self.attempt, self.maxAttempts
        )
        is ReconnectFailed -> String.format(
            Locale.CHINA,
            context.getString(R.string.connect_state_reconnect_exhausted), self.attempts
        )
        is Disconnecting -> context.getString(R.string.connect_state_disconnecting)
        is Disconnected -> if (self.isUnexpected) {
            // For unexpected drops, a colon plus the cause's message is built first and then
            // joined directly after the label by the "%s%s" pattern.
            String.format(
                Locale.CHINA, "%s%s",
                context.getString(R.string.connect_state_unexpected_disconnect),
                ":" + self.cause?.message
            )
        } else {
            // Planned disconnects, where isUnexpected keeps its default of false, show only the
            // plain label and ignore cause.
            context.getString(R.string.connect_state_disconnected)
        }
        is Released -> context.getString(R.string.connect_state_released)
    }
}
