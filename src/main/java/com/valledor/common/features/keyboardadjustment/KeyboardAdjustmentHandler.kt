package com.valledor.common.features.keyboardadjustment

/**
 * Interface for components that handle keyboard adjustment functionality.
 * Any component that needs to adjust its layout when the keyboard appears
 * can implement this interface.
 */
interface KeyboardAdjustmentHandler {

    /**
     * Sets up the keyboard adjustment functionality.
     */
    fun setupKeyboardAdjustment()
}
