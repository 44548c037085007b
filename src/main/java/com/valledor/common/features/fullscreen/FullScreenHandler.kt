/*
 * Declares one operation, with no arguments and no result, for enabling full-screen mode.
 */
package com.valledor.common.features.fullscreen

interface FullScreenHandler {
    fun enableFullScreen()
}
