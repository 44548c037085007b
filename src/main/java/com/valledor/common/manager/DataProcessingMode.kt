package com.valledor.common.manager

/**
 * Enum defining different modes of data processing.
 *
 * This enum provides two processing modes:
 *
 * - [PERIODIC_LATEST]: Processes the latest data at regular intervals,
 *   keeping only the most recent data point.
 *
 * - [BUFFERED_TIME_WINDOW]: Buffers data and processes it in chunks
 *   over a specified time interval.
 */
enum class DataProcessingMode {
    /**
     * Only the most recent value is processed at each interval.
     */
    PERIODIC_LATEST,   // Process the latest data at regular intervals
    BUFFERED_TIME_WINDOW // Buffer data and process over a time window
}
