/*
 * Flags a port EditText with an error unless its text is an integer from 0 to 65535, and clears
 * the error otherwise.
 */
package com.valledor.rtksurvey.activity.device

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.valledor.rtksurvey.R

internal class PortValidator(
    private val editText: EditText,
    private val activity: RtkNetworkProtocolActivity,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(port: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(port: Editable?) {
        port?.toString()?.let {
            // Text that is not an integer, such as "" or "80a", yields null here, which makes the
            // outer let return null and sends control to the fallback below.
            it.toIntOrNull()?.let { int ->
                editText.error =
                    if (int !in 0..65535) {
                        activity.getString(R.string.network_hint_port_input_error)
                    } else {
                        null
                    }
            }
        } ?: kotlin.run {
            // Reached for a null Editable or for text that is not an integer.
            editText.error =
                activity.getString(R.string.network_hint_port_input_error)
        }
    }
}
