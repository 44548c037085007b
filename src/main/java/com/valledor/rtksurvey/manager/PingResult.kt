/*
 * Holds one ping outcome: elapsed milliseconds, success, optional error text.
 */
package com.valledor.rtksurvey.manager

data class PingResult(val pingMs: Long, val success: Boolean, val error: String? = null)
