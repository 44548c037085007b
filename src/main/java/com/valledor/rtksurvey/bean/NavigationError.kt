/*
 * Sealed navigation exceptions with fixed messages, so handlers can match every case exhaustively.
 */
package com.valledor.rtksurvey.bean

/**
 * 导航错误类型
 */
sealed class NavigationError(message: String) : Exception(message) {
    class AppNotInstalled : NavigationError("App not installed")
    class LaunchFailed : NavigationError("Launch failed")
}
