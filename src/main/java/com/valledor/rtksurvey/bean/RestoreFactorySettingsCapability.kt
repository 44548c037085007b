/*
 * Holds a single supported flag for the restore-factory-settings capability.
 */
package com.valledor.rtksurvey.bean

data class RestoreFactorySettingsCapability(
    val supported: Boolean
)
