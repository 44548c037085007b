/*
 * Records whether checking for updates is supported.
 */
package com.valledor.rtksurvey.bean

data class CheckForUpdatesCapability(
    val supported: Boolean,
)
