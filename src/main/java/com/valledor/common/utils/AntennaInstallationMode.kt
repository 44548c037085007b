/*
 * Two-value enum, LEFT or RIGHT, with no fields or methods of its own.
 */
package com.valledor.common.utils

enum class AntennaInstallationMode {
    LEFT, RIGHT
}
