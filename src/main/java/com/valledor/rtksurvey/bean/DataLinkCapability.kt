/*
 * Data-link support flag, the supported link names and a special-link requirement.
 */
package com.valledor.rtksurvey.bean

data class DataLinkCapability(
    val supported: Boolean,
    val supportedDataLinks: List<String>,
    val requiresSpecialDataLink: Boolean
)
