/*
 * Records whether debug features are supported.
 */
package com.valledor.rtksurvey.bean

data class DebugCapability(
    val supported: Boolean
)
