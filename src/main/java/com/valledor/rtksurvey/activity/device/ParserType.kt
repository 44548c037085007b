package com.valledor.rtksurvey.activity.device

/**
 * Renaming a constant changes its name() and what valueOf accepts.
 */
enum class ParserType {
    H264, AR_MEASUREMENT
}
