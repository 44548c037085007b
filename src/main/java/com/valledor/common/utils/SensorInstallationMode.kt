package com.valledor.common.utils

/**
 * Enum class for sensor installation mode
 */
enum class SensorInstallationMode {
    /**
     * Declaration order fixes each constant's ordinal, so insert new constants with care.
     */
    CUSTOM,      // Custom installation
    VERTICAL,    // Vertical installation
    HORIZONTAL   // Horizontal installation
}
