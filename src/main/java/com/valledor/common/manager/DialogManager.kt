package com.valledor.common.manager

import android.app.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valledor.common.base.CommonDialog

/**
 * [DialogManager] class handles the lifecycle and priority of dialogs within the app.
 * It ensures dialogs are managed based on priority and cleans up when the lifecycle owner is destroyed.
 * Dialogs are shown or dismissed according to their priority and the currently highest-priority dialog.
 *
 * Provides functionality for managing dialog instances, allowing for addition, removal, and prioritization.
 * It ensures that dialogs are properly managed during the lifecycle of the associated component.
 *
 * Dialog Priorities:
 *
 * LOW:      PRIORITY_LOW = 100 - General or low-level dialogs, e.g., informational dialogs.
 * NORMAL:   PRIORITY_NORMAL = 200 - Standard dialogs, e.g., user input or selection dialogs.
 * HIGH:     PRIORITY_HIGH = 300 - Dialogs that require user attention.
 * CRITICAL: PRIORITY_CRITICAL = 400 - Critical dialogs, e.g., errors or system warnings.
 *
 */
class DialogManager private constructor(private val lifecycleOwner: LifecycleOwner) : LifecycleEventObserver {
    /**
     * Keyed by tag. Adding under an existing tag replaces the old pair without dismissing the old
     * dialog.
     */
    private val dialogMap = mutableMapOf<String, Pair<Dialog, Int>>()
    /**
     * Only ever raised, never lowered. Because it starts at 200, adding a LOW or NORMAL dialog
     * never changes it.
     */
    private var highestPriority = PRIORITY_NORMAL // Start with a normal base priority

    companion object {
        const val PRIORITY_LOW = 100 // General or low-level dialogs (toasts, tooltips)
        const val PRIORITY_NORMAL = 200 // Standard dialogs (user input, selections)
        const val PRIORITY_HIGH = 300 // Critical dialogs that require user attention
        const val PRIORITY_CRITICAL = 400 // System-critical dialogs (errors, actions requiring a response)

        /**
         * One manager per lifecycle owner. The entry is removed when that owner reaches
         * ON_DESTROY.
         */
        private val instanceMap = mutableMapOf<LifecycleOwner, DialogManager>()

        @JvmStatic
        fun create(lifecycleOwner: LifecycleOwner): DialogManager {
            // Repeated calls for the same owner return the same instance, so the observer is
            // registered only once.
            return instanceMap.getOrPut(lifecycleOwner) {
                DialogManager(lifecycleOwner).also {
                    lifecycleOwner.lifecycle.addObserver(it)
                }
            }
        }
    }

    private fun dismissAllDialogs() {
        dialogMap.values.forEach { (dialog, _) ->
            if (dialog.isShowing) dialog.dismiss()
            // A CommonDialog gets onDestroy even if it was not showing.
            if (dialog is CommonDialog<*>) dialog.onDestroy()
        }
        dialogMap.clear()
    }

    /**
     * Adds a dialog to the manager with a specified priority.
     * If the priority is higher than the current highest, it becomes the new highest priority.
     *
     * @param tag The unique tag for the dialog, used for later retrieval or removal.
     * @param dialog The dialog to be added.
     * @param priority The priority of the dialog. Defaults to PRIORITY_NORMAL.
     */
    fun addDialog(tag: String, dialog: Dialog, priority: Int = PRIORITY_NORMAL) {
        dialogMap[tag] = Pair(dialog, priority)
        if (priority > highestPriority) {
            highestPriority = priority
        }
    }

    /**
     * Dismisses the dialog associated with the given tag if it is currently showing.
     *
     * @param tag The unique tag associated with the dialog to be dismissed.
     */
    fun dismissDialog(tag: String) {
        val dialogPair = dialogMap[tag]
        val dialog = dialogPair?.first
        dialog?.let {
            // The dialog stays in the map after dismissal, so showDialog can show it again.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Retrieves the dialog associated with the given tag.
     *
     * @param tag The unique tag associated with the dialog.
     * @return The dialog, or null if not found.
     */
    fun getDialog(tag: String): Dialog? {
        return dialogMap[tag]?.first
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismissAllDialogs()
            source.lifecycle.removeObserver(this)
            // Removes the entry by the owner this manager was created for.
            instanceMap.remove(lifecycleOwner)
        }
    }

    /**
     * Sets the specified dialog to be at the highest priority and brings it to the front.
     *
     * @param tag The tag associated with the dialog to be prioritized.
     */
    fun setDialogHighestPriority(tag: String) {
        val dialogPair = dialogMap[tag] ?: return
        val dialog = dialogPair.first
        // For example, with the highest at 300 this dialog gets 301, and each later call adds one
        // more.
        val newPriority = highestPriority + 1

        // Update the priority and highestPriority
        dialogMap[tag] = Pair(dialog, newPriority)
        highestPriority = newPriority
        dialog.window?.decorView?.bringToFront()
    }

    /**
     * Shows the specified dialog if it is not already showing and ensures it is brought to
     * the foreground if it has the highest priority.
     *
     * @param tag The tag associated with the dialog to be shown.
     */
    fun showDialog(tag: String) {
        val (dialog, priority) = dialogMap[tag] ?: return

        if (!dialog.isShowing) {
            dialog.show()
        }

        // Only a dialog whose priority equals the current highest is brought forward. A NORMAL
        // dialog (200) counts while the highest is still 200, but a LOW one (100) never does.
        if (priority == highestPriority) {
            dialog.window?.decorView?.bringToFront()
        }
    }

    /**
     * Updates the priority of the specified dialog and adjusts its visibility
     * if the new priority is higher than the current highest priority.
     *
     * @param tag The tag associated with the dialog to be updated.
     * @param newPriority The new priority level for the dialog.
     */
    fun updateDialogPriority(tag: String, newPriority: Int) {
        val dialogPair = dialogMap[tag] ?: return
        val dialog = dialogPair.first

        // Update the dialog's priority in the map
        dialogMap[tag] = Pair(dialog, newPriority)

        // If the new priority is the highest, bring the dialog to the front
        if (newPriority > highestPriority) {
            highestPriority = newPriority
            dialog.window?.decorView?.bringToFront()
        }
    }
}
