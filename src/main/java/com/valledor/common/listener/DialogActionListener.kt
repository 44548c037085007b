package com.valledor.common.listener

/**
 * Interface for handling dialog actions.
 *
 * This interface allows you to implement callbacks for different actions that can
 * occur within a dialog, such as when a positive, negative, or neutral button is clicked.
 *
 * Implement this interface in a class or button click listener to receive callbacks
 * for the respective actions.
 */
interface DialogActionListener {

    /**
     * Called when the positive button is clicked.
     * The default implementation does nothing.
     */
    fun onPositiveAction() {}

    /**
     * Called when the negative button is clicked.
     * The default implementation does nothing.
     */
    fun onNegativeAction() {}

    /**
     * Called when the neutral button is clicked.
     * The default implementation does nothing.
     */
    fun onNeutralAction() {}
}
