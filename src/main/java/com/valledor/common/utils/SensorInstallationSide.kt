package com.valledor.common.utils

/**
 * Enum class for installation side
 */
enum class SensorInstallationSide {
    /**
     * Declaration order fixes each constant's ordinal, so insert new constants with care.
     */
    LEFT,  // Left side installation
    RIGHT  // Right side installation
}
