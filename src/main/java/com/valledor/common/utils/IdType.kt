package com.valledor.common.utils

/** ID 类型 */
enum class IdType {
    /**
     * Declaration order sets each constant's ordinal; reordering changes any ordinal-based values.
     */
    UUID,
    SHORT
}
