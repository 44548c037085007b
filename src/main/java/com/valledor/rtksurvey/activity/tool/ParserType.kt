/*
 * Lists two parser types, H264 and AR_MEASUREMENT, as enum constants.
 */
package com.valledor.rtksurvey.activity.tool

enum class ParserType {
    H264,
    AR_MEASUREMENT
}
