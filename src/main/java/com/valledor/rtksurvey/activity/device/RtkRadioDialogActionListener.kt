/*
 * Dialog listener that passes only the selected index of a confirmed choice to the callback and
 * drops the option text.
 */
package com.valledor.rtksurvey.activity.device

import com.valledor.rtksurvey.dialog.RadioDialog

class RtkRadioDialogActionListener(
    private val onPositiveAction: (index: Int) -> Unit
) : RadioDialog.OnRadioDialogActionListener {
    override fun onPositiveAction(selectedIndex: Int, selectedOption: String) {
        onPositiveAction(selectedIndex)
    }
}
